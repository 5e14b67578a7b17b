// Stand-in for a Google Mobile Ads SDK internal (FutureCallback: h onSuccess, m onFailure).
package com.google.android.gms.internal.ads;

public interface xw1 {
    void h(Object result);

    void m(Throwable thrown);
}
