/*
 * Runs the entry screen. It initialises the StartApp SDK, shows its splash unless the launching
 * intent turns it off, warns when offline, and loops an intro track while visible. It shows the
 * stored best score and fills the ad_view banner. Its buttons lead to the quiz, help, a share
 * chooser and the store page, while the leaderboard button only shows a toast. onResume and
 * onPause restart and stop the intro. onResume also rereads the best score, so a record set in a
 * game appears on return.
 */
package com.dalmerel.lagu.islami.terupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Activity_Start extends AppCompatActivity {

    /**
     * Replaced by each startIntro after stopIntro has released the old one.
     */
    MediaPlayer mediaPlayer;
    Activity activity;
    TextView bestScoreView ;
    boolean splashEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        StartAppSDK.init(this, AppHelper.startAppId, true);

        try {
            // With no extras, getExtras returns null and the catch turns the splash on. Extras
            // without a "splash" key make getBoolean return false.
            Bundle bundle = getIntent().getExtras();
            splashEnabled = bundle.getBoolean("splash");
        } catch (Exception e){
            splashEnabled = true;
        }
        if (splashEnabled) {
            StartAppAd.showSplash(this, savedInstanceState,
                    new SplashConfig()
                            .setTheme(SplashConfig.Theme.USER_DEFINED)
                            .setCustomScreen(R.layout.activity_splash)
            );
        } else StartAppAd.disableSplash();

        setContentView(R.layout.activity_start);

        //Check connection
        if (!AppHelper.isOnline(this)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Tidak ada koneksi data, Internet diperlukan untuk update skor anda.").setCancelable(false).setTitle("")
                    .setPositiveButton("Lanjut", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
            builder.create().show();
        }

        // onResume calls startIntro again right after onCreate. The stopIntro call at its start
        // keeps that from leaving two players.
        startIntro();

        MobileAds.initialize(this, AppHelper.admobAppId);
        AppHelper.initAds(activity);

        final ViewGroup adContainer = findViewById(R.id.ad_view);
        final AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.e);
        mAdView.setAdUnitId(AppHelper.bannerAdUnitId);
        mAdView.a(AppHelper.buildAdRequest());
        mAdView.setAdListener(new AdListener() {
            // Unlike the other screens, this one does not retry a failed banner load.
            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void a() {
                adContainer.removeAllViews();
                adContainer.addView(mAdView);
            }
        });

        bestScoreView = findViewById(R.id.txt_best_score);
        bestScoreView.setText(String.valueOf(AppHelper.readInt(this, "_best_score")));

        TextView startButton = findViewById(R.id.btn_start);
        startButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Finishing here keeps a single start screen, since the game returns through
                // Activity_Finish, which starts a new one.
                startActivity(new Intent(Activity_Start.this, Activity_Main.class));
                finish();
            }
        });

        TextView helpButton = findViewById(R.id.btn_help);
        helpButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Activity_Start.this, Activity_Help.class));
                // The interstitial is requested right after help is started, and this screen stays
                // in the stack for back.
                AppHelper.showInterstitial(activity);
            }
        });

        TextView leaderboardButton = findViewById(R.id.btn_leaderboard);
        leaderboardButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Toast.makeText(Activity_Start.this, "Dalam perbaikan, update akan segera diupload", Toast.LENGTH_SHORT).show();
            }
        });

        ImageView shareButton = findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // With this flag, resetting the task clears the chooser's target activity.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Ayo download aplikasi "+getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Ayo download aplikasi " + getString(R.string.app_name)+ " https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                startActivity(Intent.createChooser(shareIntent, "Bagikan link!"));
            }
        });

        ImageView reviewButton = findViewById(R.id.btn_give_review);
        reviewButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        startIntro();
        // Rereads the stored best score, which checkAnswer may have raised during a game.
        bestScoreView.setText(String.valueOf(AppHelper.readInt(this, "_best_score")));
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopIntro();
    }

    /**
     * Stops and releases any earlier player first, then plays "intro.mp3" on a new one, looping
     * until stopIntro.
     */
    public void startIntro(){
        stopIntro();
        mediaPlayer = new MediaPlayer();
        if (mediaPlayer == null) {
            mediaPlayer.reset();
        }
        AppHelper.playAsset(this, "intro.mp3", mediaPlayer);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    /**
     * Errors are ignored when no player exists yet or it is already released. A player that
     * cannot stop is still released.
     */
    public void stopIntro(){
        try{
            mediaPlayer.stop();
        } catch (Exception e){}
        try{
            mediaPlayer.release();
        } catch (Exception e){}

    }
}
