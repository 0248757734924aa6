package com.dalmerel.lagu.islami.terupdate;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Help screen. Only the banner ad is wired up here.
 */
public class Activity_Help extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        final ViewGroup adContainer = findViewById(R.id.ad_view);
        final AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.e);
        mAdView.setAdUnitId(AppHelper.bannerAdUnitId);
        mAdView.a(AppHelper.buildAdRequest());
        mAdView.setAdListener(new AdListener() {
            @Override
            public void a() {
                // The banner is attached only from this callback, so the container stays empty
                // until it runs. It is cleared first, as a repeated callback would add a view that
                // already has a parent.
                adContainer.removeAllViews();
                adContainer.addView(mAdView);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // On failure the reload goes through AppHelper, with this activity as context.
                AppHelper.reloadAd(mAdView, Activity_Help.this);
            }
        });
    }
}
