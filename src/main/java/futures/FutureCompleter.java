/*
 * Wraps a CompletableFuture so that one side completes it with a value or an error while another
 * reads the public future. The first completion wins and later ones are ignored.
 */
package futures;

import java.util.concurrent.CompletableFuture;

/** Completes a future that the caller reads. */
public final class FutureCompleter {
    public final CompletableFuture<Object> future = new CompletableFuture<>();

    public void set(Object value) {
        future.complete(value);
    }

    public void setException(Throwable error) {
        future.completeExceptionally(error);
    }
}
