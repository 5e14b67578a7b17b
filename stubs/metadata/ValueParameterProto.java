// Stand-in for kotlin-reflect's metadata ProtoBuf.ValueParameter (default instance only).
package metadata;

public final class ValueParameterProto {
    public static final ValueParameterProto DEFAULT_INSTANCE = new ValueParameterProto();
}
