/*
 * Copies an OptionsBundle's values and priorities into new LinkedHashMaps wrapped as unmodifiable,
 * keeping insertion order. Later puts into the bundle do not reach the copy, though the value
 * objects themselves are shared.
 */
package cameracore;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Options that no longer change: each key's value and priority. */
public final class FrozenOptions {
    public final Map<Object, Object> values;
    public final Map<Object, OptionPriority> priorities;

    public FrozenOptions(OptionsBundle bundle) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(bundle.values));
        this.priorities = Collections.unmodifiableMap(new LinkedHashMap<>(bundle.priorities));
    }

    public static FrozenOptions copyOf(OptionsBundle bundle) {
        return new FrozenOptions(bundle);
    }
}
