/*
 * Holds either a result or a Failure in one untyped field; callers tell the two apart with
 * instanceof.
 */
package result;

/** The outcome of a call: a value, or a Failure. */
public final class Outcome {
    public final Object value;

    public Outcome(Object value) {
        this.value = value;
    }
}
