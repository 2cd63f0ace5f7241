/*
 * Runnable that completes a TaskSource with a response built from an app and the static
 * auth-domain map.
 */
package firebasecore;

import firebase.App;
import tasks.TaskSource;

/** Completes the task source with the app's initialization response. */
public final class InitializeTask implements Runnable {
    public final CorePlugin plugin;
    public final App app;
    public final TaskSource source;

    public InitializeTask(CorePlugin plugin, App app, TaskSource source) {
        this.plugin = plugin;
        this.app = app;
        this.source = source;
    }

    @Override
    public void run() {
        // The domain is looked up when the task runs, so a domain recorded after construction but
        // before the run is included, and an unknown name gives null.
        source.setResult(new InitializeResponse(app.name, app.options, CorePlugin.authDomains.get(app.name)));
    }
}
