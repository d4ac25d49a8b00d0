/*
 * Holds the fixed inputs of one image load (URL, cache key, source, displayer, display options,
 * loading listener and a shared lock) as public final fields set once in the constructor.
 */
package app.image;

import image.loader.CacheConfig;
import image.loader.ImageLoadingListener;
import image.source.ImageSource;
import imageloader.ImageDisplayer;

import java.util.concurrent.locks.ReentrantLock;

public final class ImageRequest {

	public final String imageUrl;
	public final DisplayOptions target;
	public final ReentrantLock lock;

	public final ImageSource source;
	public final ImageDisplayer displayer;
	public final ImageLoadingListener cache;
	public final String cacheKey;


	public ImageRequest(String id, ImageSource source, ImageDisplayer displayer, String url, DisplayOptions target,
				 ImageLoadingListener listener, CacheConfig cache, ReentrantLock lock) {
		this.cacheKey = id;
		this.source = source;
		this.displayer = displayer;
		this.target = target;
		// The field named cache holds the listener argument, not the CacheConfig parameter.
		this.cache = listener;
		this.lock = lock;
		imageUrl = url;
	}
}
