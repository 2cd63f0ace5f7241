/*
 * Keeps an in-memory list of events per target, appended in call order, with every access under
 * one private lock. runCritical lets a caller run several steps under that same lock, and persist
 * and loadEvents reenter it without blocking.
 */
package store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import events.Event;
import events.TransportTarget;

/** Persists events per target, in order. */
public final class EventStore {
    private final Object lock = new Object();
    private final Map<TransportTarget, List<Event>> events = new HashMap<>();

    /** Runs the section under the store's lock. */
    public void runCritical(Runnable section) {
        synchronized (lock) {
            section.run();
        }
    }

    public void persist(TransportTarget target, Event event) {
        synchronized (lock) {
            // A target's list is created on its first event. Targets are keyed by their equals and
            // hashCode.
            events.computeIfAbsent(target, key -> new ArrayList<>()).add(event);
        }
    }

    public List<Event> loadEvents(TransportTarget target) {
        synchronized (lock) {
            // Returns a copy, so callers cannot change the stored list and later persists do not
            // show up in it; an unknown target yields an empty list.
            return new ArrayList<>(events.getOrDefault(target, new ArrayList<>()));
        }
    }
}
