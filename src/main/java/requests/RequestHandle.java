package requests;

/** The handle of a running request listener. */
public final class RequestHandle {
}
