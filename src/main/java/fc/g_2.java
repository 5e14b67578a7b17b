package fc;

import ic.i0_2;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Supplies the four packages in a fixed order: o_2.k, o_2.m, o_2.n, then o_2.l, each resolved in
 * the current module.
 */
public final class g_2 implements Function0<List<? extends i0_2>> {
    public final k_2 m;

    public g_2(k_2 builtIns) {
        this.m = builtIns;
    }

    @Override
    public final List<? extends i0_2> invoke() {
        k_2 builtIns = this.m;
        return Arrays.asList(builtIns.l().o0(o_2.k), builtIns.l().o0(o_2.m), builtIns.l().o0(o_2.n), builtIns.l().o0(o_2.l));
    }
}
