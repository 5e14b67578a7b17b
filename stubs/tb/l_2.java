// Stand-in for kotlin.jvm.internal.Lambda (constructor takes the arity).
package tb;

public abstract class l_2<R> extends kotlin.jvm.internal.Lambda<R> {
    public l_2(int arity) {
        super(arity);
    }
}
