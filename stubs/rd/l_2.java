// Stand-in for kotlin-reflect's kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope (getContributedClassifier g).
package rd;

public interface l_2 {
    ic.g_2 g(hd.f_2 name, qc.c_2 location);
}
