package androidx.lifecycle;

/** Observes state data; the caller hands it in. */
public interface a0_2 {
    void onChanged(Object value);
}
