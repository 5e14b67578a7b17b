// Stand-in for a Google Mobile Ads SDK internal (pair of entry lists).
package com.google.android.gms.internal.ads;

import java.util.List;

public class df2 {
    public df2(List first, List second) {
    }
}
