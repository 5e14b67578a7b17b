// Stand-in for kotlin.Pair ("key" to value); kotlin.Pair is final, so this holds the real Pair that MapUtils.mapOf hands on.
package core;

public final class KeyValuePair {
    public final kotlin.Pair<String, Object> pair;

    public KeyValuePair(String first, Object second) {
        this.pair = new kotlin.Pair<>(first, second);
    }
}
