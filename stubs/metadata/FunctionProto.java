// Stand-in for kotlin-reflect's metadata ProtoBuf.Function (default instance only).
package metadata;

public final class FunctionProto {
    public static final FunctionProto DEFAULT_INSTANCE = new FunctionProto();
}
