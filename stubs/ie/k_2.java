// Stand-in for kotlin.text.StringsKt.equals(a, b, ignoreCase = true).
package ie;

import kotlin.text.StringsKt;

public final class k_2 {
    private k_2() {
    }

    public static boolean A(String a, String b) {
        return StringsKt.equals(a, b, true);
    }
}
