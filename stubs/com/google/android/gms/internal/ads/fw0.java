// Stand-in for a Google Mobile Ads SDK internal (state with boolean flag G).
package com.google.android.gms.internal.ads;

public class fw0 {
    public boolean G;
}
