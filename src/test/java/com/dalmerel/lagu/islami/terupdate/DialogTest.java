/*
 * Drives the result screen through Robolectric with an intent carrying the int "benar", checking
 * which picture, text and score it shows for 1 and for 0, that its sound plays, and when it
 * finishes. Each test builds a fresh screen through result(), and setUp's media info must be in
 * place first so the sound can prepare.
 */
package com.dalmerel.lagu.islami.terupdate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    @Before
    public void setUp() {
        // Every data source reports a 1000 ms clip with no prepare delay, so the shadow player can
        // prepare and play asset clips.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * setup() runs create, start, resume and makes the screen visible, so the returned controller
     * already holds a shown result.
     */
    private static ActivityController<Activity_Dialog> result(int benar) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Dialog.class).putExtra("benar", benar);
        return Robolectric.buildActivity(Activity_Dialog.class, intent).setup();
    }

    private static void assertShows(Activity_Dialog dialog, int picture, String text, String score) {
        // getCreatedFromResId gives the drawable resource the image came from, so resource ids are
        // compared rather than bitmaps.
        assertEquals(picture, shadowOf(((ImageView) dialog.findViewById(R.id.pic_dialog)).getDrawable()).getCreatedFromResId());
        assertEquals(text, ((TextView) dialog.findViewById(R.id.txt_dialog)).getText().toString());
        assertEquals(score, ((TextView) dialog.findViewById(R.id.score_dialog)).getText().toString());
        assertTrue(dialog.mediaPlayer.isPlaying());
    }

    @Test
    public void showsRightOrWrongResult() {
        assertShows(result(1).get(), R.drawable.a_true, "Jawaban anda Benar", "+5");
        assertShows(result(0).get(), R.drawable.a_false, "Jawaban anda Salah", "+0");
    }

    @Test
    public void closesAfterOneAndHalfSecondsAndOnPause() {
        Activity_Dialog dialog = result(0).get();
        // Worked timing: 1400 ms of main-looper time leaves the screen open and 100 ms more (1500
        // in all) finishes it, so it closes at about one and a half seconds.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(dialog.isFinishing());
        // A paused result screen finishes at once, without waiting for the delay.
        assertTrue(result(1).pause().get().isFinishing());
    }
}
