package fc;

import lc.g0_2;

public final class i_2 implements sb.k_2 {
    public final k_2 m;

    public i_2(k_2 builtIns) {
        this.m = builtIns;
    }

    @Override
    public final Object invoke(Object o) {
        hd.f_2 fqName = (hd.f_2) o;
        g0_2 module = this.m.l();
        hd.c_2 builtInsPackage = o_2.k;
        rd.l_2 scope = module.o0(builtInsPackage).r();
        if (scope == null) {
            // reports the unexpected null value
            k_2.a(11);
            throw null;
        }
        // Lookup stays in the o_2.k package scope. A missing name or a classifier that is not a
        // class fails with an assertion and never returns null.
        ic.g_2 classifier = scope.g(fqName, qc.c_2.FROM_BUILTINS);
        if (classifier == null) {
            throw new AssertionError("Built-in class " + builtInsPackage.c(fqName) + " is not found");
        }
        if (classifier instanceof ic.e_2) {
            return (ic.e_2) classifier;
        }
        throw new AssertionError("Must be a class descriptor " + fqName + ", but was " + classifier);
    }
}
