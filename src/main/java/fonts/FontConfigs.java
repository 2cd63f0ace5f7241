/*
 * Asks the package manager for content providers that handle the emoji font load action. It builds
 * a font config from the first result that carries provider details, or returns null when no
 * result has them.
 */
package fonts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import emojicompat.EmojiConfig;
import emojicompat.FontMetadataLoader;

/** Finds the device's emoji font provider. */
public final class FontConfigs {
    /**
     * The provider query uses this intent action, so only providers that declare it are found.
     */
    public static final String LOAD_EMOJI_FONT = "androidx.content.action.LOAD_EMOJI_FONT";

    /** The config that loads the font from the first emoji font provider, or null when the device has none. */
    public static EmojiConfig create(Context context) {
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(new Intent(LOAD_EMOJI_FONT), 0)) {
            // Entries without provider info are skipped, so a later provider can still be chosen.
            // The first usable entry in query order wins.
            if (info.providerInfo != null) {
                return new EmojiConfig(new FontMetadataLoader(context, info.providerInfo.authority));
            }
        }
        return null;
    }
}
