/*
 * Returns a copy of an event whose metadata is a new HashMap of the old entries plus the SDK
 * level, model and manufacturer, leaving the input event's map untouched.
 */
package backendimpl;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import backends.Backend;
import events.Event;

/** The default backend: decorates events with the device's metadata. */
public final class DefaultBackend implements Backend {
    @Override
    public Event decorate(Event event) {
        Map<String, String> metadata = new HashMap<>(event.metadata);
        // Existing keys with these names are overwritten by the device values.
        metadata.put("sdk-version", String.valueOf(Build.VERSION.SDK_INT));
        metadata.put("model", Build.MODEL);
        metadata.put("manufacturer", Build.MANUFACTURER);
        return new Event(event.payload, metadata);
    }
}
