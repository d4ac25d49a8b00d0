package app.keys;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/** A {@link Key} that adds nothing to a cache key. */
public final class EmptySignature implements Key {

    public static final EmptySignature INSTANCE = new EmptySignature();

    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    /**
     * Writes nothing, so the disk cache key is the same as it would be without this signature.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
