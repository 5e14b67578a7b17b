// Stand-in for kotlin-reflect's kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType (typeName m, arrayTypeName y).
package fc;

public enum l_2 {
    BOOLEAN("Boolean"), CHAR("Char"), BYTE("Byte"), SHORT("Short"), INT("Int"), FLOAT("Float"), LONG("Long"), DOUBLE("Double");

    public final hd.f_2 m;
    public final hd.f_2 y;

    l_2(String typeName) {
        this.m = new hd.f_2(typeName);
        this.y = new hd.f_2(typeName + "Array");
    }
}
