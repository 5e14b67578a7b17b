// Stand-in for kotlin.ResultKt.throwOnFailure(result).
package k6;

import kotlin.ResultKt;

public final class a_2 {
    private a_2() {
    }

    public static void p(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
