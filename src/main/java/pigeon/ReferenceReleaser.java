/*
 * Acts as a one-argument callback bound to an instance id, with kind choosing the mode. Kind 0
 * receives an outcome, logs an error naming the id when the outcome holds a Failure, and returns
 * Empty.INSTANCE. Any other kind writes the id as a number field into the given encoder context
 * and returns null.
 */
package pigeon;

import android.util.Log;

import descriptors.ProtoFields;
import encoders.EncoderContext;
import functions.UnaryCallback;
import result.Empty;
import result.Failure;
import result.Outcome;

public final class ReferenceReleaser implements UnaryCallback {
    public final int kind;
    public final long instanceId;

    public ReferenceReleaser(long instanceId, int kind) {
        this.kind = kind;
        this.instanceId = instanceId;
    }

    @Override
    public final Object call(Object argument) {
        switch (this.kind) {
            case 0:
                if (((Outcome) argument).value instanceof Failure) {
                    Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: " + this.instanceId);
                }
                return Empty.INSTANCE;
            default:
                ((EncoderContext) argument).add(ProtoFields.NUMBER_FIELD, this.instanceId);
                return null;
        }
    }
}
