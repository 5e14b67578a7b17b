// Stand-in for an R8-outlined StringBuilder start: d(a, b, c) = new StringBuilder().append(a).append(b).append(c).
package com.google.android.gms.internal.ads;

public final class m21 {
    private m21() {
    }

    public static StringBuilder d(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }
}
