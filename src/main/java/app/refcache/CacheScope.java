/*
 * Two scope values, Session and None; no behavior is attached here.
 */
package app.refcache;

public enum CacheScope {
 
	Session,
	None
}
