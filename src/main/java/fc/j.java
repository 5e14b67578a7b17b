package fc;

import kotlin.jvm.functions.Function0;

import lc.g0_2;

public final class j implements Function0 {
    public final k_2 y;
    public final g0_2 m;

    public j(hc.g_2 builtIns, g0_2 module) {
        this.y = builtIns;
        this.m = module;
    }

    @Override
    public final Object invoke() {
        k_2 builtIns = this.y;
        g0_2 currentModule = builtIns.a;
        g0_2 module = this.m;
        // The module can be set only once. A second call throws, even when it passes the same
        // module.
        if (currentModule != null) {
            throw new AssertionError("Built-ins module is already set: " + builtIns.a + " (attempting to reset to " + module + ")");
        }
        builtIns.a = module;
        return null;
    }
}
