// Stand-in for the Guava ImmutableList shaded into Play Billing (only copyOf).
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ImmutableList {
    private ImmutableList() {
    }

    public static <E> List<E> copyOf(List<? extends E> list) {
        // Null elements pass here; Guava's copyOf throws NullPointerException on one.
        return Collections.unmodifiableList(new ArrayList<E>(list));
    }
}
