/*
 * Carries out PurchaseManager's pending request on its StoreView, chosen by requestType: restore
 * all, purchase or consume. Any other request type does nothing.
 */
package kr.co.sysavan.ssiap;

import android.app.AlertDialog;

import kr.co.sysavan.ssgamelib.R$string;

final class PurchaseFlowTask implements Runnable
{
	final PurchaseManager store;

	PurchaseFlowTask(PurchaseManager purchasemanager)
	{
		store = purchasemanager;
	}

	@Override
	public final void run()
	{
		switch (store.requestType) {
			case RestoreAllFromMarket:
				store.storeView.restoreAll();
				break;
			case Purchase:
				store.dismissStoreView();
				// A non-countable item that is already recorded as purchased gets
				// ERROR_PURCHASED_ALREADY through a posted AlreadyPurchasedTask. Countable items
				// skip this check.
				if ((store.currentPurchase.itemType != ItemType.COUNTABLE_ITEM) && (store.isPurchased(store.currentPurchase.productId))) {
					store.mainHandler.post(new AlreadyPurchasedTask(this));
				} else if (Config.usePurchaseConfirmPopup) {
					String message = store.formatMessage(Messages.confirmPurchase);
					AlertDialog.Builder builder = new AlertDialog.Builder(store.storeView.getActivity());
					builder.setTitle(R$string.ssiap_popup_title_confirm).setMessage(message).setOnCancelListener(new PurchaseConfirmCancelListener(this)).setNegativeButton(R$string.ssiap_btn_no, new PurchaseConfirmNoListener(this))
							.setPositiveButton(R$string.ssiap_btn_yes, new PurchaseConfirmYesListener(this));
					builder.show();
				} else {
					store.storeView.purchase(store.currentPurchase, store.pendingPayload);
				}
				break;
			case Consume:
				store.storeView.consume(store.consumeItems);
				break;
			default:
				break;
		}
	}
}
