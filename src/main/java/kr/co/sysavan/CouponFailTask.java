/*
 * Runnable that reports a failed coupon registration to SSGameCoupon with an empty item id.
 */
package kr.co.sysavan;

final class CouponFailTask implements Runnable {
	final CouponListener listener;
	CouponFailTask(CouponListener couponlistener) {
		super();
		listener = couponlistener;
		
	}
	@Override
	public void run() {
		SSGameCoupon.onSSGameCouponRegister(false, "");
	}
}
