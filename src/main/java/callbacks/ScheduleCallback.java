package callbacks;

/** Told of a scheduled event; the caller hands it in. */
public interface ScheduleCallback {
}
