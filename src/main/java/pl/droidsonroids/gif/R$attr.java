/*
 * Holds the integer ids of this library's custom view attributes, the same values that appear in
 * the R$styleable arrays.
 */
package pl.droidsonroids.gif;

public final class R$attr {
    public static final int freezesAnimation = 2130903764;
    public static final int gifSource = 2130903768;
    public static final int isOpaque = 2130903838;
    public static final int loopCount = 2130904111;

    private R$attr() {
    }
}
