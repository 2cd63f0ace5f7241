/*
 * Singleton marker for a call that has no value. The private constructor keeps INSTANCE the only
 * instance, so identity checks work.
 */
package result;

/** The value of a call that returns nothing. */
public final class Empty {
    public static final Empty INSTANCE = new Empty();

    private Empty() {
    }
}
