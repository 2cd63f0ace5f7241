package surfaces;

/** A request for a stream, passed on to a camera's target. */
public final class StreamRequest {
}
