/*
 * Mutable source for FrozenOptions. Each put writes the value and the priority under the same key
 * in two insertion-ordered maps, so a repeated key replaces both values but keeps its first
 * position.
 */
package cameracore;

import java.util.LinkedHashMap;
import java.util.Map;

/** Options being put together: each key's value and priority. */
public final class OptionsBundle {
    public final Map<Object, Object> values = new LinkedHashMap<>();
    public final Map<Object, OptionPriority> priorities = new LinkedHashMap<>();

    public static OptionsBundle create() {
        return new OptionsBundle();
    }

    public void put(Object key, Object value) {
        putWithPriority(key, OptionPriority.OPTIONAL, value);
    }

    public void putWithPriority(Object key, OptionPriority priority, Object value) {
        values.put(key, value);
        priorities.put(key, priority);
    }
}
