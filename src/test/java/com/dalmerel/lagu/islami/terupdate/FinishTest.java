/*
 * Walks the end screen through one flow: opened with "score_end" 25, it shows that number, keeps
 * its single banner view after a load, ignores back, and its return button opens the start screen
 * with "splash" false, which then shows no dialog at all.
 */
package com.dalmerel.lagu.islami.terupdate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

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
public class FinishTest {

    @Before
    public void setUp() {
        // Each clip reports 1000 ms with no prepare delay so the screen's player can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void showsScoreIgnoresBackAndReturnsHomeWithoutSplash() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Finish.class).putExtra("score_end", 25);
        Activity_Finish finish = Robolectric.buildActivity(Activity_Finish.class, intent).setup().get();
        assertEquals("25", ((TextView) finish.findViewById(R.id.score_end)).getText().toString());
        ViewGroup banner = finish.findViewById(R.id.ad_view);
        // The banner container holds exactly one ad view once the screen is set up.
        assertEquals(1, banner.getChildCount());
        ((AdView) banner.getChildAt(0)).a(AppHelper.buildAdRequest());
        // The ad view posts its loaded callback to the main looper, so idling runs it; the count
        // staying at 1 shows a load neither adds nor drops views.
        ShadowLooper.idleMainLooper();
        assertEquals(1, banner.getChildCount());
        finish.onBackPressed();
        // Back is ignored: the screen stays open.
        assertFalse(finish.isFinishing());
        finish.findViewById(R.id.btn_kembali).performClick();
        assertTrue(finish.isFinishing());
        Intent home = shadowOf(finish).getNextStartedActivity();
        assertEquals(Activity_Start.class.getName(), home.getComponent().getClassName());
        // The default true makes this fail if the extra is missing as well as when it is true.
        assertFalse(home.getBooleanExtra("splash", true));
        Robolectric.buildActivity(Activity_Start.class, home).setup();
        // A start screen built from that intent skips the splash, so no dialog of any kind has
        // been shown.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
