/*
 * Immutable error record. Its report factory also writes one line to the Android log under the tag
 * PigeonError.
 */
package result;

import android.util.Log;

/** An error reported by a call: its code, message and details. */
public final class Failure {
    public final String code;
    public final String message;
    public final Object details;

    public Failure(String code, String message, Object details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }

    /** Logs the error and returns it as a Failure. */
    public static Failure report(String code, String message, Object details) {
        Failure failure = new Failure(code, message, details);
        // The log line is the code, a colon, a space and the message, for example "channel-error:
        // Unable to establish connection on channel."; details are not logged.
        Log.e("PigeonError", code + ": " + message);
        return failure;
    }
}
