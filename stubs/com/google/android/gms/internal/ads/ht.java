// Stand-in for a Google Mobile Ads SDK internal (engine state: lock a, state g, reporter e).
package com.google.android.gms.internal.ads;

public class ht {
    public final Object a = new Object();
    public int g;
    public kl1 e;
}
