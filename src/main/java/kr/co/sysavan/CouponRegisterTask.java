/*
 * Runnable that reports a successful coupon registration to SSGameCoupon with the item id captured
 * when the coupon was applied.
 */
package kr.co.sysavan;

final class CouponRegisterTask implements Runnable {
	final CouponListener listener;
	final String itemID;
	CouponRegisterTask(CouponListener couponlistener,String itemId) {
		super();
		listener = couponlistener;
		itemID = itemId;
	}
	@Override
	public void run() {
		SSGameCoupon.onSSGameCouponRegister(true, itemID);
	}
}
