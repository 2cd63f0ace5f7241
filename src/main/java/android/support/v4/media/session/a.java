package android.support.v4.media.session;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Waits for tasks. */
public final class a {
    /** Waits for the task and returns its result, or throws its failure. */
    public static Object a(Future<?> task) throws Exception {
        try {
            return task.get();
        } catch (ExecutionException failed) {
            Throwable cause = failed.getCause();
            throw cause instanceof Exception ? (Exception) cause : failed;
        }
    }
}
