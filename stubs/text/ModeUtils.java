// Stand-in for kotlin.text.StringsKt: replace(s, old, new) with ignoreCase false, and isBlank.
package text;

import kotlin.text.StringsKt;

public final class ModeUtils {
    private ModeUtils() {
    }

    public static String replace(String s, String oldValue, String newValue) {
        return StringsKt.replace(s, oldValue, newValue, false);
    }

    public static boolean isBlank(CharSequence s) {
        return StringsKt.isBlank(s);
    }
}
