/*
 * Holds the button-image directory, derived from ResourceStorage.baseDir, plus two public static
 * counters.
 */
package com.rentanix.adlib.dravibex.storage;

public final class DravibexPaths {
    // directory for button images
    public static final String btnImagePath = ResourceStorage.baseDir + "/btnImage/";

    public static int loadCount = 0;
    public static int errorCount = 0;
}
