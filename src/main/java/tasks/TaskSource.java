/*
 * Exposes a CompletableFuture that setResult or setException completes. After the first
 * completion, later calls leave it unchanged.
 */
package tasks;

import java.util.concurrent.CompletableFuture;

/** Completes its task with a result or a failure. */
public final class TaskSource {
    public final CompletableFuture<Object> task = new CompletableFuture<>();

    public void setResult(Object result) {
        task.complete(result);
    }

    public void setException(Exception error) {
        task.completeExceptionally(error);
    }
}
