package com.ui.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a panorama stitched side by side from the snapshot files of a camera sweep. The files are
 * read off the main thread; the listener hears when loading starts, each file read (as a
 * percentage), the end, and gets the stitched picture. "Positive sitting" stitches the files in
 * list order, otherwise in reverse order.
 */
public class PanoramaView extends View {

    /** Loading and stitching of the snapshot files. */
    public interface PanoramaListener {
        void onLoadStart();

        void onProgress(int progress);

        void onLoadEnd();

        void onPanoramaCaptured(Bitmap bitmap);
    }

    /** Dragging over the panorama of a live view; progress is the horizontal step chosen. */
    public interface OnPanoramaViewListener {
        void onStartTrackingTouch();

        void onSeleted(int progress);

        void onStopTrackingTouch();

        void onCreatePanorama(Bitmap bitmap);
    }

    public List<String> imagePaths = new ArrayList<>();
    public boolean positiveSitting = true;
    public Bitmap panorama;
    public PanoramaListener listener;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public int loadId;

    public PanoramaView(Context context) {
        super(context);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads an image scaled down by a power of two so that it is no smaller than width x height;
     * null when the file cannot be read.
     */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0 || height > 0) {
            while ((width <= 0 || options.outWidth / (sample * 2) >= width) && (height <= 0 || options.outHeight / (sample * 2) >= height)) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public void setOnPanormaViewListener(PanoramaListener listener) {
        this.listener = listener;
    }

    public void setImagePath(ArrayList<String> paths) {
        imagePaths = new ArrayList<>(paths);
        load();
    }

    public void setPositiveSitting(boolean positive) {
        if (positiveSitting != positive) {
            positiveSitting = positive;
            load();
        }
    }

    /** A newer load makes the results of an older one be dropped. */
    public final void load() {
        final int id = ++loadId;
        final List<String> paths = new ArrayList<>(imagePaths);
        if (!positiveSitting) {
            java.util.Collections.reverse(paths);
        }
        final int height = getHeight();
        if (listener != null) {
            listener.onLoadStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> parts = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {
                    Bitmap part = decodeBitmap(paths.get(i), 0, height);
                    if (part != null) {
                        parts.add(part);
                    }
                    final int progress = (i + 1) * 100 / paths.size();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (id == loadId && listener != null) {
                                listener.onProgress(progress);
                            }
                        }
                    });
                }
                final Bitmap stitched = stitch(parts);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (id != loadId) {
                            return;
                        }
                        panorama = stitched;
                        invalidate();
                        if (listener != null) {
                            listener.onLoadEnd();
                            if (stitched != null) {
                                listener.onPanoramaCaptured(stitched);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /** Parts side by side, each scaled to the height of the lowest one. */
    public static Bitmap stitch(List<Bitmap> parts) {
        if (parts.isEmpty()) {
            return null;
        }
        int height = Integer.MAX_VALUE;
        for (Bitmap b : parts) {
            height = Math.min(height, b.getHeight());
        }
        int width = 0;
        for (Bitmap b : parts) {
            width += b.getWidth() * height / b.getHeight();
        }
        Bitmap out = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        int x = 0;
        for (Bitmap b : parts) {
            int w = b.getWidth() * height / b.getHeight();
            canvas.drawBitmap(b, null, new Rect(x, 0, x + w, height), null);
            x += w;
        }
        return out;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (320 * density), widthMeasureSpec), resolveSize((int) (120 * density), heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (panorama == null) {
            return;
        }
        // Fitted into the view, keeping its proportions, centred.
        float scale = Math.min(getWidth() / (float) panorama.getWidth(), getHeight() / (float) panorama.getHeight());
        int w = (int) (panorama.getWidth() * scale);
        int h = (int) (panorama.getHeight() * scale);
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        canvas.drawBitmap(panorama, null, new Rect(left, top, left + w, top + h), null);
    }
}
