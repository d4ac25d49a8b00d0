/*
 * Names the three places an image can be loaded from.
 */
package imageloader;

public enum LoadSource {
    NETWORK,
    DISC_CACHE,
    MEMORY_CACHE;
}
