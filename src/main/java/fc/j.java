package fc;

import kotlin.jvm.functions.Function0;

import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleDescriptorImpl;

public final class j implements Function0 {
    public final k_2 y;
    public final ModuleDescriptorImpl m;

    public j(hc.g_2 builtIns, ModuleDescriptorImpl module) {
        this.y = builtIns;
        this.m = module;
    }

    @Override
    public final Object invoke() {
        k_2 builtIns = this.y;
        ModuleDescriptorImpl currentModule = builtIns.builtInsModule;
        ModuleDescriptorImpl module = this.m;
        // The module can be set only once. A second call throws, even when it passes the same
        // module.
        if (currentModule != null) {
            throw new AssertionError("Built-ins module is already set: " + builtIns.builtInsModule + " (attempting to reset to " + module + ")");
        }
        builtIns.builtInsModule = module;
        return null;
    }
}
