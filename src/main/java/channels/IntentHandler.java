/*
 * Single-method interface that receives an Intent to act on.
 */
package channels;

import android.content.Intent;

/** Handles an intent; the caller hands it in. */
public interface IntentHandler {
    void handle(Intent intent);
}
