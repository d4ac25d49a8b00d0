package H;

import M.g_2;

import androidx.collection.ArrayMap;

import java.util.concurrent.atomic.AtomicReference;

import r.q_2;

public class c_2 {
    public final ArrayMap a = new ArrayMap<>();
    public final AtomicReference b = new AtomicReference<>();

    /**
     * Both lookups put the key back in b afterwards so the next call can reuse it instead of
     * allocating.
     */
    public boolean a(Class dataClass, Class resourceClass, Class transcodeClass) {
        g_2 key = c(dataClass, resourceClass, transcodeClass);

        boolean containsKey;
        synchronized (a) {
            containsKey = a.containsKey(key);
        }
        b.set(key);
        return containsKey;
    }

    public q_2 b(Class dataClass, Class resourceClass, Class transcodeClass) {
        g_2 key = c(dataClass, resourceClass, transcodeClass);

        q_2 result;
        synchronized (a) {
            result = (q_2) a.get(key);
        }
        b.set(key);

        return result;
    }

    // Reuses the cached lookup key when one is free, otherwise makes a new one
    public final g_2 c(Class dataClass, Class resourceClass, Class transcodeClass) {
        // getAndSet(null) hands the spare key to one caller only; a concurrent caller gets null
        // and allocates its own.
        g_2 key = (g_2) b.getAndSet(null);
        if (key == null) {
            key = new g_2();
        }
        key.b(dataClass, resourceClass, transcodeClass);
        return key;
    }

    public void d(Class dataClass, Class resourceClass, Class transcodeClass, q_2 result) {
        synchronized (a) {
            // A new key is stored, not the pooled one, because the pooled key is overwritten on
            // reuse.
            a.put(new g_2(dataClass, resourceClass, transcodeClass), result);
        }
    }
}
