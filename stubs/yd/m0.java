// Stand-in for kotlin-reflect's kotlin.reflect.jvm.internal.impl.types.SimpleType (type only).
package yd;

public class m0 {
}
