/*
 * Empty abstract base type with no members or behavior of its own.
 */
package com.rentanix.adlib.interstitial;

public abstract class BaseAdRequest {
}
