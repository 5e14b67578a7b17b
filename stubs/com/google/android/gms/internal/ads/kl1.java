// Stand-in for a Google Mobile Ads SDK internal (report sink).
package com.google.android.gms.internal.ads;

public interface kl1 {
    void b(Object report);
}
