/*
 * Wraps any object as a Glide cache key: equality and hash delegate to the wrapped object, and the
 * disk-cache digest is fed its toString() bytes in the Key interface's CHARSET.
 */
package app.keys;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

/** Unique identifiers for loaded data. */
public final class ObjectKey implements Key {
    public final Object key;

    public ObjectKey(Object key) {
        // A null key throws here, so the other methods can call the key without checks.
        this.key = Preconditions.checkNotNull(key);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(key.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" + "object=" + key + '}';
    }
}
