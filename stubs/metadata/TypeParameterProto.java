// Stand-in for kotlin-reflect's metadata ProtoBuf.TypeParameter (default instance only).
package metadata;

public final class TypeParameterProto {
    public static final TypeParameterProto DEFAULT_INSTANCE = new TypeParameterProto();
}
