/*
 * Hands each reply to a ReplyAdapter built from the same kind and callback, so its result is
 * whatever that adapter returns.
 */
package pigeon;

import functions.UnaryCallback;
import replies.ReplyAdapter;

/** Turns the Dart side's reply into an Outcome for the callback, as ReplyAdapter does. */
public final class ReplyForwarder implements UnaryCallback {
    public final ReplyAdapter adapter;

    public ReplyForwarder(int kind, UnaryCallback callback) {
        this.adapter = new ReplyAdapter(kind, callback);
    }

    @Override
    public Object call(Object reply) {
        return adapter.call(reply);
    }
}
