package androidx.datastore.preferences.protobuf;

import android.util.Log;

import result.Failure;

/** Reports errors of calls between the host and the Dart side. */
public final class f_2 {
    /** Logs the error and returns it as a Failure. */
    public static Failure u(String code, String message, Object details) {
        Failure failure = new Failure(code, message, details);
        Log.e("PigeonError", code + ": " + message);
        return failure;
    }
}
