// Stand-in for kotlin.jvm.internal.Lambda (constructor takes the arity).
package tb;

public abstract class Lambda<R> extends kotlin.jvm.internal.Lambda<R> {
    public Lambda(int arity) {
        super(arity);
    }
}
