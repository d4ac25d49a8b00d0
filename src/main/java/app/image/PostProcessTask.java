/*
 * Runnable that carries a loaded bitmap with its ImageRequest, the loader and a Handler; when run,
 * it logs the request URL and reads the post-processor from the request's display options.
 */
package app.image;

import android.graphics.Bitmap;
import android.os.Handler;
import image.log.ImageLogger;

public final class PostProcessTask implements Runnable {

	public final Bitmap bitmap;
	public final ImageRequest imageLoadingInfo;

	public final ImageLoader imageLoaderEngine;
	public final Handler handler;

	public PostProcessTask(ImageLoader imageLoader, Bitmap bitmap, ImageRequest imageLoadingInfo, Handler handler) {
		this.imageLoaderEngine = imageLoader;
		this.bitmap = bitmap;
		this.imageLoadingInfo = imageLoadingInfo;
		this.handler = handler;
	}

	@Override
	public void run() {
		ImageLogger.debug("PostProcess image before displaying [%s]", imageLoadingInfo.imageUrl);
		imageLoadingInfo.target.getPostProcessor();
		// always ends with a NullPointerException
		throw null;
	}

}
