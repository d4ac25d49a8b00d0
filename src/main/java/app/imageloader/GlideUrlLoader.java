/*
 * Turns a GlideUrl model into Glide load data whose HttpUrlFetcher downloads it with a timeout
 * taken from the request options. The factory creates one ModelCache of 500 entries and passes it
 * to every loader it builds. As a result, equal urls across requests resolve to the first GlideUrl
 * instance stored.
 */
package app.imageloader;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * 资源加载
 */

public class GlideUrlLoader implements ModelLoader {
	/**
	 * Falls back to 2500 when a request's options do not set this option, so reading it never
	 * yields null.
	 */
	public static final Option TIMEOUT = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
	public final ModelCache modelCache;

	public GlideUrlLoader(ModelCache modelCache) {
		this.modelCache = modelCache;
	}

	@Override
	public boolean handles(Object model) {
		return handles((GlideUrl) model);
	}

	@Override
	public LoadData buildLoadData(Object model, int width, int height, Options options) {
		return buildLoadData((GlideUrl) model, width, height, options);
	}

	public LoadData buildLoadData(GlideUrl model, int width, int height, Options options) {
		// Reuse the cached instance of the url when there is one.
		GlideUrl url = model;
		if (modelCache != null) {
			// The cache is keyed on the model with width and height fixed at 0, so request size
			// never splits entries; on a miss the model itself is stored and used.
			url = (GlideUrl) modelCache.get(model, 0, 0);
			if (url == null) {
				modelCache.put(model, 0, 0, model);
				url = model;
			}
		}

		int timeout = (Integer) options.get(TIMEOUT);
		return new LoadData(url, new HttpUrlFetcher(url, timeout));
	}


	public boolean handles(GlideUrl url) {
		// Every GlideUrl is accepted; only the cast in the Object overload limits the model type.
		return true;
	}

	/**
	 * The default factory for {@link GlideUrl}s.
	 */
	public static class GlideUrlLoaderFactory implements ModelLoaderFactory {

		public final ModelCache modelCache = new ModelCache(500);

		@Override
		public ModelLoader build(MultiModelLoaderFactory multiFactory) {
			return new GlideUrlLoader(modelCache);
		}

		@Override
		public void teardown() {
		}

	}
}
