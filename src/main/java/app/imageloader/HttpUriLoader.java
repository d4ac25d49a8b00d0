/*
 * Accepts Android Uris with an http or https scheme and rebuilds each as a GlideUrl from its
 * string form. The GlideUrl goes to whatever loader the registry returns for GlideUrl to
 * InputStream, so Uri models share the GlideUrl network path.
 */
package app.imageloader;

import android.net.Uri;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * 传入url加载
 */

public class HttpUriLoader implements ModelLoader {
	/**
	 * Matching is exact, so a scheme written as "HTTP" is not handled.
	 */
	public static final Set SUPPORTED_SCHEMES =
			Collections.unmodifiableSet(
					new HashSet<>(Arrays.asList("http", "https")));

	public final ModelLoader delegate;

	public HttpUriLoader(ModelLoader uriLoader) {
		delegate = uriLoader;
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
		return delegate.buildLoadData(new GlideUrl(uri.toString()), width, height, options);
	}


	public boolean handles(Uri uri) {
		// A relative Uri has a null scheme; HashSet.contains(null) is false, so such Uris are
		// rejected.
		return SUPPORTED_SCHEMES.contains(uri.getScheme());
	}

	public static class HttpUriLoaderFactory implements ModelLoaderFactory {

		@Override
		public ModelLoader build(MultiModelLoaderFactory multiFactory) {
			// The delegate is resolved from the registry each time a loader is built.
			return new HttpUriLoader(multiFactory.build(GlideUrl.class, InputStream.class));
		}

		@Override
		public void teardown() {
		}

	}
}
