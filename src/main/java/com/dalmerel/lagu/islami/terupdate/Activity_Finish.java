/*
 * Ends a game by showing the score passed in the "score_end" extra and filling the ad_view
 * container with a banner, with failed loads handed to AppHelper.reloadAd. The back button opens
 * Activity_Start with "splash" set to false, so the start screen skips its splash, and then
 * finishes this screen. System back is ignored, which leaves that button as the way back to the
 * start screen.
 */
package com.dalmerel.lagu.islami.terupdate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Activity_Finish extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        Bundle bundle = getIntent().getExtras();
        // A missing "score_end" key reads as 0, so the screen shows a score of 0.
        int score = bundle.getInt("score_end");

        final ViewGroup adContainer = findViewById(R.id.ad_view);
        final AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.g);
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
                AppHelper.reloadAd(mAdView, Activity_Finish.this);
            }
        });

        TextView sc = findViewById(R.id.score_end);
        TextView btnBack = findViewById(R.id.btn_kembali);

        // String.valueOf is needed, since setText given a bare int would treat it as a string
        // resource id.
        sc.setText(String.valueOf(score));

        btnBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Activity_Finish.this, Activity_Start.class);
                i.putExtra("splash", false);
                startActivity(i);
                // Finishing keeps this game-over screen from staying under the new start screen.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        //disable back button
    }
}
