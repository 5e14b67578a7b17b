// Stand-in for kotlin-reflect's kotlin.reflect.jvm.internal.impl.types.KotlinType (type only).
package yd;

public interface Point {
}
