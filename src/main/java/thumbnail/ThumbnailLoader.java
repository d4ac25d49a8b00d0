/*
 * Adapter base with static helpers that decode a thumbnail Bitmap of a requested size from an .mp4
 * video or a .jpg, .jpeg, .bmp or .png image. loadFileThumbnail checks the path shape and that the
 * file exists, then passes the path to decodeThumbnail, which picks the decoder by suffix.
 */
package thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.BaseAdapter;

import java.io.File;

public abstract class ThumbnailLoader extends BaseAdapter {

    /**
     * Returns null unless the path holds a '.' with a '/' before it, and the file exists.
     */
    public static Bitmap loadFileThumbnail(String dir, String filePath, int width, int height) {
        // The slash is searched backward from the last dot, so a path like a.b/c returns null
        // because its only dot has no slash before it.
        int pos = filePath.lastIndexOf('.');
        if (pos == -1) {
            return null;
        }
        int posLine = filePath.lastIndexOf('/', pos);
        if (posLine == -1) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        String suffix = filePath.substring(pos, filePath.length());
        String thumbPath = dir + File.separator;
        int nameStart = posLine + 1;
        String fileName = filePath.substring(nameStart, pos);
        long lastModified = file.lastModified();
        return ThumbnailLoader.decodeThumbnail(filePath, width, height);
    }

    /**
     * Suffix checks are case-sensitive, so .MP4 or .JPG paths return null, as does any other
     * suffix.
     */
    public static Bitmap decodeThumbnail(String filePath, int width, int height) {
        if (filePath == null) {
            return null;
        }
        if (filePath.endsWith(".mp4")) {
            Bitmap frame = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
            if (frame != null) {
                // A width or height of zero or less keeps the frame's own size on that side; the
                // uncropped frame is recycled.
                frame = ThumbnailUtils.extractThumbnail(frame, width <= 0 ? frame.getWidth() : width,
                        height <= 0 ? frame.getHeight() : height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
            return frame;
        }
        if (filePath.endsWith(".jpg") || filePath.endsWith(".jpeg") || filePath.endsWith(".bmp") || filePath.endsWith(".png")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only fills the dimensions into options, so no pixel memory is used
            // for the full image.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            options.inJustDecodeBounds = false;
            int outHeight = options.outHeight;
            int outWidth = options.outWidth;
            width = width <= 0 ? outWidth : width;
            height = height <= 0 ? outHeight : height;
            // The smaller ratio keeps the decoded image at least as large as the target; e.g.
            // 4000x3000 into 400x400 gives min(10, 7) = 7.
            int sampleSize = Math.min(outWidth / width, outHeight / height);
            // A target larger than the image gives 0, raised to 1 so the image decodes at full
            // size.
            options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
            Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
            if (bmp != null) {
                // The full-size decode is recycled after cropping.
                bmp = ThumbnailUtils.extractThumbnail(bmp, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
            return bmp;
        }
        return null;
    }

}
