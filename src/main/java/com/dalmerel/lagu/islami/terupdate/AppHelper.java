package com.dalmerel.lagu.islami.terupdate;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;

/**
 * Shared pieces of the screens: ad ids and requests, the stored ints, asset playback and the
 * connection check.
 */
public class AppHelper {

    // Google's published sample ids, for testing.
    public static final String admobAppId = "ca-app-pub-3940256099942544~3347511713";
    public static final String bannerAdUnitId = "ca-app-pub-3940256099942544/6300978111";
    public static final String rewardedAdUnitId = "ca-app-pub-3940256099942544/5224354917";
    public static final String startAppId = "000000000";

    static StartAppAd interstitial;

    /**
     * Ints such as "_best_score" and "_current_q" are kept in the app's SharedPreferences. An
     * unset key reads as 0.
     */
    public static int readInt(Context context, String key) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void writeInt(Context context, int value, String key) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /**
     * Sets the player's data source to the asset and prepares it. Errors are ignored. The quiz's
     * songs, the intro and the result sounds all load through it.
     */
    public static void playAsset(Context context, String assetName, MediaPlayer mediaPlayer) {
        try {
            AssetFileDescriptor descriptor = context.getAssets().openFd(assetName);
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
        } catch (Exception e) {

        }
        try {
            mediaPlayer.prepare();
        } catch (IOException e) {

        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Loads the StartApp interstitial that showInterstitial shows later.
     */
    public static void initAds(Activity activity) {
        interstitial = new StartAppAd(activity);
        interstitial.loadAd();
    }

    public static void showInterstitial(Activity activity) {
        interstitial.showAd();
    }

    /**
     * Requests a new banner after a failed load, when there is a connection to load it over.
     */
    public static void reloadAd(AdView adView, Context context) {
        if (isOnline(context)) adView.a(buildAdRequest());
    }
}
