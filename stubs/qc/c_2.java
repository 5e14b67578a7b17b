// Stand-in for kotlin-reflect's kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation.
package qc;

public enum c_2 {
    FROM_BUILTINS
}
