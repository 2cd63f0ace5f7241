/*
 * Single-method callback that reports a scheduled event's outcome to the caller.
 */
package callbacks;

/** Told of a scheduled event's outcome, null once stored, else the error; the caller hands it in. */
public interface ScheduleCallback {
    void onSchedule(Exception error);
}
