/*
 * Parameterless trigger callback with no data and no return value.
 */
package app.callback2;

public interface VoidCallback {
	void onTrigger();
}
