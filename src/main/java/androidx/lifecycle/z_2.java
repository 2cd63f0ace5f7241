package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/** State data: a value and the observers registered on it. */
public final class z_2 {
    public final Object value;
    public final List<a0_2> observers = new ArrayList<>();

    public z_2(Object value) {
        this.value = value;
    }

    /** Registers the observer and hands it the current value. */
    public void j(a0_2 observer) {
        observers.add(observer);
        observer.onChanged(value);
    }
}
