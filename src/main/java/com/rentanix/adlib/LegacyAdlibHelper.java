/*
 * A deprecated, lazily created singleton. All its static methods are private, and its four
 * lifecycle hooks are empty.
 */
package com.rentanix.adlib;

/**
 * <h1>LegacyAdlibHelper</h1>
 * 아들립 SDK 레거시 통합 도우미
 *
 */
@Deprecated
public final class LegacyAdlibHelper {

    private static LegacyAdlibHelper instance = null;

    /**
     * Deprecated
     */
    @Deprecated
    private static synchronized LegacyAdlibHelper getInstance() {
        // getInstance is synchronized, so concurrent first calls still create a single instance.
        if (instance == null) {
            instance = new LegacyAdlibHelper();
        }
        return instance;
    }

    /**
     * Deprecated
     */
    @Deprecated
    private static void warmUp() {

    }

    /**
     * Deprecated
     */
    @Deprecated
    private static void cleanUp() {

    }

    /**
     * Deprecated
     */
    @Deprecated
    private static void refresh() {

    }

    /**
     * Deprecated
     */
    @Deprecated
    private static void dispose() {

    }
}
