// Stand-in for a Google Mobile Ads SDK internal (report builder).
package com.google.android.gms.internal.ads;

public interface cl1 {
    void D(String message);

    void s0(boolean success);

    Object n();
}
