/*
 * Appends tag and value pairs to an in-memory buffer as base-128 varints.
 */
package encoders;

import java.io.ByteArrayOutputStream;

import descriptors.ProtoFields;

/** Writes fields as protobuf varints. */
public final class EncoderContext {
    public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    /** Writes the field's number with the varint wire type, then the value. */
    public void add(ProtoFields.Field field, long value) {
        // Shifting the number left by 3 leaves wire type 0 (varint) in the low bits.
        writeVarint((long) field.number << 3);
        writeVarint(value);
    }

    private void writeVarint(long value) {
        // Seven bits per byte, lowest group first, with the high bit set on every byte but the
        // last. For example, 300 is written as 0xAC 0x02, and a negative value is treated as
        // unsigned and takes ten bytes.
        while ((value & ~0x7FL) != 0) {
            bytes.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        bytes.write((int) value);
    }
}
