package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

import fonts.FontConfigs;
import org.robolectric.Robolectric;

/**
 * Stand-in for the device's emoji font provider: a content provider that serves the bytes of the font file
 * {@code emoji.ttf} in its context's files directory.
 */
public final class EmojiFontProvider extends ContentProvider {
    public static final String AUTHORITY = "host.emoji.font";

    /** Registers the provider under Robolectric for the emoji font action and returns the file it serves. */
    public static File register(Context context) {
        Robolectric.setupContentProvider(EmojiFontProvider.class, AUTHORITY);
        ResolveInfo info = new ResolveInfo();
        info.providerInfo = new ProviderInfo();
        info.providerInfo.authority = AUTHORITY;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(FontConfigs.LOAD_EMOJI_FONT), info);
        return new File(context.getFilesDir(), "emoji.ttf");
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), "emoji.ttf"),
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "font/ttf";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
