/*
 * of returns a new resizable ArrayList of the items, unlike the fixed-size Arrays.asList view it
 * copies from.
 */
package collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Builds lists. */
public final class Lists {
    public static List<Object> of(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
