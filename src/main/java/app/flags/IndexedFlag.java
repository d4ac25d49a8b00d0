/*
 * Holds an int value and an enabled flag, both set by the constructor.
 */
package app.flags;

public class IndexedFlag {
    public boolean enabled;
    public int value;

    public IndexedFlag(int value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }
}
