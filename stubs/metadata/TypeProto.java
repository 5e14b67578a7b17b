// Stand-in for kotlin-reflect's metadata ProtoBuf.Type (default instance only).
package metadata;

public final class TypeProto {
    public static final TypeProto DEFAULT_INSTANCE = new TypeProto();
}
