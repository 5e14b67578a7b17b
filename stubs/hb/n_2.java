// Stand-in for kotlin.Unit; a caller declares a variable of this type (n_2 unit = n_2.a), so a is this class's own single value, not kotlin.Unit.INSTANCE.
package hb;

public final class n_2 {
    public static final n_2 a = new n_2();

    private n_2() {
    }
}
