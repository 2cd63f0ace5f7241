/*
 * Checked exception that FocusTimeoutTask uses to fail a run on auto-cancel.
 */
package cameracore;

/** Tells that a camera operation was cancelled before it finished. */
public final class OperationCancelledException extends Exception {
    public OperationCancelledException(String message) {
        super(message);
    }
}
