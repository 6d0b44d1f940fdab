package com.rentanix.adlib;

/**
 * Ad type: banner or interstitial.
 */
public enum AdType2 {
    /**
     * Declaration order sets ordinal(); reordering the constants changes their ordinals.
     */
    BANNER,
    INTERSTITIAL
}
