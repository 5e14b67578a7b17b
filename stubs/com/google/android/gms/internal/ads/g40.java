// Stand-in for a Google Mobile Ads SDK internal (engine-load-failure callback).
package com.google.android.gms.internal.ads;

public interface g40 {
    void a();
}
