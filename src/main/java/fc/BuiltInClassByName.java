/*
 * Maps a class's simple name to its ClassDescriptor among the built-ins. The lookup runs in the
 * kotlin package of the module returned by builtIns.getBuiltInsModule. As a raw Function1, it
 * takes the argument as Object, which must be a Name or the cast throws ClassCastException.
 */
package fc;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleDescriptorImpl;
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

public final class BuiltInClassByName implements Function1 {
    public final k_2 builtIns;

    public BuiltInClassByName(k_2 builtIns) {
        this.builtIns = builtIns;
    }

    @Override
    public final Object invoke(Object o) {
        Name simpleName = (Name) o;
        ModuleDescriptorImpl module = this.builtIns.getBuiltInsModule();
        FqName builtInsPackage = StandardNames.BUILT_INS_PACKAGE_FQ_NAME;
        MemberScope scope = module.getPackage(builtInsPackage).getMemberScope();
        if (scope == null) {
            // reports the unexpected null value
            k_2.reportNull(11);
            // throw null raises a NullPointerException after the report call, so a null scope
            // never reaches the lookup.
            throw null;
        }
        // Lookup stays in the kotlin package scope. A missing name or a classifier that is not a
        // class fails with an assertion and never returns null.
        ClassifierDescriptor classifier = scope.getContributedClassifier(simpleName, NoLookupLocation.FROM_BUILTINS);
        if (classifier == null) {
            // For example, a name Foo absent from the scope gives this message with kotlin.Foo as
            // the full name.
            throw new AssertionError("Built-in class " + builtInsPackage.child(simpleName) + " is not found");
        }
        if (classifier instanceof ClassDescriptor) {
            return (ClassDescriptor) classifier;
        }
        throw new AssertionError("Must be a class descriptor " + simpleName + ", but was " + classifier);
    }
}
