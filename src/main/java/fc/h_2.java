package fc;

import java.util.EnumMap;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;

import yd.m0;

public final class h_2 implements Function0<k_2.a_2> {
    public final k_2 m;

    public h_2(k_2 builtIns) {
        this.m = builtIns;
    }

    @Override
    public final k_2.a_2 invoke() {
        EnumMap enumMap = new EnumMap(l_2.class);
        HashMap hashMap = new HashMap();
        HashMap hashMap2 = new HashMap();
        // Each primitive kind is stored with its array type both ways, so a type finds its array
        // type and the array type finds its element type.
        for (l_2 primitiveKind : l_2.values()) {
            k_2 builtIns = this.m;
            m0 type = k_2.b(builtIns, primitiveKind.m.e());
            m0 arrayType = k_2.b(builtIns, primitiveKind.y.e());
            enumMap.put(primitiveKind, arrayType);
            hashMap.put(type, arrayType);
            hashMap2.put(arrayType, type);
        }
        return new k_2.a_2(enumMap, hashMap, hashMap2);
    }
}
