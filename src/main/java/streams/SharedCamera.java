/*
 * Carries the attached flag, volatile so a change on one thread is seen by others, and the
 * consumer that receives stream requests.
 */
package streams;

import java.util.function.Consumer;

import surfaces.StreamRequest;

/** A camera shared between streams: whether it is attached, and the target that takes its stream requests. */
public final class SharedCamera {
    public volatile boolean attached;
    public final Consumer<StreamRequest> target;

    public SharedCamera(Consumer<StreamRequest> target) {
        this.target = target;
    }
}
