// Stand-in for kotlin-reflect's shaded protobuf ExtensionRegistryLite.
package protobuf;

public final class ExtensionCatalog {
    /**
     * Keeps nothing in this stub, unlike ExtensionRegistryLite, which records the extension.
     */
    public void add(MessageBase.Extension<?, ?> extension) {
    }
}
