/*
 * Holds a payload and a metadata map by reference; DefaultBackend builds a new Event rather than
 * changing an existing one.
 */
package events;

import java.util.Map;

/** A transport event: its payload and metadata. */
public final class Event {
    public final byte[] payload;
    public final Map<String, String> metadata;

    public Event(byte[] payload, Map<String, String> metadata) {
        this.payload = payload;
        this.metadata = metadata;
    }
}
