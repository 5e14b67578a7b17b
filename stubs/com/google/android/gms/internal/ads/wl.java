// Stand-in for a Google Mobile Ads SDK internal (feature flag; d.d() gives its Boolean value).
package com.google.android.gms.internal.ads;

public class wl {
    public static final wl d = new wl();

    public Object d() {
        return Boolean.FALSE;
    }
}
