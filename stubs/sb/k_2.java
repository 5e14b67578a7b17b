// Stand-in for kotlin.jvm.functions.Function1 (same role as sb.CropChangeCallback, which it extends so its implementers pass where that is declared).
package sb;

public interface k_2<P1, R extends kotlin.Unit> extends CropChangeCallback<P1, R> {
}
