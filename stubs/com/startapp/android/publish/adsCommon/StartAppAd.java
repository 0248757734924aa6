// Stand-in for the StartApp SDK's ads (ad services are not rebuilt here): the splash shows the
// app's own custom screen for a moment, and the interstitial is a plain "Iklan" toast.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.startapp.android.publish.ads.splash.SplashConfig;

public class StartAppAd {

    private final Context context;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void loadAd() {
    }

    public void showAd() {
        Toast.makeText(context, "Iklan", Toast.LENGTH_SHORT).show();
    }

    /** Shows the config's custom screen over the activity and takes it away after two seconds. */
    public static void showSplash(final Activity activity, Bundle savedInstanceState, SplashConfig config) {
        final Dialog splash = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        splash.setContentView(config.getCustomScreen());
        splash.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) splash.dismiss();
            }
        }, 2000);
    }

    /** No splash shows unless showSplash is called. */
    public static void disableSplash() {
    }
}
