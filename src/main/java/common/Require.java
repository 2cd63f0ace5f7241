/*
 * notEmpty rejects both null and the empty string with an IllegalArgumentException carrying the
 * caller's message.
 */
package common;

/** Checks required values. */
public final class Require {
    /** Throws an IllegalArgumentException with the message when the value is null or empty. */
    public static void notEmpty(String value, String message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }
}
