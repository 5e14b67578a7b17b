// Stand-in for kotlin.Unit: both field names the callers use hold the real kotlin.Unit.INSTANCE.
package hb;

public final class Unit {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private Unit() {
    }
}
