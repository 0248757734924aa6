/*
 * Exercises the quiz screen: questions built from SongQuizData.songJson, scoring and best-score
 * saving, two wrong answers ending the game, the pass and 50:50 lifelines with their rewarded-ad
 * offers, replay, the 180-second timer, the back confirmation and the banner. Tests read the
 * activity's fields songFile, answerCorrect, secondsLeft and mediaPlayer to find the right button
 * and current clip. Connectivity is set through the shadow ConnectivityManager, which both
 * AppHelper.isOnline and the rewarded ad's load consult, and the main looper is idled by hand to
 * move timers and posted callbacks forward.
 */
package com.dalmerel.lagu.islami.terupdate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * The tests take index k here to be the same button as answerCorrect[k].
     */
    private static final int[] ANSWER_IDS = {R.id.btn_answer1, R.id.btn_answer2, R.id.btn_answer3, R.id.btn_answer4};

    private ActivityController<Activity_Main> controller;
    private Activity_Main activity;

    @Before
    public void setUp() {
        // Each clip reports 1000 ms with no prepare delay so the quiz's players can prepare and
        // play.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private void start() {
        // setup() runs the lifecycle through resume, so the first question is loaded and playing
        // when start() returns.
        controller = Robolectric.buildActivity(Activity_Main.class).setup();
        activity = controller.get();
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi info reads as online; a null active network reads as offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private TextView answer(int button) {
        return activity.findViewById(ANSWER_IDS[button]);
    }

    private int rightButton() {
        // Returns -1 when no entry is 1; answer(-1) then throws, so a question with no right
        // answer fails loudly.
        for (int k = 0; k < 4; k++) if (activity.answerCorrect[k] == 1) return k;
        return -1;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Presses the lifeline until its offer dialog opens, at most three times. */
    private AlertDialog offer(int id) {
        // While the lifeline still has uses a press spends one instead of offering, so the first
        // presses may go to those before the dialog opens.
        for (int press = 0; press < 3; press++) {
            click(id);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The latest alert dialog may be an earlier, closed one, so isShowing is checked too.
            if (dialog != null && dialog.isShowing()) return dialog;
        }
        throw new AssertionError("no offer dialog");
    }

    private void answerOffer(AlertDialog dialog, boolean yes) {
        // "Yes" clicks the negative button and "no" the positive one; the back test shows the
        // negative button is the one that ends the game.
        dialog.getButton(yes ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets posted dismissals and ad callbacks run before the next assertion.
        ShadowLooper.idleMainLooper();
    }

    private int backgroundOf(int id) {
        // The resource the background came from tells style_button from style_button_disable.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private void assertTimerRuns() {
        int secondsLeft = activity.secondsLeft;
        // Five seconds of looper time must lower secondsLeft, showing the countdown is not held.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(activity.secondsLeft < secondsLeft);
    }

    private void assertStarted(Class<?> screen, String extra, int value) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The -1 default makes a missing extra fail unless -1 itself is expected.
        assertEquals(value, started.getIntExtra(extra, -1));
    }

    @Test
    public void questionsPlayEachSongWithItsAnswersThenWrap() throws Exception {
        start();
        JSONArray songs = new JSONObject(SongQuizData.songJson).getJSONArray("data_song");
        List<String> played = new ArrayList<>();
        // Runs songs.length() + 1 rounds: one per song and one more to see the order wrap back to
        // the first.
        for (int n = 0; n <= songs.length(); n++) {
            assertTrue(activity.mediaPlayer.isPlaying());
            played.add(activity.songFile);
            Set<String> shown = new HashSet<>();
            for (int k = 0; k < 4; k++) shown.add(answer(k).getText().toString());
            JSONObject song = null;
            // Matches the loaded clip against each file with "data/" in front; if none matches,
            // song stays null and the next line throws.
            for (int s = 0; s < songs.length(); s++)
                if (activity.songFile.equals("data/" + songs.getJSONObject(s).getString("file"))) song = songs.getJSONObject(s);
            JSONArray answers = new JSONArray(song.getString("answers"));
            Set<String> expected = new HashSet<>();
            for (int a = 0; a < 4; a++) {
                expected.add(answers.getJSONObject(a).getString("answer"));
                // The entry with valuex 1 must be the text on the button that answerCorrect marks.
                if (answers.getJSONObject(a).getInt("valuex") == 1)
                    assertEquals(answers.getJSONObject(a).getString("answer"), answer(rightButton()).getText().toString());
            }
            // The four texts shown equal that song's four answers, so the shuffle neither drops
            // nor repeats one.
            assertEquals(expected, shown);
            // Exactly one button is marked right.
            assertEquals(1, activity.answerCorrect[0] + activity.answerCorrect[1] + activity.answerCorrect[2] + activity.answerCorrect[3]);
            answer(rightButton()).performClick();
        }
        // With four songs the first four clips are all different and the fifth repeats the first,
        // so each plays once before the order wraps.
        assertEquals(songs.length(), new HashSet<>(played.subList(0, songs.length())).size());
        assertEquals(played.get(0), played.get(songs.length()));
    }

    @Test
    public void rightAnswerScoresSavesBestAndMovesOn() {
        start();
        String song = activity.songFile;
        answer(rightButton()).performClick();
        // One right answer is worth 5 points.
        assertEquals("5", ((TextView) activity.findViewById(R.id.txt_current_score)).getText().toString());
        assertEquals(5, AppHelper.readInt(activity, "_best_score"));
        assertStarted(Activity_Dialog.class, "benar", 1);
        assertNotEquals(song, activity.songFile);
        // A stored best of 50 is above the running score of 10 after the next right answer, so it
        // must stay 50: the best is only raised.
        AppHelper.writeInt(activity, 50, "_best_score");
        answer(rightButton()).performClick();
        assertEquals(50, AppHelper.readInt(activity, "_best_score"));
    }

    @Test
    public void secondWrongAnswerEndsGameOnReturn() {
        start();
        answer(rightButton()).performClick();
        // Drains the result-screen intent of the first answer so later checks see only newer ones.
        shadowOf(activity).getNextStartedActivity();
        String song = activity.songFile;
        // (right + 1) % 4 is always a wrong button; right at 3 gives button 0.
        answer((rightButton() + 1) % 4).performClick();
        assertStarted(Activity_Dialog.class, "benar", 0);
        // A wrong answer keeps the same song.
        assertEquals(song, activity.songFile);
        // Coming back from the result screen after one wrong answer keeps the game going.
        controller.pause().resume();
        assertFalse(activity.isFinishing());
        answer((rightButton() + 1) % 4).performClick();
        shadowOf(activity).getNextStartedActivity();
        // After the second wrong answer, coming back ends the game: the end screen gets 5 from the
        // single right answer and the quiz finishes.
        controller.pause().resume();
        assertStarted(Activity_Finish.class, "score_end", 5);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passMovesOnTwiceThenOffersRewardedAd() {
        start();
        String song = activity.songFile;
        click(R.id.btn_pass);
        assertNotEquals(song, activity.songFile);
        click(R.id.btn_pass);
        // After two passes the button shows the disabled style and the next presses bring the
        // offer instead.
        assertEquals(R.drawable.style_button_disable, backgroundOf(R.id.btn_pass));
        song = activity.songFile;
        AlertDialog dialog = offer(R.id.btn_pass);
        assertEquals("Pass lagu tidak tersedia, tampilkan sebuah ikan dan dapatkan credit", shadowOf(dialog).getMessage().toString());
        // Opening the offer does not change the song.
        assertEquals(song, activity.songFile);
        int secondsLeft = activity.secondsLeft;
        // While the offer is open the countdown is held: five seconds pass and secondsLeft stays
        // the same.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(secondsLeft, activity.secondsLeft);
        // Declining closes the offer and the countdown runs again.
        answerOffer(dialog, false);
        assertTimerRuns();
        // Accepting while online rewards at once and the pass shows the enabled style again.
        answerOffer(offer(R.id.btn_pass), true);
        assertEquals(R.drawable.style_button, backgroundOf(R.id.btn_pass));
        assertTimerRuns();
        // That one credited pass moves on and the button is disabled again.
        click(R.id.btn_pass);
        assertNotEquals(song, activity.songFile);
        assertEquals(R.drawable.style_button_disable, backgroundOf(R.id.btn_pass));
    }

    @Test
    public void lifelineOfferWithoutAdRestoresAndOfflineResumesTimer() {
        // Offline at launch, so the first rewarded-ad load finds no connection; online again
        // before the offer is accepted.
        setOnline(false);
        start();
        setOnline(true);
        // Accepting with no ad loaded still gives back the pass.
        answerOffer(offer(R.id.btn_pass), true);
        assertEquals(R.drawable.style_button, backgroundOf(R.id.btn_pass));
        String song = activity.songFile;
        click(R.id.btn_pass);
        assertNotEquals(song, activity.songFile);
        assertEquals(R.drawable.style_button_disable, backgroundOf(R.id.btn_pass));
        setOnline(false);
        // Accepting while offline shows the no-connection toast instead, and the countdown
        // resumes.
        answerOffer(offer(R.id.btn_pass), true);
        assertEquals("Tidak ada koneksi Internet, coba lagi nanti.", ShadowToast.getTextOfLatestToast());
        assertTimerRuns();
        // Cleared so the 50:50 check cannot pass on the earlier toast.
        ShadowToast.reset();
        answerOffer(offer(R.id.btn_50), true);
        assertEquals("Tidak ada koneksi Internet, coba lagi nanti.", ShadowToast.getTextOfLatestToast());
        assertTimerRuns();
    }

    @Test
    public void fiftyHidesFirstTwoWrongAnswersThenOffersAd() {
        start();
        // The right answer lands on a random button: twenty questions see it on each one.
        for (int question = 0; question < 20; question++) {
            // Questions 0 and 1 use the two free 50:50s; from question 2 each use is bought
            // through the offer first.
            if (question == 2) {
                AlertDialog dialog = offer(R.id.btn_50);
                assertEquals("50:50 lagu tidak tersedia, tampilkan sebuah ikan dan dapatkan credit", shadowOf(dialog).getMessage().toString());
                answerOffer(dialog, true);
                // Accepting the offer puts the 50:50 button back to the enabled style.
                assertEquals(R.drawable.style_button, backgroundOf(R.id.btn_50));
            } else if (question > 2) answerOffer(offer(R.id.btn_50), true);
            click(R.id.btn_50);
            int wrongSeen = 0;
            for (int k = 0; k < 4; k++) {
                boolean wrong = k != rightButton();
                if (wrong) wrongSeen++;
                // Exactly the first two wrong buttons in button order are hidden: right at button
                // 1 hides 0 and 2 and leaves 3 shown.
                assertEquals(wrong && wrongSeen <= 2, answer(k).getVisibility() == View.GONE);
            }
            // From the second use on, the button is disabled after pressing; after the first use
            // it is not checked.
            if (question >= 1) assertEquals(R.drawable.style_button_disable, backgroundOf(R.id.btn_50));
            answer(rightButton()).performClick();
            // The next question shows all four buttons again.
            for (int k = 0; k < 4; k++) assertEquals(View.VISIBLE, answer(k).getVisibility());
        }
    }

    @Test
    public void replayRestartsClip() {
        start();
        Object before = activity.mediaPlayer;
        click(R.id.btn_replay);
        // Replay builds a new player rather than rewinding the old one, and the new one plays.
        assertNotSame(before, activity.mediaPlayer);
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void timerEndsGameAfter180Seconds() {
        start();
        answer(rightButton()).performClick();
        // Drains the result-screen intent so only the end screen is seen later.
        shadowOf(activity).getNextStartedActivity();
        ProgressBar progressBar = activity.findViewById(R.id.progressBar);
        // The bar spans 180 steps of one second each.
        assertEquals(180, progressBar.getMax());
        ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
        // Half time: after 90 s the bar reads 90, within one step.
        assertEquals(90, progressBar.getProgress(), 1);
        ShadowLooper.idleMainLooper(89, TimeUnit.SECONDS);
        // At 179 s nothing has started yet.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // At 180 s the end screen opens with the 5 from the first answer.
        assertStarted(Activity_Finish.class, "score_end", 5);
    }

    @Test
    public void backAsksBeforeEndingGame() {
        start();
        // Back asks first instead of leaving.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Anda yakin keluar dari permainan?", shadowOf(dialog).getMessage().toString());
        // "No" keeps the game open.
        answerOffer(dialog, false);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        answerOffer(ShadowAlertDialog.getLatestAlertDialog(), true);
        // "Yes" ends the game with the score 0.
        assertStarted(Activity_Finish.class, "score_end", 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsOnQuizScreen() {
        start();
        ViewGroup banner = activity.findViewById(R.id.ad_view);
        // The quiz's banner container holds one ad view, and still one after a load's callback
        // runs.
        assertEquals(1, banner.getChildCount());
        ((AdView) banner.getChildAt(0)).a(AppHelper.buildAdRequest());
        ShadowLooper.idleMainLooper();
        assertEquals(1, banner.getChildCount());
    }
}
