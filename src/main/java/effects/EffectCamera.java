/*
 * Pairs an attached flag, which is volatile so other threads see changes to it, with the consumer
 * that this camera's stream requests are passed to.
 */
package effects;

import java.util.function.Consumer;

import surfaces.StreamRequest;

/** A camera behind an effect: whether it is attached, and the target that takes its stream requests. */
public final class EffectCamera {
    public volatile boolean attached;
    public final Consumer<StreamRequest> target;

    public EffectCamera(Consumer<StreamRequest> target) {
        this.target = target;
    }
}
