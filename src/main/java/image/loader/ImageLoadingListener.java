/*
 * Callbacks for a single image load, each given the URI and view: started, failed with a reason,
 * completed with the bitmap, or cancelled.
 */
package image.loader;

import android.graphics.Bitmap;
import android.view.View;

import imageloader.ImageLoadFailure;

public interface ImageLoadingListener {

    void onLoadingStarted(String imageUri, View view);


    void onLoadingFailed(String imageUri, View view, ImageLoadFailure failReason);


    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);


    void onLoadingCancelled(String imageUri, View view);
}
