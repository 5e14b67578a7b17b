// Stand-in for kotlin-reflect's kotlin.reflect.jvm.internal.impl.descriptors.PackageViewDescriptor (getMemberScope r).
package ic;

public interface i0_2 {
    rd.l_2 r();
}
