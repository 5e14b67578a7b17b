/*
 * Builds, each time it is invoked, the list of package views that the builtIns module returns for
 * four standard package names.
 */
package fc;

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageViewDescriptor;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Supplies the four packages in a fixed order: kotlin, kotlin.collections, kotlin.ranges, then
 * kotlin.annotation, each resolved in the current module.
 */
public final class DefaultImportedPackagesSupplier implements Function0<List<? extends PackageViewDescriptor>> {
    public final k_2 builtIns;

    public DefaultImportedPackagesSupplier(k_2 builtIns) {
        this.builtIns = builtIns;
    }

    @Override
    public final List<? extends PackageViewDescriptor> invoke() {
        k_2 builtIns = this.builtIns;
        // The module is fetched again for every entry. Arrays.asList gives a fixed-size list, so
        // callers can replace entries but not add or remove them.
        return Arrays.asList(builtIns.getBuiltInsModule().getPackage(StandardNames.BUILT_INS_PACKAGE_FQ_NAME), builtIns.getBuiltInsModule().getPackage(StandardNames.COLLECTIONS_PACKAGE_FQ_NAME), builtIns.getBuiltInsModule().getPackage(StandardNames.RANGES_PACKAGE_FQ_NAME), builtIns.getBuiltInsModule().getPackage(StandardNames.ANNOTATION_PACKAGE_FQ_NAME));
    }
}
