/*
 * Caches Glide LoadPath results keyed by data, resource and transcode class. Lookups in a and b
 * borrow the pooled key held in b through c, read the map under the map's lock, then put the key
 * back, so repeated lookups need not allocate a key. Only one key is pooled at a time.
 */
package H;

import com.bumptech.glide.util.MultiClassKey;

import androidx.collection.ArrayMap;

import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.engine.LoadPath;

public class c_2 {
    public final ArrayMap a = new ArrayMap<>();
    public final AtomicReference b = new AtomicReference<>();

    public boolean a(Class dataClass, Class resourceClass, Class transcodeClass) {
        MultiClassKey key = c(dataClass, resourceClass, transcodeClass);

        boolean containsKey;
        synchronized (a) {
            // True even for a key stored with a null LoadPath, which b cannot tell apart from an
            // absent key.
            containsKey = a.containsKey(key);
        }
        // Returns the borrowed key to the pool so the next call to c can reuse it.
        b.set(key);
        return containsKey;
    }

    public LoadPath b(Class dataClass, Class resourceClass, Class transcodeClass) {
        MultiClassKey key = c(dataClass, resourceClass, transcodeClass);

        LoadPath result;
        synchronized (a) {
            result = (LoadPath) a.get(key);
        }
        b.set(key);

        return result;
    }

    // Reuses the cached lookup key when one is free, otherwise makes a new one
    public final MultiClassKey c(Class dataClass, Class resourceClass, Class transcodeClass) {
        MultiClassKey key = (MultiClassKey) b.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    public void d(Class dataClass, Class resourceClass, Class transcodeClass, LoadPath result) {
        synchronized (a) {
            // A fresh key, because the pooled key is mutated by later lookups and would change an
            // entry already in the map.
            a.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), result);
        }
    }
}
