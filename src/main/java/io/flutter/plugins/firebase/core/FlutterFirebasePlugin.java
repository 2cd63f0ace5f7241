/*
 * Exposes one process-wide cached thread pool, created when the class loads, which starts threads
 * on demand and reuses idle ones.
 */
package io.flutter.plugins.firebase.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** What the Firebase plugins share: the cached thread pool that runs their work. */
public final class FlutterFirebasePlugin {
    public static final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
}
