/*
 * Shows brief feedback for one answered question and then closes itself. The "benar" extra picks
 * the look. A value of 0 swaps in the wrong-answer image, text, "+0" score and wrong-answer sound.
 * Any other value keeps the layout as inflated, with the correct-answer sound. The sound plays on
 * the mediaPlayer field, and a 1.5 s timer finishes the screen.
 */
package com.dalmerel.lagu.islami.terupdate;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

public class Activity_Dialog extends Activity {

    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt gives 0 for a missing key, so an intent without "benar" shows the
        // wrong-answer result.
        int isCorrect = bundle.getInt("benar");

        mediaPlayer = new MediaPlayer();
        String sound = "correct-answer.mp3";
        if (isCorrect == 0){
            ImageView pic = findViewById(R.id.pic_dialog);
            TextView txt = findViewById(R.id.txt_dialog);
            TextView sc = findViewById(R.id.score_dialog);

            pic.setImageResource(R.drawable.a_false);
            txt.setText("Jawaban anda Salah");
            sc.setText("+0");

            sound = "wrong-answer.mp3";
        }

        AppHelper.playAsset(Activity_Dialog.this, sound, mediaPlayer);
        mediaPlayer.start();

        CountDownTimer time = new CountDownTimer(1500,500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                finish();
            }
        };

        time.start();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mediaPlayer.stop();
        mediaPlayer.release();
        finish();
    }
}
