/*
 * Empty abstract base type that declares no state or behaviour of its own.
 */
package com.inmobi.ads;

public abstract class BaseAd {
}
