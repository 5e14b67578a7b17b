// Stand-in for kotlin-reflect's kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns (builtInsModule a, its getter l, Primitives a_2).
package fc;

import java.util.EnumMap;
import java.util.HashMap;

public abstract class k_2 {
    public lc.g0_2 a;

    public lc.g0_2 l() {
        return a;
    }

    // $$$reportNull$$$0
    public static void a(int index) {
        throw new IllegalStateException("@NotNull method fc/k_2 must not return null (" + index + ")");
    }

    // getBuiltInTypeByClassName
    public static yd.m0 b(k_2 builtIns, String className) {
        return new yd.m0();
    }

    // Primitives
    public static final class a_2 {
        public a_2(EnumMap primitiveToArray, HashMap primitiveToArrayType, HashMap arrayTypeToPrimitive) {
        }
    }
}
