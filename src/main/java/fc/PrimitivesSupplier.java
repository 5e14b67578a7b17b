/*
 * Builds, on each invoke, the lookup tables between primitive types and their array types that
 * k_2.Primitives is created from, taking every type from the builtIns by class name.
 */
package fc;

import java.util.EnumMap;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;

public final class PrimitivesSupplier implements Function0<k_2.Primitives> {
    public final k_2 builtIns;

    public PrimitivesSupplier(k_2 builtIns) {
        this.builtIns = builtIns;
    }

    @Override
    public final k_2.Primitives invoke() {
        EnumMap enumMap = new EnumMap(PrimitiveType.class);
        HashMap hashMap = new HashMap();
        HashMap hashMap2 = new HashMap();
        // Each primitive kind is stored with its array type both ways, so a type finds its array
        // type and the array type finds its element type.
        for (PrimitiveType primitiveKind : PrimitiveType.values()) {
            k_2 builtIns = this.builtIns;
            // For INT the names are Int and IntArray; both are resolved through
            // k_2.getBuiltInTypeByClassName.
            SimpleType type = k_2.getBuiltInTypeByClassName(builtIns, primitiveKind.getTypeName().asString());
            SimpleType arrayType = k_2.getBuiltInTypeByClassName(builtIns, primitiveKind.getArrayTypeName().asString());
            enumMap.put(primitiveKind, arrayType);
            hashMap.put(type, arrayType);
            hashMap2.put(arrayType, type);
        }
        // The maps go in this order: kind to array type, type to array type, then array type to
        // element type.
        return new k_2.Primitives(enumMap, hashMap, hashMap2);
    }
}
