// Stand-in for kotlin.collections.MapsKt.mapOf(pair) (a one-entry map).
package androidx.activity;

import core.KeyValuePair;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class MapUtils {
    private MapUtils() {
    }

    public static Map<String, Object> mapOf(KeyValuePair pair) {
        return MapsKt.mapOf(pair.pair);
    }
}
