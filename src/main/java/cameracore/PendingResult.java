/*
 * Holds the callback that a camera result is later delivered to, either as an error through
 * onError or as a list through onSuccess.
 */
package cameracore;

import java.util.List;

/** A camera result still to be delivered to the caller's callback. */
public final class PendingResult {
    public final Callback callback;

    public PendingResult(Callback callback) {
        this.callback = callback;
    }

    /** Gets the result: an error, or the list. */
    public interface Callback {
        void onError(Throwable error);

        void onSuccess(List result);
    }
}
