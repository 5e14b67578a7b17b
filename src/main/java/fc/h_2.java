package fc;

import java.util.EnumMap;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;

public final class h_2 implements Function0<k_2.a_2> {
    public final k_2 m;

    public h_2(k_2 builtIns) {
        this.m = builtIns;
    }

    @Override
    public final k_2.a_2 invoke() {
        EnumMap enumMap = new EnumMap(PrimitiveType.class);
        HashMap hashMap = new HashMap();
        HashMap hashMap2 = new HashMap();
        // Each primitive kind is stored with its array type both ways, so a type finds its array
        // type and the array type finds its element type.
        for (PrimitiveType primitiveKind : PrimitiveType.values()) {
            k_2 builtIns = this.m;
            SimpleType type = k_2.getBuiltInTypeByClassName(builtIns, primitiveKind.getTypeName().asString());
            SimpleType arrayType = k_2.getBuiltInTypeByClassName(builtIns, primitiveKind.getArrayTypeName().asString());
            enumMap.put(primitiveKind, arrayType);
            hashMap.put(type, arrayType);
            hashMap2.put(arrayType, type);
        }
        return new k_2.a_2(enumMap, hashMap, hashMap2);
    }
}
