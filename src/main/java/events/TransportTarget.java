/*
 * Names, by a single string, the backend that sends the events for this target.
 */
package events;

/** Where events are sent: the name of the backend that sends them. */
public final class TransportTarget {
    public final String backendName;

    public TransportTarget(String backendName) {
        this.backendName = backendName;
    }
}
