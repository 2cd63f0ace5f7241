/*
 * Posts delayed work to a Handler and returns a Future over it.
 */
package executors;

import android.os.Handler;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Schedules runnables on a handler. */
public final class HandlerScheduler {
    public final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    /** Runs the runnable after the delay; cancelling the returned future stops the run. */
    public Future<?> schedule(Runnable runnable, long delay, TimeUnit unit) {
        // Wrapping the runnable in a FutureTask means a cancel before the post fires turns the
        // later run into a no-op, while the posted message itself stays queued.
        FutureTask<Void> task = new FutureTask<>(runnable, null);
        handler.postDelayed(task, unit.toMillis(delay));
        return task;
    }
}
