// Stand-in for R8-outlined string concatenations: e(s, i) = s + i, f(s, l) = s + l.
package com.google.android.gms.internal.firebase_auth_api;

public final class ed_2 {
    private ed_2() {
    }

    public static String e(String s, int i) {
        return s + i;
    }

    public static String f(String s, long l) {
        return s + l;
    }
}
