/*
 * Binds a channel name to a messenger and a codec. send encodes the message, passes it to the
 * messenger under that name, and decodes the raw reply before handing it to the callback.
 */
package channels;

import java.nio.ByteBuffer;

import functions.UnaryCallback;
import messaging.Messenger;
import pigeon.PigeonRegistrar;

/** A named channel that encodes messages with a codec, sends them through a messenger and decodes the replies. */
public final class BasicChannel {
    public final Messenger messenger;
    public final String name;
    public final PigeonRegistrar.Codec codec;

    public BasicChannel(Messenger messenger, String name, PigeonRegistrar.Codec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** Sends the message; the handler gets the decoded reply, or null when the Dart side gave none. */
    public void send(Object message, UnaryCallback handler) {
        // A null reply skips decoding, so the handler must accept null.
        messenger.send(name, codec.encode(message), reply -> handler.call(reply == null ? null : codec.decode((ByteBuffer) reply)));
    }
}
