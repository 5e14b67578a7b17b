// Stand-in for a Google Mobile Ads SDK internal (owner with listener field A).
package com.google.android.gms.internal.ads;

public class bs0 {
    public vo0 A;
}
