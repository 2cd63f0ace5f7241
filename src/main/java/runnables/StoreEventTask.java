/*
 * Runnable that, for kind 2, appends the event to the scheduler's store under the target; any
 * other kind does nothing when run.
 */
package runnables;

import events.Event;
import events.TransportTarget;
import scheduling.EventScheduler;

/** A store section of a scheduler; kind 2 persists the event for the target. */
public final class StoreEventTask implements Runnable {
    public final EventScheduler scheduler;
    public final TransportTarget target;
    public final Event event;
    public final int kind;

    public StoreEventTask(EventScheduler scheduler, TransportTarget target, Event event, int kind) {
        this.scheduler = scheduler;
        this.target = target;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            // persist takes the store's own lock, and Java monitors are reentrant, so this call
            // works both on its own and inside runCritical.
            scheduler.guard.persist(target, event);
        }
    }
}
