package app.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Hands saved pictures and videos to the system media scanner so that the gallery lists them.
 */
public class MediaScanner {
    private static MediaScanner instance;
    private final Context context;

    private MediaScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MediaScanner getInstance(Context context) {
        if (instance == null) {
            instance = new MediaScanner(context);
        }
        return instance;
    }

    public void scanFile(String path) {
        if (path == null) {
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
