// Stand-in for the Google Mobile Ads SDK's reward (ad services are not rebuilt here).
package com.google.android.gms.ads.reward;

public class RewardItem {
}
