/*
 * Contract for a key-addressed file cache: look up a file by key, or store a bitmap or an input
 * stream under a key, the stream with a StreamUtils.CopyListener.
 */
package app.filecache;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import stream.StreamUtils;

public interface FileCache {
    File get(String key);

    boolean save(String key, Bitmap bitmap) throws FileNotFoundException;

    boolean saveStream(String key, InputStream stream, StreamUtils.CopyListener listener) throws IOException;
}
