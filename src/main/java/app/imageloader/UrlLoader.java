/*
 * Adapts java.net.URL models by wrapping each in a GlideUrl. Each is then passed to the registry's
 * GlideUrl to InputStream loader, so URL models take the same load path as GlideUrl models.
 */
package app.imageloader;

import java.io.InputStream;
import java.net.URL;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * 传入资源的路径加载
 */

public class UrlLoader implements ModelLoader {
	/**
	 * Whatever loader the registry holds for GlideUrl to InputStream at build time.
	 */
	public final ModelLoader delegate;

	public UrlLoader(ModelLoader concreteLoader) {
		delegate = concreteLoader;
	}

	@Override
	public boolean handles(Object model) {
		return handles((URL) model);
	}

	@Override
	public LoadData buildLoadData(Object model, int width, int height, Options options) {
		return buildLoadData((URL) model, width, height, options);
	}

	public LoadData buildLoadData(URL url, int width, int height, Options options) {
		// A new GlideUrl is built per call; width, height and options pass through unchanged.
		return delegate.buildLoadData(new GlideUrl(url), width, height, options);
	}


	public boolean handles(URL url) {
		// The scheme is not checked; the url is passed on to the delegate loader.
		return true;
	}

	/**
	 * Factory for loading {@link InputStream}s from {@link URL}s.
	 */
	public static class UrlLoaderFactory implements ModelLoaderFactory {

		@Override
		public ModelLoader build(MultiModelLoaderFactory multiFactory) {
			// The delegate is looked up when the loader is built, so it reflects the registry at
			// that moment.
			return new UrlLoader(multiFactory.build(GlideUrl.class, InputStream.class));
		}

		@Override
		public void teardown() {
		}

	}
}
