/*
 * Static argument checks. notNull puts the parameter's name in its message, and equal delegates to
 * Objects.equals, so two nulls compare equal.
 */
package checks;

import java.util.Objects;

/** Argument checks shared by the tasks. */
public final class Args {
    /** Throws a NullPointerException naming the parameter when the value is null. */
    public static void notNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter " + name + " must not be null");
        }
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
