// Stand-in for kotlin-reflect's shaded protobuf GeneratedMessageLite (its extension factories).
package protobuf;

import java.util.List;

public abstract class MessageBase {

    // GeneratedExtension
    public static final class Extension<C, T> {
        public final C containingDefault;
        public final int number;
        public final FieldType type;

        Extension(C containingDefault, int number, FieldType type) {
            this.containingDefault = containingDefault;
            this.number = number;
            this.type = type;
        }
    }

    // newSingularGeneratedExtension
    public static <C, T> Extension<C, T> singularExtension(C containingDefault, T defaultValue, Object messageDefault, int number, FieldType type, Class<?> singularType) {
        return new Extension<>(containingDefault, number, type);
    }

    // newRepeatedGeneratedExtension
    public static <C, T> Extension<C, List<T>> repeatedExtension(C containingDefault, T messageDefault, int number, FieldType type, Class<?> singularType) {
        return new Extension<>(containingDefault, number, type);
    }
}
