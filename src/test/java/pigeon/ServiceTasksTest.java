/*
 * Robolectric tests that call run() directly on tasks and check how each kind finishes. Events go
 * through an EventScheduler into the shared EventStore, and each event's outcome is collected in a
 * list. The emoji font is loaded by a FontLoaderTask on a one-thread executor, served by the
 * EmojiFontProvider registered under Robolectric, and the result reaches a LoadCallback. Intents
 * are handed to an IntentHandler, and apps are started through CorePlugin; in both cases the
 * result is read back from a TaskSource's task.
 */
package pigeon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import backendimpl.DefaultBackend;
import backends.Backend;
import channels.IntentHandler;
import emoji.FontLoaderTask;
import events.Event;
import events.TransportTarget;
import firebasecore.CorePlugin;
import firebasecore.InitializeResponse;
import firebasecore.PigeonOptions;
import fonts.LoadCallback;
import host.EmojiFontProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import scheduling.EventScheduler;
import store.EventStore;
import tasks.TaskSource;

@RunWith(RobolectricTestRunner.class)
public class ServiceTasksTest {
    /**
     * JUnit makes a new instance for each test method, so events stored in one test are not seen
     * by another.
     */
    private final EventStore store = new EventStore();
    /**
     * Holds one entry per scheduled event, in call order: null when it succeeded, otherwise the
     * exception.
     */
    private final List<Exception> outcomes = new ArrayList<>();

    /**
     * Each call builds a new EventScheduler over the given backends but the same store. It runs on
     * the calling thread, and the tests read the store right afterwards, so scheduling is expected
     * to finish before run() returns.
     */
    private void schedule(Map<String, Backend> backends, TransportTarget target, Event event) {
        new CallbackTask(new EventScheduler(backends, store), target, outcomes::add, event).run();
    }

    @Test
    public void decoratedEventsAreStoredInOrder() {
        TransportTarget target = new TransportTarget("cct");
        schedule(Map.of("cct", new DefaultBackend()), target, new Event(new byte[] {1}, Map.of("kind", "first")));
        schedule(Map.of("cct", new DefaultBackend()), target, new Event(new byte[] {2}, Map.of()));
        List<Event> stored = store.loadEvents(target);
        // Index 0 holds the first event, so events are expected back in insertion order, and
        // scheduling is expected to add the "model" entry to the metadata.
        assertEquals(2, stored.size());
        assertArrayEquals(new byte[] {2}, stored.get(1).payload);
        assertEquals("first", stored.get(0).metadata.get("kind"));
        assertEquals(Build.MODEL, stored.get(0).metadata.get("model"));
        // Arrays.asList is used because List.of rejects null elements.
        assertEquals(Arrays.asList(null, null), outcomes);
    }

    @Test
    public void unknownBackendOrFailureIsLoggedAndStoresNothing() {
        List<String> warnings = new ArrayList<>();
        // Every record is recorded, and the filter then returns false for it, so warnings are
        // captured but never printed. The filter stays set on the static LOGGER after this test.
        EventScheduler.LOGGER.setFilter(record -> !warnings.add(record.getMessage()));
        TransportTarget target = new TransportTarget("missing");
        // An empty backend map means the name "missing" is not registered. Both the warning and
        // the outcome are expected to carry the same message.
        schedule(Map.of(), target, new Event(new byte[0], Map.of()));
        // Null metadata is expected to make scheduling throw a NullPointerException, which is
        // logged with the prefix "Error scheduling event ".
        schedule(Map.of("missing", new DefaultBackend()), target, new Event(new byte[0], null));
        assertEquals("Transport backend 'missing' is not registered", warnings.get(0));
        assertTrue(warnings.get(1).startsWith("Error scheduling event "));
        assertEquals(warnings.get(0), outcomes.get(0).getMessage());
        assertTrue(outcomes.get(1) instanceof NullPointerException);
        assertTrue(store.loadEvents(target).isEmpty());
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The executor has one core thread that never times out, and the test never calls shutdown.
     * awaitTermination therefore returns true only if the task shuts the executor down itself;
     * otherwise it returns false after 5 seconds.
     */
    private Object load() throws InterruptedException {
        List<Object> results = new ArrayList<>();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        new CallbackTask(new FontLoaderTask(context), new LoadCallback() {
            public void onLoaded(byte[] font) { results.add(font); }
            public void onFailed(Throwable error) { results.add(error); }
        }, executor, 12).run();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        // Both callback methods add to the same list, so a single entry shows that exactly one of
        // them was called, exactly once.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void fontComesFromTheProvider() throws Exception {
        byte[] font = {0, 1, 0, 0, 'e', 'm', 'o', 'j', 'i'};
        // register returns the file that openFile serves, so writing it before load makes these
        // exact bytes the expected font.
        Files.write(EmojiFontProvider.register(context).toPath(), font);
        assertArrayEquals(font, (byte[]) load());
    }

    @Test
    public void missingOrFailingProviderFailsTheCallback() throws Exception {
        // Nothing is registered for the font action yet in this test, so no provider can be found.
        assertEquals("EmojiCompat font provider not available on this device.", ((Throwable) load()).getMessage());
        EmojiFontProvider.register(context);
        // The provider is now registered, but its file was never written, so opening it fails.
        assertTrue(load() instanceof FileNotFoundException);
    }

    /**
     * projectId and authDomain are derived from appId: for example, "app-1" gives "project-app-1"
     * and "app-1.example.org".
     */
    private static TaskSource start(String apiKey, String appId, String name) {
        PigeonOptions options = new PigeonOptions();
        options.apiKey = apiKey;
        options.appId = appId;
        options.projectId = "project-" + appId;
        options.authDomain = appId + ".example.org";
        TaskSource source = new TaskSource();
        new ResponseTask(new CorePlugin(RuntimeEnvironment.getApplication()), options, name, source, 7).run();
        return source;
    }

    private static String failure(TaskSource source) {
        // get wraps the task's failure in an ExecutionException, so the message is taken from its
        // cause.
        return assertThrows(ExecutionException.class, source.task::get).getCause().getMessage();
    }

    @Test
    public void intentReachesTheHandlerAndTaskCompletesWithNull() throws Exception {
        List<Intent> handled = new ArrayList<>();
        Intent intent = new Intent("open");
        TaskSource source = new TaskSource();
        // The cast gives the method reference its target type among CallbackTask's four-argument
        // constructors.
        new CallbackTask((IntentHandler) handled::add, intent, source, 14).run();
        assertEquals(List.of(intent), handled);
        assertNull(source.task.get());

        TaskSource failed = new TaskSource();
        IllegalStateException error = new IllegalStateException("bad intent");
        CallbackTask throwing = new CallbackTask((IntentHandler) given -> { throw error; }, intent, failed, 14);
        // The handler's exception leaves run unchanged, as the same instance.
        assertSame(error, assertThrows(IllegalStateException.class, throwing::run));
        // The task still completes with null, not with the error, so get returns normally.
        assertNull(failed.task.get());
    }

    @Test
    public void appStartsUnderItsName() throws Exception {
        InitializeResponse app = (InitializeResponse) start("key-1", "app-1", "first").task.get();
        assertEquals("first", app.name);
        assertEquals("key-1", app.options.apiKey);
        assertEquals("project-app-1", app.options.projectId);
        // authDomain is read from the response itself, while apiKey and projectId come from its
        // options.
        assertEquals("app-1.example.org", app.authDomain);
    }

    @Test
    public void missingOptionsOrTakenNameFailTheTask() {
        assertEquals("ApiKey must be set.", failure(start(null, "app-3", "third")));
        // An empty appId is rejected just as a missing one would be.
        assertEquals("ApplicationId must be set.", failure(start("key-3", "", "third")));
        start("key-4", "app-4", "taken");
        // Each start builds a new CorePlugin, yet the name stays taken, so registered names
        // outlive a plugin instance.
        assertEquals("FirebaseApp name taken already exists!", failure(start("key-5", "app-5", "taken")));
    }
}
