// Stand-in for kotlin-reflect's kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns (the private members its lambdas reach: builtInsModule, getBuiltInTypeByClassName, Primitives, $$$reportNull$$$0).
package fc;

import java.util.EnumMap;
import java.util.HashMap;

import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleDescriptorImpl;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;

public abstract class k_2 {
    public ModuleDescriptorImpl builtInsModule;

    public ModuleDescriptorImpl getBuiltInsModule() {
        return builtInsModule;
    }

    // $$$reportNull$$$0
    public static void reportNull(int index) {
        throw new IllegalStateException("@NotNull method fc/k_2 must not return null (" + index + ")");
    }

    public static SimpleType getBuiltInTypeByClassName(k_2 builtIns, String className) {
        // This is always null here, whatever the name; KotlinBuiltIns looks up the named built-in
        // class and returns its default type.
        return null;
    }

    public static final class Primitives {
        public Primitives(EnumMap primitiveToArray, HashMap primitiveToArrayType, HashMap arrayTypeToPrimitive) {
        }
    }
}
