// Stand-in for kotlin-reflect's kotlin.reflect.jvm.internal.impl.builtins.StandardNames (the package FqNames k, l, m, n).
package fc;

public final class o_2 {
    public static final hd.c_2 k = new hd.c_2("kotlin");
    public static final hd.c_2 l = new hd.c_2("kotlin.annotation");
    public static final hd.c_2 m = new hd.c_2("kotlin.collections");
    public static final hd.c_2 n = new hd.c_2("kotlin.ranges");

    private o_2() {
    }
}
