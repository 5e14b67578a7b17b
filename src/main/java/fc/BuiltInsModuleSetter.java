/*
 * When invoked, stores the given module into the builtIns object's builtInsModule field and
 * returns null as its Function0 result.
 */
package fc;

import kotlin.jvm.functions.Function0;

import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleDescriptorImpl;

public final class BuiltInsModuleSetter implements Function0 {
    public final k_2 builtIns;
    public final ModuleDescriptorImpl module;

    public BuiltInsModuleSetter(hc.g_2 builtIns, ModuleDescriptorImpl module) {
        this.builtIns = builtIns;
        this.module = module;
    }

    @Override
    public final Object invoke() {
        k_2 builtIns = this.builtIns;
        ModuleDescriptorImpl currentModule = builtIns.builtInsModule;
        ModuleDescriptorImpl module = this.module;
        // The module can be set only once. A second call throws, even when it passes the same
        // module.
        if (currentModule != null) {
            throw new AssertionError("Built-ins module is already set: " + builtIns.builtInsModule + " (attempting to reset to " + module + ")");
        }
        // The field is written only after the null check, so a failed second call leaves the first
        // module in place.
        builtIns.builtInsModule = module;
        return null;
    }
}
