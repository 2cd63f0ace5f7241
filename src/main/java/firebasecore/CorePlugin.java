/*
 * Holds the context per instance, while the auth-domain map is static, so every plugin instance in
 * the process reads and writes the same entries.
 */
package firebasecore;

import android.content.Context;

import java.util.HashMap;

/** The Firebase core plugin: its context, and the auth domain recorded for each app name. */
public final class CorePlugin {
    public static final HashMap<String, String> authDomains = new HashMap<>();

    public final Context context;

    public CorePlugin(Context context) {
        this.context = context;
    }
}
