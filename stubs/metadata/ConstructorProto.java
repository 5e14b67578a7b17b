// Stand-in for kotlin-reflect's metadata ProtoBuf.Constructor (default instance only).
package metadata;

public final class ConstructorProto {
    public static final ConstructorProto DEFAULT_INSTANCE = new ConstructorProto();
}
