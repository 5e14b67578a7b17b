// Stand-in for kotlin-reflect's metadata ProtoBuf.Annotation (with Argument.Value); default instances only.
package metadata;

public final class AnnotationProto {
    public static final AnnotationProto DEFAULT_INSTANCE = new AnnotationProto();

    public static final class Argument {

        public static final class Value {
            public static final Value DEFAULT_INSTANCE = new Value();
        }
    }
}
