/*
 * Caches lists of resource classes per data and resource class pair. a borrows the pooled key or
 * makes one, reads the map under its lock and returns the key to the pool; b stores under a new
 * key so reusing the pooled key never alters a stored one.
 */
package H;

import com.bumptech.glide.util.MultiClassKey;

import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class d_2 {
    public final AtomicReference a = new AtomicReference<>();
    public final ArrayMap b = new ArrayMap<>();

    public List a(Class dataClass, Class resourceClass) {
        MultiClassKey key = (MultiClassKey) a.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(dataClass, resourceClass);
        } else {
            key.set(dataClass, resourceClass);
        }
        List resourceClasses;
        synchronized (b) {
            resourceClasses = (List) b.get(key);
        }
        a.set(key);
        // Null when the pair was never stored through b.
        return resourceClasses;
    }

    public void b(Class dataClass, Class resourceClass, List resourceClasses) {
        synchronized (b) {
            b.put(new MultiClassKey(dataClass, resourceClass), resourceClasses);
        }
    }
}
