// Stand-in for an R8-staticized AndroidX Fragment internal helper (only called from dead branches).
package androidx.fragment.app;

/**
 * d has an empty body and ignores its payload.
 */
public final class r_2 {
    private r_2() {
    }

    public static void d(Object payload) {
    }
}
