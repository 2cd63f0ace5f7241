/*
 * Maps a reply to an Outcome and returns whatever the callback returns. A non-list reply becomes a
 * logged channel-error Failure. A list with more than one element becomes a logged Failure built
 * from its code, message and details. Any other list becomes Empty.
 */
package replies;

import java.util.List;

import functions.UnaryCallback;
import result.Empty;
import result.Failure;
import result.Outcome;

/** Turns the Dart side's reply to a callback into an Outcome for the callback. */
public final class ReplyAdapter implements UnaryCallback {
    public final int kind;
    public final UnaryCallback callback;

    public ReplyAdapter(int kind, UnaryCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public Object call(Object reply) {
        // A null reply also lands here, because instanceof is false for null.
        if (!(reply instanceof List)) {
            return callback.call(new Outcome(Failure.report("channel-error", "Unable to establish connection on channel.", "")));
        }
        List list = (List) reply;
        // The first three elements are read as the code, the message and the details, in that
        // order.
        if (list.size() > 1) {
            return callback.call(new Outcome(Failure.report((String) list.get(0), (String) list.get(1), list.get(2))));
        }
        return callback.call(new Outcome(Empty.INSTANCE));
    }
}
