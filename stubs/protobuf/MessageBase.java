// Stand-in for kotlin-reflect's shaded protobuf GeneratedMessageLite (its extension factories).
package protobuf;

import java.util.List;

public abstract class MessageBase {

    // GeneratedExtension
    public static final class Extension<C, T> {
    }

    // newSingularGeneratedExtension
    public static <C, T> Extension<C, T> singularExtension(C containingDefault, T defaultValue, Object messageDefault, int number, FieldType type, Class<?> singularType) {
        // Arguments are ignored here; the library's extension keeps number, type and defaults.
        return new Extension<>();
    }

    // newRepeatedGeneratedExtension
    public static <C, T> Extension<C, List<T>> repeatedExtension(C containingDefault, T messageDefault, int number, FieldType type, Class<?> singularType) {
        return new Extension<>();
    }
}
