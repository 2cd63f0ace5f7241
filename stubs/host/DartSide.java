package host;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import functions.UnaryCallback;
import messaging.Messenger;

/**
 * Stand-in for the Dart side behind the Flutter engine: hands each message to the handler registered for its
 * channel and returns that handler's reply, or null where none is registered.
 */
public final class DartSide implements Messenger {
    public final Map<String, Function<ByteBuffer, ByteBuffer>> handlers = new HashMap<>();

    @Override
    public void send(String channel, ByteBuffer message, UnaryCallback reply) {
        Function<ByteBuffer, ByteBuffer> handler = handlers.get(channel);
        reply.call(handler == null ? null : handler.apply(message));
    }
}
