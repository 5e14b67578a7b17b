// Stand-in for kotlin-reflect's shaded protobuf WireFormat.FieldType.
package protobuf;

public enum FieldType {
    /**
     * Only two constants here; the library enum lists every wire type.
     */
    INT32, MESSAGE
}
