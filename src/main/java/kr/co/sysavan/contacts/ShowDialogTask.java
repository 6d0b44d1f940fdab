/*
 * Runnable that shows a MarketLauncher dialog for a resource id and a message, with the
 * Application as context and its two flags fixed at false and true.
 */
package kr.co.sysavan.contacts;

import kr.co.sysavan.sspatcher.MarketLauncher;

final class ShowDialogTask implements Runnable {
    final int resourceId;
    final String message;
    ShowDialogTask(int res, String m) {
        resourceId = res;
        message = m;
    }
    @Override
    public final void run() {
        MarketLauncher.showDialog(AppContext.getApp(), resourceId, message, false, true);
    }
}
