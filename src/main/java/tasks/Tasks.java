/*
 * Blocks on a future and rethrows the failure that completed it.
 */
package tasks;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Waits for tasks. */
public final class Tasks {
    /** Waits for the task and returns its result, or throws its failure. */
    public static Object await(Future<?> task) throws Exception {
        try {
            return task.get();
        } catch (ExecutionException failed) {
            Throwable cause = failed.getCause();
            // Unwraps the ExecutionException so callers see the original Exception. If the cause
            // is an Error or null, the ExecutionException itself is thrown.
            throw cause instanceof Exception ? (Exception) cause : failed;
        }
    }
}
