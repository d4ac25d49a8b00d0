/*
 * Loads thumbnails for MediaStore video Uris through Glide's ThumbFetcher, keyed by the Uri.
 * buildLoadData returns null unless two checks pass: the size is thumbnail sized, and the
 * request's target frame option is -1. This leaves requests for a specific frame, or other sizes,
 * to other loaders.
 */
package app.imageloader;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

import app.keys.ObjectKey;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

/**
 * MediaStore加载数据 视频
 */

public class MediaStoreVideoLoader implements ModelLoader {
	public final Context context;

	public MediaStoreVideoLoader(Context context) {
		// Application context, so the loader does not keep a shorter-lived context alive.
		this.context = context.getApplicationContext();
	}

	@Override
	public boolean handles(Object model) {
		return handles((Uri) model);
	}

	@Override
	public LoadData buildLoadData(Object model, int width, int height, Options options) {
		return buildLoadData((Uri) model, width, height, options);
	}

	public LoadData buildLoadData(Uri uri, int width, int height, Options options) {
		// Only thumbnail sized images of the default frame are handled.
		if (!MediaStoreUtil.isThumbnailSize(width, height) || !checkFrameOption(options)) {
			return null;
		}
		return new LoadData(
				new ObjectKey(uri), ThumbFetcher.buildVideoFetcher(context, uri));
	}


	public boolean handles(Uri uri) {
		return MediaStoreUtil.isMediaStoreVideoUri(uri);
	}

	public final boolean checkFrameOption(Options options) {
		// VideoDecoder.TARGET_FRAME is Glide's option for the frame time; -1 is its default, so
		// any request naming a particular frame time is declined.
		Long frameTimeMicros = (Long) options.get(VideoDecoder.TARGET_FRAME);
		// The null check comes first because unboxing a missing value would throw.
		return frameTimeMicros != null && frameTimeMicros.longValue() == -1;
	}


	/**
	 * Factory for loaders of video thumbnails represented by {@link Uri}s.
	 */
	public static class MediaStoreVideoLoaderFactory implements ModelLoaderFactory {
		public final Context context;

		public MediaStoreVideoLoaderFactory(Context context) {
			this.context = context;
		}

		@Override
		public ModelLoader build(MultiModelLoaderFactory multiFactory) {
			// The factory passes its context on; the loader narrows it to the application context.
			return new MediaStoreVideoLoader(context);
		}

		@Override
		public void teardown() {
		}
	}
}
