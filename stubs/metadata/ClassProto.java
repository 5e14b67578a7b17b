// Stand-in for kotlin-reflect's metadata ProtoBuf.Class (default instance only).
package metadata;

public final class ClassProto {
    public static final ClassProto DEFAULT_INSTANCE = new ClassProto();
}
