// Stand-in for kotlin.collections.CollectionsKt: copyOf = toList, singleItem = firstOrNull.
package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static <T> List<T> copyOf(List<? extends T> list) {
        return CollectionsKt.toList(list);
    }

    public static <T> T singleItem(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }
}
