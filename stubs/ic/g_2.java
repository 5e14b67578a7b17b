// Stand-in for kotlin-reflect's kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor (type only).
package ic;

public interface g_2 {
}
