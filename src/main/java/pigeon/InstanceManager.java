/*
 * Assigns increasing identifiers, starting at 0, to objects by reference identity, so two equal
 * but distinct objects get separate identifiers. Additions and lookups synchronize on the manager
 * itself.
 */
package pigeon;

import java.util.IdentityHashMap;

/** Keeps the instances shared with the Dart side, by identity, with their identifiers. */
public final class InstanceManager {
    /**
     * Identity keys mean that equals and hashCode overrides of stored objects play no part.
     */
    private final IdentityHashMap<Object, Long> identifiers = new IdentityHashMap<>();
    private long nextIdentifier;

    public boolean containsInstance(Object instance) {
        return getIdentifier(instance) != null;
    }

    /** Adds the instance under a new identifier and returns it. */
    public synchronized long addInstance(Object instance) {
        // No duplicate check is made here, so adding the same instance twice replaces its entry
        // with the newer identifier.
        long identifier = nextIdentifier++;
        identifiers.put(instance, identifier);
        return identifier;
    }

    public synchronized Long getIdentifier(Object instance) {
        return identifiers.get(instance);
    }
}
