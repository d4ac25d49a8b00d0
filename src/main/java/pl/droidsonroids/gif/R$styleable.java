/*
 * Groups attribute ids into arrays for obtainStyledAttributes, each followed by index constants
 * that point into its array.
 */
package pl.droidsonroids.gif;

public final class R$styleable {
    public static final int[] GifTextureView = {2130903768, 2130903838};
    public static final int GifTextureView_gifSource = 0;
    public static final int GifTextureView_isOpaque = 1;
    /**
     * Holds freezesAnimation then loopCount, so the index constants below are 0 and 1.
     */
    public static final int[] GifView = {2130903764, 2130904111};
    public static final int GifView_freezesAnimation = 0;
    public static final int GifView_loopCount = 1;

    private R$styleable() {
    }
}
