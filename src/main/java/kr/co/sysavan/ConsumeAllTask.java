/*
 * Runnable that holds back an action until pending consumable purchases are consumed, but only
 * when the publishing store is LibraryType.GoogleStoreV3 or LibraryType.AmazonStore. For other
 * stores, or when nothing is pending, the action runs at once.
 */
package kr.co.sysavan;

import java.util.ArrayList;

import kr.co.sysavan.ssiap.ConsumeItem;
import kr.co.sysavan.ssiap.LibraryType;
import kr.co.sysavan.ssiap.PurchaseManager;

final class ConsumeAllTask implements Runnable {
    final Runnable action;

    ConsumeAllTask(Runnable runnable) {
        super();
        action= runnable;
    }

    @Override
    public void run() {
        // Pending items are consumed first; the action runs once that finishes.
        if (SSGameIAP.mPublishingStore == LibraryType.GoogleStoreV3 ||
                SSGameIAP.mPublishingStore == LibraryType.AmazonStore) {
            ArrayList<ConsumeItem> arr = PurchaseManager.getInstance()
                    .getConsumeItems();
            if (!arr.isEmpty())
            {
                PurchaseManager.getInstance().consumeItems(arr,
                        new ConsumeAllCallback(this));
                // Returning here keeps the action from running twice, because ConsumeAllCallback
                // runs it after consumption.
                return;
            }
        }
        action.run();
    }
}
