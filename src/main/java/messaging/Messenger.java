package messaging;

import java.nio.ByteBuffer;

import functions.UnaryCallback;

/** Sends binary messages to the Dart side; the Flutter engine hands it in. */
public interface Messenger {
    /** Sends the message on the channel; the reply gets the Dart side's answer, or null when no handler answers. */
    void send(String channel, ByteBuffer message, UnaryCallback reply);
}
