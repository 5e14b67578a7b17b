// Stand-in for a Google Mobile Ads SDK internal (listener with e(String)).
package com.google.android.gms.internal.ads;

public interface vo0 {
    void e(String name);
}
