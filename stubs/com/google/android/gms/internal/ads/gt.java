// Stand-in for a Google Mobile Ads SDK internal (engine; f destroys it).
package com.google.android.gms.internal.ads;

public interface gt {
    void f();
}
