// Stand-in for kotlin.jvm.functions.Function1; R is bounded by kotlin.Unit so that raw Java implementers pass as Kotlin (T) -> Unit.
package sb;

public interface CropChangeCallback<P1, R extends kotlin.Unit> extends kotlin.jvm.functions.Function1<P1, R> {
}
