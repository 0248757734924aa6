// Stand-in for the Google Mobile Ads SDK's banner listener (ad services are not rebuilt here):
// a() is called once the banner has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
