/*
 * Callback that ignores the outcome it receives and always returns Empty.INSTANCE; call never
 * reads the stored kind.
 */
package pigeon;

import functions.UnaryCallback;
import result.Empty;

/** Receives the outcome of a callback sent to the Dart side; a failure was already reported where it was made. */
public final class ReplyCallback implements UnaryCallback {
    public final int kind;

    public ReplyCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Object call(Object outcome) {
        return Empty.INSTANCE;
    }
}
