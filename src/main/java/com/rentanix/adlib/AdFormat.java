package com.rentanix.adlib;

/**
 * Ad type: banner or interstitial.
 */
public enum AdFormat {
    /**
     * Declaration order sets ordinal(); reordering the constants changes their ordinals.
     */
    BANNER,
    INTERSTITIAL
}
