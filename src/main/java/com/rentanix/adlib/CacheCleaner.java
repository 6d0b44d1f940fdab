package com.rentanix.adlib;

import android.content.Context;

/**
 * Deletes cached files older than a number of days under several roots. An exception stops the
 * remaining deletions without any report.
 */
public final class CacheCleaner implements Runnable {
    private final Context context;
    final AdlibCore core;

    /**
     * Creates a new CacheCleaner instance for the given owner and Android Context.
     *
     * @param o the AdlibCore instance that owns this cleaner
     * @param c the Android Context required for cache root resolution
     */
    public CacheCleaner(AdlibCore o, Context c) {
        this.core = o;
        this.context = c;
    }

    @Override
    public final void run() {
        try {
            // delete old dialogs after 14 days.
            String cacheRoot = AdlibCore.getCacheRoot(this.context);
            // The null check below, not this concatenation, decides whether the dialog cache is
            // cleaned.
            String dialogRoot = cacheRoot + "dlg";
            if(cacheRoot != null) this.core.deleteOlderThan(dialogRoot, 14L);

            // The temp root uses a 30-day limit, not the 14 days of the dialog cache.
            String popRoot = AdlibCore.getTempRoot();
            if(popRoot != null) this.core.deleteOlderThan(popRoot, 30L);

            // delete after 30 days.
            String appchoiceRoot = AdlibCore.getFilesRoot();
            if(appchoiceRoot != null) this.core.deleteOlderThan(appchoiceRoot, 30L);

            // ad folders, 30 days
            String virtualRoot = AdlibCore.getAssetRoot();
            // Six fixed subfolders of the asset root, each with a 30-day limit.
            if(virtualRoot != null) {
                String banner = virtualRoot + "/banner";
                String inters = virtualRoot + "/inters";
                String icon = virtualRoot + "/icon";
                String intro = virtualRoot + "/intro";
                String section = virtualRoot + "/section";
                String virtual = virtualRoot + "/virtual";
                this.core.deleteOlderThan(banner, 30L);
                this.core.deleteOlderThan(inters, 30L);
                this.core.deleteOlderThan(icon, 30L);
                this.core.deleteOlderThan(intro, 30L);
                this.core.deleteOlderThan(section, 30L);
                this.core.deleteOlderThan(virtual, 30L);
            }
        } catch (Exception e) {
            // do nothing
        }
    }
}
