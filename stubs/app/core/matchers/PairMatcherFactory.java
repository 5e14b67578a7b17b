// Stand-in for kotlin-reflect's NewKotlinTypeChecker (Companion and Companion.Default as Defaults.INSTANCE).
package app.core.matchers;

public final class PairMatcherFactory {
    public static final PairMatcherFactory Companion = new PairMatcherFactory();

    private PairMatcherFactory() {
    }

    public static final class Defaults {
        public static final PairMatcherImpl INSTANCE = new PairMatcherImpl();
    }
}
