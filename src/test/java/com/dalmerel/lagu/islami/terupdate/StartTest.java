/*
 * Covers the start screen: the splash, the offline warning, the looping intro sound, the best
 * score read from "_best_score", the banner, and the start, help, leaderboard, share and review
 * buttons, plus how pause and resume stop and restart the intro. Each test sets up a new screen
 * through start(), so anything the screen reads at launch, such as the best score, must be written
 * before that call.
 */
package com.dalmerel.lagu.islami.terupdate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private ActivityController<Activity_Start> controller;
    private Activity_Start activity;

    @Before
    public void setUp() {
        // Each clip reports 1000 ms with no prepare delay so the intro player can prepare and
        // play.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private void start() {
        controller = Robolectric.buildActivity(Activity_Start.class).setup();
        activity = controller.get();
    }

    /**
     * Returns the intent the click started, or null if it started none.
     */
    private Intent clickAndGetStarted(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private String bestScoreShown() {
        return ((TextView) activity.findViewById(R.id.txt_best_score)).getText().toString();
    }

    @Test
    public void launchShowsSplashIntroBestScoreAndBanner() {
        // Written before launch so the screen reads 15 as it opens.
        AppHelper.writeInt(RuntimeEnvironment.getApplication(), 15, "_best_score");
        start();
        // A splash dialog is up, and no alert: with the default network there is no offline
        // warning.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.mediaPlayer.isPlaying());
        // The intro plays on a loop.
        assertTrue(activity.mediaPlayer.isLooping());
        assertEquals("15", bestScoreShown());
        // The banner container holds one ad view.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_view)).getChildCount());
    }

    @Test
    public void offlineLaunchWarnsAndKeepsWorking() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Tidak ada koneksi data, Internet diperlukan untuk update skor anda.", shadowOf(warning).getMessage().toString());
        // The positive button closes the warning; idling lets the dismissal run.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(warning.isShowing());
        // Offline, the quiz can still be opened.
        assertEquals(Activity_Main.class.getName(), clickAndGetStarted(R.id.btn_start).getComponent().getClassName());
    }

    @Test
    public void startButtonOpensQuizAndFinishes() {
        start();
        assertEquals(Activity_Main.class.getName(), clickAndGetStarted(R.id.btn_start).getComponent().getClassName());
        // The start screen finishes as it opens the quiz.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpButtonOpensHelpWithBannerAndShowsInterstitial() {
        start();
        Intent help = clickAndGetStarted(R.id.btn_help);
        assertEquals(Activity_Help.class.getName(), help.getComponent().getClassName());
        // The interstitial's showAd shows an "Iklan" toast, so this shows the help button also
        // brings up the interstitial.
        assertEquals("Iklan", ShadowToast.getTextOfLatestToast());
        Activity_Help helpScreen = Robolectric.buildActivity(Activity_Help.class, help).setup().get();
        ViewGroup banner = helpScreen.findViewById(R.id.ad_view);
        assertEquals(1, banner.getChildCount());
        ((AdView) banner.getChildAt(0)).a(AppHelper.buildAdRequest());
        // The ad view posts its loaded callback to the main looper; idling runs it and the one ad
        // view stays.
        ShadowLooper.idleMainLooper();
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void leaderboardButtonShowsRepairToast() {
        start();
        activity.findViewById(R.id.btn_leaderboard).performClick();
        // The leaderboard button only shows a toast and opens nothing.
        assertEquals("Dalam perbaikan, update akan segera diupload", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareButtonOpensChooserWithStoreLink() {
        start();
        Intent chooser = clickAndGetStarted(R.id.btn_share);
        // The share is wrapped in a chooser; the inner intent is a plain-text send carrying the
        // message and the store link.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Ayo download aplikasi Kuis Lagu Islami https://play.google.com/store/apps/details?id=com.dalmerel.lagu.islami.terupdate",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reviewButtonViewsStoreLink() {
        start();
        Intent review = clickAndGetStarted(R.id.btn_give_review);
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        // Review opens the store page as a view intent on the same link.
        assertEquals("https://play.google.com/store/apps/details?id=com.dalmerel.lagu.islami.terupdate", review.getDataString());
    }

    @Test
    public void pauseStopsIntroAndResumeRestartsItWithNewBestScore() {
        start();
        controller.pause();
        // END is the state of a released player, so pausing releases the intro rather than just
        // stopping it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());
        AppHelper.writeInt(activity, 40, "_best_score");
        // A best score written while paused shows after resume, so the screen reads it again on
        // resume and starts the intro anew.
        controller.resume();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals("40", bestScoreShown());
    }
}
