/*
 * Wraps the FontMetadataLoader that loads the emoji font.
 */
package emojicompat;

/** How the emoji font is loaded. */
public final class EmojiConfig {
    public final FontMetadataLoader loader;

    public EmojiConfig(FontMetadataLoader loader) {
        this.loader = loader;
    }
}
