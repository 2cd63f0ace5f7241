package streams;

/** A node of a stream graph, passed on to an edge processor. */
public final class StreamNode {
}
