package app.core.matchers;

import yd.Item;
import yd.Point;

public interface PairMatcher {
    /**
     * Built once when the interface initializes. Every caller shares the factory's single Defaults
     * instance.
     */
    public static final PairMatcherImpl DEFAULT = createDefault();

    public interface ItemMatcher {
        boolean matches(Item item, Item item2);
    }

    static PairMatcherImpl createDefault() {
        PairMatcherFactory.Companion.getClass();
        return PairMatcherFactory.Defaults.INSTANCE;
    }

    boolean matches(Point point, Point point2);
}
