// Stand-in for an R8-outlined string concatenation: b(a, b) = a + b.
package com.google.android.gms.internal.ads;

public final class ka_2 {
    private ka_2() {
    }

    public static String b(String a, String b) {
        return a + b;
    }
}
