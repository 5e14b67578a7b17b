/*
 * Declares matching checks over Kotlin types and their type constructors, and exposes one shared
 * default type checker. DEFAULT is filled when the interface initializes, by asking
 * NewKotlinTypeChecker's companion for its default instance.
 */
package app.core.matchers;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.checker.NewKotlinTypeChecker;
import kotlin.reflect.jvm.internal.impl.types.checker.NewKotlinTypeCheckerImpl;

public interface PairMatcher {
    /**
     * Built once when the interface initializes. Every caller shares the companion's single Default
     * instance.
     */
    public static final NewKotlinTypeCheckerImpl DEFAULT = createDefault();

    public interface ItemMatcher {
        boolean matches(TypeConstructor constructor, TypeConstructor constructor2);
    }

    static NewKotlinTypeCheckerImpl createDefault() {
        // The getClass call only forces a null check on the companion before it is used.
        NewKotlinTypeChecker.Companion.getClass();
        return NewKotlinTypeChecker.Companion.getDefault();
    }

    boolean matches(KotlinType type, KotlinType type2);
}
