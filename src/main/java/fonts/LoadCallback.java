/*
 * Receives the result of a font load through one of two methods: the font bytes on success, or the
 * error on failure.
 */
package fonts;

/** Gets the loaded font's bytes, or the failure; the caller hands it in. */
public interface LoadCallback {
    void onLoaded(byte[] font);

    void onFailed(Throwable error);
}
