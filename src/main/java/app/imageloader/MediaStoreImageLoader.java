/*
 * Loads thumbnails for MediaStore image Uris through Glide's ThumbFetcher, keying the result by
 * the Uri. For sizes that are not thumbnail sized, buildLoadData returns null, which Glide takes
 * as this loader offering nothing for that request.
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

/**
 * MediaStore加载数据 图片
 */

public class MediaStoreImageLoader implements ModelLoader  {

	public final Context context;

	public MediaStoreImageLoader(Context context) {
		// Keeps the application context so a long-lived loader does not hold a shorter-lived
		// context.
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
		// Only thumbnail sized images are handled.
		if (!MediaStoreUtil.isThumbnailSize(width, height)) {
			return null;
		}
		// The key is the Uri alone, so every thumbnail-sized request for one Uri shares the same
		// cache key whatever its width and height.
		return new LoadData(
				new ObjectKey(uri), ThumbFetcher.buildImageFetcher(context, uri));
	}


	public boolean handles(Uri uri) {
		return MediaStoreUtil.isMediaStoreImageUri(uri);
	}

	public static class MediaStoreImageLoaderFactory implements ModelLoaderFactory {
		public final Context context;

		public MediaStoreImageLoaderFactory(Context context) {
			// Stored as given; each built loader narrows it to the application context.
			this.context = context;
		}

		@Override
		public ModelLoader build(MultiModelLoaderFactory multiFactory) {
			return new MediaStoreImageLoader(context);
		}

		@Override
		public void teardown() {
		}
	}
}
