// Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda (constructor (arity, completion)).
package nb;

import kotlin.coroutines.Continuation;

public abstract class g_2 extends kotlin.coroutines.jvm.internal.SuspendLambda {
    @SuppressWarnings("unchecked")
    public g_2(int arity, Continuation completion) {
        super(arity, completion);
    }
}
