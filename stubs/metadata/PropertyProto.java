// Stand-in for kotlin-reflect's metadata ProtoBuf.Property (default instance only).
package metadata;

public final class PropertyProto {
    public static final PropertyProto DEFAULT_INSTANCE = new PropertyProto();
}
