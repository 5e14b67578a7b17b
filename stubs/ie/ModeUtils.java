// Stand-in for kotlin.text.StringsKt.replace(s, old, new) with ignoreCase false.
package ie;

import kotlin.text.StringsKt;

public final class ModeUtils {
    private ModeUtils() {
    }

    public static String replace(String s, String oldValue, String newValue) {
        return StringsKt.replace(s, oldValue, newValue, false);
    }
}
