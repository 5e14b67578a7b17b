// Stand-in for kotlin-reflect's kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltIns (type only).
package hc;

public class g_2 extends fc.k_2 {
}
