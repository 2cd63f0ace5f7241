package backends;

import events.Event;

/** A transport backend. */
public interface Backend {
    /** Returns the event with the backend's metadata added. */
    Event decorate(Event event);
}
