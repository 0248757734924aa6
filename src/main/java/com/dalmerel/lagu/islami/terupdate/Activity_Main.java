/*
 * Runs the timed song quiz. loadQuestion reads the song list JSON, takes the song at
 * songOrder[questionIndex], plays its asset and puts four shuffled answers on the buttons.
 * checkAnswer scores a correct pick and advances, or counts a wrong one. The question position
 * lives in preferences under "_current_q" through AppHelper, and nextQuestion writes it before
 * loadQuestion reads it back. One countdown drives the progress bar and ends the game through
 * finishGame, which opens Activity_Finish. Pass and 50:50 run out after two uses, and a further
 * tap pauses the countdown and offers a rewarded ad to restore one.
 */
package com.dalmerel.lagu.islami.terupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Main extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * Replaced on every playSong, after stopMusic has stopped and released the old one.
     */
    MediaPlayer mediaPlayer = null;

    Activity activity ;

    /**
     * Empty until the first loadQuestion fills it with a shuffled order of all song indexes, and
     * then kept for the life of this screen.
     */
    int[] songOrder = {};
    /**
     * Maps each button position to an answer index in the current song's answers array.
     */
    int[] answerOrder = new int[4];
    String songFile;
    /**
     * Holds the "valuex" of the answer on each button. 1 marks the correct one for checkAnswer,
     * and 0 marks those the 50:50 may hide.
     */
    int[] answerCorrect = new int[4];

    /**
     * Copy of the stored "_current_q" value, read at the start of each loadQuestion.
     */
    int questionIndex = 0;
    int score = 0;
    /**
     * Added for each correct answer. Example: three correct answers give a score of 15.
     */
    int pointsPerCorrect = 5;
    /**
     * Lifeline tap counts. Taps 1 and 2 are free uses, and 3 or more opens the rewarded-ad dialog.
     * Restoring a lifeline sets its count back to 1.
     */
    int passUses = 0;
    int fiftyUses = 0;
    /**
     * Checked only in onResume, which ends the game when it reaches two.
     */
    int wrongCount = 0;
    /**
     * Updated on each tick and used to resume the countdown after it was cancelled.
     */
    int secondsLeft = 0;
    /**
     * Full game length in seconds, and also the progress bar's maximum.
     */
    int maxSeconds = 180;
    /**
     * Which lifeline the pending rewarded ad restores: 1 is the 50:50, and any other value is the
     * pass.
     */
    int rewardType = 0;

    TextView passButton, fiftyButton, answer1Button, answer2Button, answer3Button, answer4Button, replayButton, scoreView;
    CountDownTimer countDownTimer;
    ProgressBar progressBar;
    private RewardedVideoAd rewardAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;

        // Starts each game at position 0, so the first loadQuestion takes songOrder[0].
        AppHelper.writeInt(activity, 0, "_current_q");

        progressBar = findViewById(R.id.progressBar);
        answer1Button = findViewById(R.id.btn_answer1);
        answer2Button = findViewById(R.id.btn_answer2);
        answer3Button = findViewById(R.id.btn_answer3);
        answer4Button = findViewById(R.id.btn_answer4);
        passButton = findViewById(R.id.btn_pass);
        fiftyButton = findViewById(R.id.btn_50);
        scoreView = findViewById(R.id.txt_current_score);

        MobileAds.initialize(this, AppHelper.admobAppId);
        AppHelper.initAds(this);

        // Loaded up front so that a rewarded ad may be ready when a lifeline runs out.
        rewardAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardAd.setRewardedVideoAdListener(this);
        rewardAd.loadAd(AppHelper.rewardedAdUnitId, new AdRequest.Builder().build());

        final ViewGroup adContainer = findViewById(R.id.ad_view);
        final AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.g);
        mAdView.setAdUnitId(AppHelper.bannerAdUnitId);
        mAdView.a(AppHelper.buildAdRequest());
        mAdView.setAdListener(new AdListener() {
            @Override
            public void a() {
                adContainer.removeAllViews();
                adContainer.addView(mAdView);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                AppHelper.reloadAd(mAdView, activity);
            }
        });

        startTimer(maxSeconds);
        scoreView.setText(String.valueOf(score));

        passButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                passUses ++;
                // The second use still advances but greys out the button. Only the third and later
                // taps reach the dialog.
                if (passUses == 2) passButton.setBackgroundResource(R.drawable.style_button_disable);
                if (passUses > 2){
                    // The countdown is cancelled while the dialog is up. "Tidak", or "Iya" with no
                    // connection, resumes it from secondsLeft.
                    countDownTimer.cancel();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Pass lagu tidak tersedia, tampilkan sebuah ikan dan dapatkan credit").setCancelable(false).setTitle("")
                            .setPositiveButton("Tidak", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    startTimer(secondsLeft);
                                }
                            }).setNegativeButton("Iya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();

                            // Offline, the lifeline stays used up and the countdown resumes.
                            // Online, when rewardAd.a() is true the ad path runs with rewardType
                            // 0, and the countdown stays stopped until d() restarts it. Otherwise
                            // restoreLifeline(0) gives the pass back at once.
                            if (AppHelper.isOnline(activity)){
                                if (rewardAd.a()) {
                                    rewardType = 0;
                                    rewardAd.b();
                                } else restoreLifeline(0);
                            } else {
                                Toast.makeText(activity, "Tidak ada koneksi Internet, coba lagi nanti.", Toast.LENGTH_SHORT).show();
                                startTimer(secondsLeft);
                            }
                        }
                    });
                    builder.create().show();
                } else nextQuestion();
            }
        });

        fiftyButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                fiftyUses ++;
                if (fiftyUses == 2) fiftyButton.setBackgroundResource(R.drawable.style_button_disable);
                if (fiftyUses > 2){
                    countDownTimer.cancel();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("50:50 lagu tidak tersedia, tampilkan sebuah ikan dan dapatkan credit").setCancelable(false).setTitle("")
                            .setPositiveButton("Tidak", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    startTimer(secondsLeft);
                                }
                            }).setNegativeButton("Iya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();

                            // Same flow as the pass dialog, with rewardType and restoreLifeline
                            // set to 1 for the 50:50.
                            if (AppHelper.isOnline(activity)){
                                if (rewardAd.a()) {
                                    rewardType = 1;
                                    rewardAd.b();
                                } else restoreLifeline(1);
                            } else {
                                Toast.makeText(activity, "Tidak ada koneksi Internet, coba lagi nanti.", Toast.LENGTH_SHORT).show();
                                startTimer(secondsLeft);
                            }
                        }
                    });
                    builder.create().show();
                } else{
                    // Hides at most two wrong answers, scanning the buttons left to right.
                    // Example: answerCorrect {0,1,0,0} hides buttons 1 and 3 and leaves 2 and 4.
                    int counter = 0;
                    if (answerCorrect[0] == 0) {
                        answer1Button.setVisibility(View.GONE);
                        counter++;
                    }

                    if (answerCorrect[1] == 0 && counter < 2){
                        answer2Button.setVisibility(View.GONE);
                        counter++;
                    }

                    if (answerCorrect[2] == 0 && counter < 2){
                        answer3Button.setVisibility(View.GONE);
                        counter++;
                    }

                    if (answerCorrect[3] == 0 && counter < 2){
                        answer4Button.setVisibility(View.GONE);
                    }
                }
            }
        });

        replayButton = findViewById(R.id.btn_replay);
        replayButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // songFile already carries the "data/" prefix added in loadQuestion.
                playSong(songFile);
            }
        });

        answer1Button.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                checkAnswer(0);
            }
        });

        answer2Button.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                checkAnswer(1);
            }
        });

        answer3Button.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                checkAnswer(2);
            }
        });

        answer4Button.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                checkAnswer(3);
            }
        });

        loadQuestion();
    }

    /**
     * Each call builds a new timer and only replaces the field, so callers cancel any running one
     * first. The bar is reset to full until the first tick sets it to the seconds left. A sec of 0
     * finishes at once and ends the game.
     */
    public void startTimer(int sec){
        progressBar.setMax(maxSeconds); progressBar.setProgress(maxSeconds);
        countDownTimer = new CountDownTimer(sec * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished is in milliseconds, and integer division floors it to whole
                // seconds. Example: 41600 gives 41.
                secondsLeft = (int) (millisUntilFinished / 1000);
                progressBar.setProgress(secondsLeft);
            }

            @Override
            public void onFinish() {
                finishGame();
            }
        };
        countDownTimer.start();
    }

    public void restoreLifeline(int lifelineType){
        AppHelper.showInterstitial(activity);
        // Any lifelineType other than 1 restores the pass. The countdown then resumes from
        // secondsLeft, since the dialog that led here had cancelled it.
        if (lifelineType == 1) {
            fiftyButton.setBackgroundResource(R.drawable.style_button);
            fiftyUses = 1;
        } else {
            passButton.setBackgroundResource(R.drawable.style_button);
            passUses = 1;
        }
        startTimer(secondsLeft);
    }

    /**
     * buttonIndex is 0 to 3. A correct answer scores and advances. A wrong one stays on
     * the same question.
     */
    public void checkAnswer(int buttonIndex){
        if (answerCorrect[buttonIndex] == 1){
            score += pointsPerCorrect;
            // The best score is saved as soon as a correct answer beats it, so it survives leaving
            // mid-game.
            int currentBest = AppHelper.readInt(this, "_best_score");
            if (score > currentBest) AppHelper.writeInt(this, score, "_best_score");
            // The feedback screen opens over this one. The pause it causes stops the music, and
            // onResume replays the current song when it closes.
            Intent i = new Intent(activity, Activity_Dialog.class);
            i.putExtra("benar", 1);
            startActivity(i);
            nextQuestion();
        } else {
            Intent i = new Intent(activity, Activity_Dialog.class);
            i.putExtra("benar", 0);
            startActivity(i);
            // The question stays the same. onResume ends the game when the feedback screen closes
            // after the second wrong answer.
            wrongCount++;
        }
        scoreView.setText(String.valueOf(score));
    }

    public void nextQuestion(){
        answer1Button.setVisibility(View.VISIBLE);
        answer2Button.setVisibility(View.VISIBLE);
        answer3Button.setVisibility(View.VISIBLE);
        answer4Button.setVisibility(View.VISIBLE);

        // Preferences hold the position: the next index is written here and read back by
        // loadQuestion.
        AppHelper.writeInt(activity, questionIndex + 1, "_current_q");
        loadQuestion();
    }

    public void loadQuestion(){
        try{
            // SongQuizData.songJson is parsed again for every question. It holds a "data_song"
            // array whose items carry "file" and "answers".
            JSONObject jsonObject = new JSONObject(SongQuizData.songJson);
            JSONArray songs = jsonObject.getJSONArray("data_song");
            questionIndex = AppHelper.readInt(this, "_current_q");

            //shuffle if songOrder empty
            if (songOrder.length == 0) shuffleSongs(songs.length());

            //restart when all questions have been played
            if (questionIndex == songs.length()) {
                // Once the index reaches the song count, play wraps to position 0 and reuses the
                // same songOrder. Example: with 20 songs, index 20 becomes 0.
                AppHelper.writeInt(activity, 0, "_current_q");
                questionIndex = 0;
            }

            // songOrder turns the position into a JSON index. Example: songOrder {2,0,3,1} at
            // position 1 plays song 0.
            int currentSong = songOrder[questionIndex];
            JSONObject songObject = songs.getJSONObject(currentSong);

            songFile = songObject.getString("file");

            // The answers value is read as a string and then parsed as its own JSON array.
            String songAnwsers = songObject.getString("answers");
            JSONArray songAnwsersData = new JSONArray(songAnwsers);

            //shuffle answers
            shuffleAnswers();

            // answerOrder sets which answer each button shows. Example: answerOrder {3,1,0,2} puts
            // answer 3 on button 1.
            JSONObject a1 = songAnwsersData.getJSONObject(answerOrder[0]);
            JSONObject a2 = songAnwsersData.getJSONObject(answerOrder[1]);
            JSONObject a3 = songAnwsersData.getJSONObject(answerOrder[2]);
            JSONObject a4 = songAnwsersData.getJSONObject(answerOrder[3]);

            answer1Button.setText(a1.getString("answer"));
            answer2Button.setText(a2.getString("answer"));
            answer3Button.setText(a3.getString("answer"));
            answer4Button.setText(a4.getString("answer"));

            answerCorrect[0] = a1.getInt("valuex");
            answerCorrect[1] = a2.getInt("valuex");
            answerCorrect[2] = a3.getInt("valuex");
            answerCorrect[3] = a4.getInt("valuex");
        }catch (JSONException e){}

        // The prefix makes songFile the full asset path, so replay and onResume can pass it as is.
        songFile = "data/" + songFile;
        playSong(songFile);
    }

    /**
     * The catches also cover the first call, when the player is still null, and a player already
     * released. A player that cannot stop, such as one in an error state, is still released.
     */
    public void stopMusic(){
        try{
            mediaPlayer.stop();
        }catch (Exception e){}
        try{
            mediaPlayer.release();
        }catch (Exception e){}
    }

    public void playSong(String assetFileName){
        // Each play uses a fresh player, because stopMusic releases the old one.
        stopMusic();

        mediaPlayer = new MediaPlayer();
        if (mediaPlayer == null) {
            mediaPlayer.reset();
        }
        AppHelper.playAsset(this, assetFileName, mediaPlayer);

        mediaPlayer.start();
    }


    /**
     * Fills songOrder with a random permutation of 0 to songCount-1. Example: songCount 4
     * might give {2,0,3,1}.
     */
    public void shuffleSongs(int songCount){
        songOrder = new int[songCount];
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < songCount; i++)
            list.add(i);
        Collections.shuffle(list);
        for (int j = 0; j < list.size(); j++)
            songOrder[j] = list.get(j);
    }

    public void shuffleAnswers(){
        List<Integer> list = new ArrayList<Integer>();
        // There are four fixed indexes, so every song needs at least four answers.
        list.add(0); list.add(1); list.add(2); list.add(3);
        Collections.shuffle(list);
        for (int j = 0; j < list.size(); j++)
            answerOrder[j] = list.get(j);
    }

    /**
     * Also runs right after onCreate. Each return restarts the current song from the beginning.
     * The wrongCount check ends the game once the second wrong answer's feedback screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        playSong(songFile);
        if (wrongCount >= 2) finishGame();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Silences the song while another screen, such as the feedback screen, covers this one.
        stopMusic();
    }

    @Override
    public void onBackPressed() {
        // The positive "Tidak" button only closes the dialog, and the countdown keeps running.
        // "Iya" ends the game with the current score.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Anda yakin keluar dari permainan?").setCancelable(false).setTitle("")
                .setPositiveButton("Tidak",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        })
                .setNegativeButton("Iya",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                                finishGame();
                            }
                        }).show();
    }

    public void finishGame(){
        // The countdown is cancelled so it cannot call finishGame again after the game has ended.
        countDownTimer.cancel();
        Intent i = new Intent(activity, Activity_Finish.class);
        i.putExtra("score_end", score);
        startActivity(i);
        // Finishing removes the quiz from the back stack, and the interstitial is requested after
        // the switch to Activity_Finish.
        finish();
        AppHelper.showInterstitial(this);
    }


    /**
     * Empty body, as are the next four overrides.
     */
    @Override
    public void q_() {

    }

    @Override
    public void r_() {

    }

    @Override
    public void s_() {

    }

    @Override
    public void t_() {

    }

    @Override
    public void u_() {

    }

    /**
     * Apart from onCreate, only d() loads another rewarded ad.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Restores the lifeline chosen by rewardType with one free use left. The countdown is
        // resumed in d(), not here.
        if (rewardType == 1) {
            fiftyButton.setBackgroundResource(R.drawable.style_button);
            fiftyUses = 1;
        } else {
            passButton.setBackgroundResource(R.drawable.style_button);
            passUses = 1;
        }
    }

    @Override
    public void d() {
        // Loads the next rewarded ad and resumes the countdown that the lifeline dialog cancelled.
        rewardAd.loadAd(AppHelper.rewardedAdUnitId, new AdRequest.Builder().build());
        startTimer(secondsLeft);
    }
}
