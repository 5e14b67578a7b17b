// Stand-in for kotlin.collections.CollectionsKt.arrayListOf(vararg elements).
package lists;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class ArrayListFactory {
    private ArrayListFactory() {
    }

    public static <T> ArrayList<T> of(T[] elements) {
        return CollectionsKt.arrayListOf(elements);
    }
}
