// Stand-in for kotlin-reflect's shaded protobuf ExtensionRegistryLite.
package protobuf;

import java.util.ArrayList;
import java.util.List;

public final class ExtensionCatalog {
    public final List<MessageBase.Extension<?, ?>> extensions = new ArrayList<>();

    public void add(MessageBase.Extension<?, ?> extension) {
        extensions.add(extension);
    }
}
