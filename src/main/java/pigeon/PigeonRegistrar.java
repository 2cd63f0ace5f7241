/*
 * Bundles the messenger with a single instance manager and provides a codec that turns values into
 * and out of little-endian byte buffers. Encoding walks the value recursively. Any object that is
 * not null, Boolean, Integer, Long, String or List is written as marker 128 followed by its
 * identifier from the shared manager, and is registered first if it has none. Decoding reads the
 * same type bytes; for 128 it returns the bare identifier, not the instance. Each getCodec call
 * returns a fresh inner Codec with no state of its own, bound to this registrar.
 */
package pigeon;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import messaging.Messenger;

/** Holds what the proxy API wrappers share: the messenger to the Dart side, the instance manager and the codec. */
public final class PigeonRegistrar {
    public final Messenger binaryMessenger;
    /**
     * There is one manager per registrar, so identifiers written by every codec from this
     * registrar agree.
     */
    public final InstanceManager instanceManager = new InstanceManager();

    public PigeonRegistrar(Messenger binaryMessenger) {
        this.binaryMessenger = binaryMessenger;
    }

    public Codec getCodec() {
        return new Codec();
    }

    /**
     * Encodes values in the Flutter standard message format, little-endian, by type byte: 0 null, 1 true, 2 false,
     * 3 int, 4 long, 7 String, 12 List, and 128 for any other object, followed by its instance identifier.
     */
    public final class Codec {
        public ByteBuffer encode(Object value) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The output stream grows as needed. wrap then shares the final array and leaves the
            // position at 0, so the buffer is ready to read.
            write(out, value);
            return ByteBuffer.wrap(out.toByteArray());
        }

        public Object decode(ByteBuffer buffer) {
            // order() switches the caller's own buffer to little-endian, and each read advances
            // its position, so decoding consumes the buffer.
            return read(buffer.order(ByteOrder.LITTLE_ENDIAN));
        }

        private ByteBuffer bytes(int size) {
            // Scratch buffer in the codec's little-endian order, used to turn a single number into
            // its bytes.
            return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        }

        private void write(ByteArrayOutputStream out, Object value) {
            if (value == null || value instanceof Boolean) {
                // Null and Boolean share one branch: null writes 0, true writes 1 and false writes
                // 2, each as a single byte with no payload.
                out.write(value == null ? 0 : (Boolean) value ? 1 : 2);
            } else if (value instanceof Integer) {
                out.write(3);
                // Example: the int 5 becomes 3 followed by 05 00 00 00.
                out.writeBytes(bytes(4).putInt((Integer) value).array());
            } else if (value instanceof Long) {
                out.write(4);
                out.writeBytes(bytes(8).putLong((Long) value).array());
            } else if (value instanceof String) {
                byte[] utf8 = ((String) value).getBytes(UTF_8);
                // The size is the UTF-8 byte count, not the char count, so a character that takes
                // two bytes counts twice.
                writeSize(out, 7, utf8.length);
                out.writeBytes(utf8);
            } else if (value instanceof List) {
                // The raw List cast accepts elements of any type. Each element is written
                // recursively, so nested lists and instances inside lists are encoded too.
                writeSize(out, 12, ((List) value).size());
                for (Object item : (List) value) {
                    write(out, item);
                }
            } else {
                // The lookup comes first so that a known object keeps its identifier. Otherwise
                // the object is added here, which changes the shared manager as a side effect of
                // encoding.
                Long identifier = instanceManager.getIdentifier(value);
                out.write(128);
                // The identifier is a long, so the Long branch writes it: an object with
                // identifier 0 encodes as 128, then 4, then eight zero bytes.
                write(out, identifier != null ? identifier : instanceManager.addInstance(value));
            }
        }

        private void writeSize(ByteArrayOutputStream out, int type, int size) {
            out.write(type);
            // Sizes below 254 fit in the single byte. For example, a size of 300 writes 255
            // followed by 2C 01 00 00.
            if (size < 254) {
                out.write(size);
            } else {
                out.write(255);
                out.writeBytes(bytes(4).putInt(size).array());
            }
        }

        private Object read(ByteBuffer buffer) {
            // The byte is masked to 0 through 255 because Java bytes are signed, and 128 would
            // otherwise read as -128.
            int type = buffer.get() & 0xFF;
            switch (type) {
                case 0:
                    return null;
                case 1:
                case 2:
                    // Only 1 and 2 reach this line, so the comparison yields true for 1 and false
                    // for 2.
                    return type == 1;
                case 3:
                    return buffer.getInt();
                case 4:
                    return buffer.getLong();
                case 7:
                    // The size is read before the array is made, and buffer.get then throws if
                    // fewer bytes remain than the size claims.
                    byte[] utf8 = new byte[readSize(buffer)];
                    buffer.get(utf8);
                    return new String(utf8, UTF_8);
                case 12:
                    List<Object> list = new ArrayList<>();
                    // The loop counts down the declared size and reads one value per element; a
                    // size of 0 yields an empty list.
                    for (int size = readSize(buffer); size > 0; size--) {
                        list.add(read(buffer));
                    }
                    return list;
                case 128:
                    // Returns the value that follows the marker, which this encoder always writes
                    // as a Long identifier, not the instance it names.
                    return read(buffer);
                default:
                    // Any type byte not handled above, such as 5 or 13, is rejected.
                    throw new IllegalArgumentException("Message corrupted: unknown type " + type);
            }
        }

        private int readSize(ByteBuffer buffer) {
            int size = buffer.get() & 0xFF;
            // A first byte of 254 is followed by a 2-byte unsigned size read with getChar, and 255
            // by a 4-byte int. The encoder here only produces the single-byte form and the 255
            // form.
            return size < 254 ? size : size == 254 ? buffer.getChar() : buffer.getInt();
        }
    }
}
