// Stand-in for kotlin-reflect's kotlin.reflect.jvm.internal.impl.name.Name (asString e).
package hd;

public final class f_2 {
    private final String name;

    public f_2(String name) {
        this.name = name;
    }

    public String e() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
