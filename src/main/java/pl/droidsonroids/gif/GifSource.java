/*
 * Describes a place GIF data can be read from. Each subclass turns its source into a GifInfoHandle
 * by opening an asset file descriptor on the data: ResourceGifSource by resource id,
 * AssetGifSource by path inside the app's assets.
 */
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.IOException;

/**
 * Supported GIF data sources
 */
public abstract class GifSource {

    public GifSource() {
    }

    public abstract GifInfoHandle createInfoHandle() throws IOException;

    public static class ResourceGifSource extends GifSource {
        public final Resources resources;
        public final int resId;

        public ResourceGifSource(Resources resources, int resId) {
            this.resources = resources;
            this.resId = resId;
        }

        @Override
        public GifInfoHandle createInfoHandle() {
            // openRawResourceFd throws the unchecked Resources.NotFoundException for an unknown
            // id, which is why this override declares no IOException.
            return new GifInfoHandle(resources.openRawResourceFd(resId));
        }
    }

    public static final class AssetGifSource extends GifSource {
        public final AssetManager assets;
        public final String assetPath;

        public AssetGifSource(AssetManager assets, String assetPath) {
            this.assets = assets;
            this.assetPath = assetPath;
        }

        @Override
        public GifInfoHandle createInfoHandle() throws IOException {
            // AssetManager.openFd throws an IOException when the asset is missing or stored
            // compressed, and this method passes it on to the caller.
            return new GifInfoHandle(assets.openFd(assetPath));
        }
    }
}
