// Stand-in for the Google Mobile Ads SDK's rewarded video listener (ad services are not rebuilt
// here), with the names that the app implements; d() is called when the ad closes.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void q_();

    void r_();

    void s_();

    void t_();

    void u_();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewarded(RewardItem rewardItem);

    void d();
}
