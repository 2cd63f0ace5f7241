/*
 * Callback run for one map entry of a stream node.
 */
package edges;

import java.util.Map;

import streams.StreamNode;

/** Processes one edge of a stream node; the caller hands it in. */
public interface EdgeProcessor {
    void process(StreamNode node, Map.Entry edge);
}
