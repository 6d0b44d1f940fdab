package com.rentanix.adlib;

/**
 * Numeric ad type codes.
 *
 * <p>Specifies integer constants identifying ad type.
 */
public final class AdTypeCode {
    /**
     * Codes start at 1, so they differ from AdFormat ordinals, where BANNER is 0.
     */
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_INTERSTITIAL = 2;
    private static final int[] VALUES = {TYPE_BANNER, TYPE_INTERSTITIAL};

    private AdTypeCode() {
    }
}
