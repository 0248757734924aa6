// Stand-in for the StartApp SDK's splash settings (ad services are not rebuilt here).
package com.startapp.android.publish.ads.splash;

public class SplashConfig {

    public enum Theme { USER_DEFINED }

    private int customScreen;

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setCustomScreen(int layoutId) {
        customScreen = layoutId;
        return this;
    }

    public int getCustomScreen() {
        return customScreen;
    }
}
