package com.dalmerel.lagu.islami.terupdate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void launchShowsSplashBestScoreAndBanner() {
        AppHelper.writeInt(RuntimeEnvironment.getApplication(), 15, "_best_score");
        Activity_Start activity = Robolectric.setupActivity(Activity_Start.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("15", ((TextView) activity.findViewById(R.id.txt_best_score)).getText().toString());
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.ad_view)).getChildCount());
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(activity.mediaPlayer.isLooping());
    }
}
