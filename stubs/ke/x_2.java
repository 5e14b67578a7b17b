// Stand-in for kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(context).
package ke;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScopeKt;

public final class x_2 {
    private x_2() {
    }

    public static kotlinx.coroutines.CoroutineScope a(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }
}
