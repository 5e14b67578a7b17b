// Stand-in for a Google Mobile Ads SDK internal (owner of pending task sources e, guarded by lock f).
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public class tq1 {
    public final Object f = new Object();
    public final List<a7.j> e = new ArrayList<>();
}
