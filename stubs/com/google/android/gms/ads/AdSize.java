// Stand-in for the Google Mobile Ads SDK's banner sizes (ad services are not rebuilt here).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize e = new AdSize();
    public static final AdSize g = new AdSize();
}
