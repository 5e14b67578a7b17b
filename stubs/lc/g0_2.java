// Stand-in for kotlin-reflect's kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleDescriptorImpl (getPackage o0).
package lc;

public interface g0_2 {
    ic.i0_2 o0(hd.c_2 fqName);
}
