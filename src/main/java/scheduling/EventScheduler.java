/*
 * Holds the string-keyed backend map and the event store that tasks such as StoreEventTask write
 * through. Beyond a shared logger it has no behavior of its own.
 */
package scheduling;

import java.util.Map;
import java.util.logging.Logger;

import backends.Backend;
import store.EventStore;

/** Schedules transport events: the target's backend decorates each event and the store persists it. */
public final class EventScheduler {
    public static final Logger LOGGER = Logger.getLogger(EventScheduler.class.getName());

    public final Map<String, Backend> backends;
    public final EventStore guard;

    public EventScheduler(Map<String, Backend> backends, EventStore guard) {
        this.backends = backends;
        this.guard = guard;
    }
}
