// Stand-in for kotlin-reflect's kotlin.reflect.jvm.internal.impl.types.TypeConstructor (type only).
package yd;

public interface Item {
}
