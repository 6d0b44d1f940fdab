package com.rentanix.adlib;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts file names that begin with the given prefix.
 */
final class PrefixFilenameFilter implements FilenameFilter {
    private String prefix = null;

    final AdlibCore owner;

    /**
     * Creates a new PrefixFilenameFilter instance for the given owner and prefix.
     *
     * @param o      the AdlibCore instance that owns this filter
     * @param prefix the filename prefix to accept (case-sensitive)
     */
    public PrefixFilenameFilter(AdlibCore o, String prefix) {
        this.owner = o;
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File dir, String fileName) {
        boolean result = false;
        if (fileName != null) {
            // indexOf == 0 makes this a case-sensitive prefix test; a null name is always
            // rejected.
            result = (fileName.indexOf(this.prefix) == 0);
        }
        return result;
    }

}
