// Stand-in for kotlin.jvm.functions.Function2; not generic, so a Java SuspendLambda subclass implementing it sees one kotlin.Function<Object>.
package sb;

public interface Function2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
