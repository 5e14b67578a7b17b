// Stand-in for kotlin-reflect's metadata ProtoBuf.Package (default instance only).
package metadata;

public final class PackageProto {
    public static final PackageProto DEFAULT_INSTANCE = new PackageProto();
}
