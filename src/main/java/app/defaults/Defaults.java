/*
 * Process-wide mutable defaults: connect and read timeouts 15, retries 10, timeout 0.
 */
package app.defaults;

public abstract class Defaults {

	public static int timeout;
	public static int connectTimeout = 15, readTimeout = 15, retryCount = 10;
}
