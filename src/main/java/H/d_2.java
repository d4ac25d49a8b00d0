package H;

import M.g_2;

import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class d_2 {
    public final AtomicReference a = new AtomicReference<>();
    public final ArrayMap b = new ArrayMap<>();

    public List a(Class dataClass, Class resourceClass) {
        // Taking the spare key with getAndSet(null) keeps concurrent callers from sharing it; it
        // is returned after the lookup.
        g_2 key = (g_2) a.getAndSet(null);
        if (key == null) {
            key = new g_2(dataClass, resourceClass);
        } else {
            key.a(dataClass, resourceClass);
        }
        List resourceClasses;
        synchronized (b) {
            // Null for a pair never stored.
            resourceClasses = (List) b.get(key);
        }
        a.set(key);
        return resourceClasses;
    }

    public void b(Class dataClass, Class resourceClass, List resourceClasses) {
        synchronized (b) {
            // A fresh key is stored because the spare one is overwritten on reuse.
            b.put(new g_2(dataClass, resourceClass), resourceClasses);
        }
    }
}
