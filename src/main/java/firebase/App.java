/*
 * Keeps a process-wide registry of apps by name. initialize is the only way to create an app, and
 * it checks and registers the name under one lock, so two threads cannot both claim it.
 */
package firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** A Firebase app: its name and options; each name is taken by one app. */
public final class App {
    private static final Map<String, App> APPS = new HashMap<>();

    public final AppOptions options;
    public final String name;

    private App(AppOptions options, String name) {
        this.options = options;
        this.name = name;
    }

    /** Initializes a new app under the name; a name already in use is refused. */
    public static App initialize(Context context, AppOptions options, String name) {
        synchronized (APPS) {
            // A repeated name throws and leaves the existing app in place. Nothing removes
            // entries, so a name stays taken for the life of the class.
            if (APPS.containsKey(name)) {
                throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
            }
            App app = new App(options, name);
            APPS.put(name, app);
            return app;
        }
    }
}
