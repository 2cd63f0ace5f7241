/*
 * Declares the field descriptors that EncoderContext writes. NUMBER_FIELD is field number 1, so
 * its tag with the varint wire type is the byte 0x08.
 */
package descriptors;

/** Descriptors of the protobuf fields that are written. */
public final class ProtoFields {
    public static final Field NUMBER_FIELD = new Field("number", 1);

    /** A field's name and number. */
    public static final class Field {
        public final String name;
        public final int number;

        public Field(String name, int number) {
            this.name = name;
            this.number = number;
        }
    }
}
