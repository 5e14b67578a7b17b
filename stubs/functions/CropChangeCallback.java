// Stand-in for kotlin.jvm.functions.Function1 (extends sb.k_2, the same role, so its implementers pass where either name is declared).
package functions;

public interface CropChangeCallback<P1, R extends kotlin.Unit> extends sb.k_2<P1, R> {
}
