// Stand-in for kotlin-reflect's metadata ProtoBuf.EnumEntry (default instance only).
package metadata;

public final class EnumEntryProto {
    public static final EnumEntryProto DEFAULT_INSTANCE = new EnumEntryProto();
}
