// Stand-in for kotlin-reflect's kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor (type only).
package ic;

public interface e_2 extends g_2 {
}
