/*
 * Single-method callback used for channel replies and outcome handlers; both its argument and its
 * result are untyped Objects.
 */
package functions;

/** A callback that takes one argument and returns a value. */
public interface UnaryCallback {
    Object call(Object argument);
}
