/*
 * Builds a table that maps each EventNames constant's ordinal to a fixed case number from 1 to 6.
 * A switch can then branch on these fixed numbers, so it does not depend on the order in which the
 * enum declares its constants.
 */
package app.stats.storage;

import com.pelririx.android.stats.events.EventNames;

/**
 * Maps {@link EventNames} constants to switch case indexes.
 */
public abstract class EventNameOrdinals {
    /**
     * The table is sized to the number of constants present at runtime. Any slot not assigned
     * below stays 0, which matches none of the case numbers 1 to 6.
     */
    public static final int[] $SwitchMap$com$pelririx$android$stats$events$EventNames = new int[EventNames.values().length];

    static {
        // A constant missing at runtime is skipped
        try {
            $SwitchMap$com$pelririx$android$stats$events$EventNames[EventNames.AD_VIEWED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pelririx$android$stats$events$EventNames[EventNames.PURCHASE_UPDATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pelririx$android$stats$events$EventNames[EventNames.PURCHASE_CURRENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pelririx$android$stats$events$EventNames[EventNames.PURCHASE_HISTORY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pelririx$android$stats$events$EventNames[EventNames.PRODUCTS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pelririx$android$stats$events$EventNames[EventNames.DAU.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
