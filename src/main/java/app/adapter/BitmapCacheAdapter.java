/*
 * Keeps decoded thumbnails in a memory-bounded LRU cache that subclass list adapters share.
 * loadThumbnail makes a fixed 160x90 bitmap from a file, putBitmap stores it once per key, and
 * getBitmap reads it back, all under a lock on the cache object.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.BaseAdapter;

import androidx.collection.LruCache;

public abstract class BitmapCacheAdapter extends BaseAdapter{

	public LruCache bitmapCache;
	
	public BitmapCacheAdapter() {
		// 设置缓存空间
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// The budget is a third of the heap limit in KB, so a 196608 KB heap gives a 65536 KB
		// cache.
		int cacheSize = maxMemory / 3;
		bitmapCache = new LruCache(cacheSize){
			@Override
			public int sizeOf(Object key, Object value) {
				Bitmap bitmap = (Bitmap) value;
				// Size is reported in KB to match the budget's unit; a 160x90 ARGB_8888 bitmap has
				// 640-byte rows, so it counts as 640*90/1024 = 56 after integer division.
				return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
			}
		};
	}
	
	public void putBitmap(Object key,Bitmap bitmap){
		synchronized (bitmapCache) {
			// An entry already stored under the key is never replaced, and a null bitmap is never
			// stored; getBitmap re-enters the same lock, which Java monitors allow.
			if(getBitmap(key) == null && bitmap != null){
				bitmapCache.put(key, bitmap);
			}
		}
	}
	
	public Bitmap loadThumbnail(String path){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path,options);
		if(bitmap == null){
			return null;
		}
		Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, 160, 90, true);  
		// The original is recycled only when scaling produced a separate bitmap, so the returned
		// one stays usable.
		if(!bitmap.equals(scaleBitmap)){
			bitmap.recycle();
		}
		return scaleBitmap;
	}
	
	public Bitmap getBitmap(Object key){
		synchronized (bitmapCache) {
			return (Bitmap) bitmapCache.get(key);
		}
	}
	
	public void clearCache(){
		synchronized (bitmapCache) {
			if(bitmapCache.size() > 0)
				bitmapCache.evictAll();
		}
	}
}
