/*
 * Empty abstract base type with no members or behavior of its own.
 */
package com.rentanix.adlib.e.preload;

public abstract class BaseAdView {
}
