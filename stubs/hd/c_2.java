// Stand-in for kotlin-reflect's kotlin.reflect.jvm.internal.impl.name.FqName (child c).
package hd;

public final class c_2 {
    private final String name;

    public c_2(String name) {
        this.name = name;
    }

    public c_2 c(f_2 child) {
        return new c_2(name + "." + child.e());
    }

    @Override
    public String toString() {
        return name;
    }
}
