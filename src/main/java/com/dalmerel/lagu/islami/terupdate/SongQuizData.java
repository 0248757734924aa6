package com.dalmerel.lagu.islami.terupdate;

/**
 * The quiz questions. Each song names its clip under assets/data/ and holds its four answers as a
 * JSON array in a string, with valuex 1 on the right title only.
 */
public class SongQuizData {

    public static final String songJson = "{\"data_song\":["
            + song("sholawat_badar.mp3", "Sholawat Badar", "Tombo Ati", "Deen Assalam", "Ya Habibal Qolbi")
            + "," + song("tombo_ati.mp3", "Tombo Ati", "Sholawat Badar", "Ya Habibal Qolbi", "Ilir-Ilir")
            + "," + song("deen_assalam.mp3", "Deen Assalam", "Insya Allah", "Tombo Ati", "Ilir-Ilir")
            + "," + song("ya_habibal_qolbi.mp3", "Ya Habibal Qolbi", "Deen Assalam", "Insya Allah", "Sholawat Badar")
            + "]}";

    /** The first answer is the right one; loadQuestion shuffles them onto the buttons. */
    private static String song(String file, String right, String wrong1, String wrong2, String wrong3) {
        String answers = "[{\"answer\":\"" + right + "\",\"valuex\":1}"
                + ",{\"answer\":\"" + wrong1 + "\",\"valuex\":0}"
                + ",{\"answer\":\"" + wrong2 + "\",\"valuex\":0}"
                + ",{\"answer\":\"" + wrong3 + "\",\"valuex\":0}]";
        return "{\"file\":\"" + file + "\",\"answers\":\"" + answers.replace("\"", "\\\"") + "\"}";
    }
}
