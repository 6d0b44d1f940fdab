/*
 * Coupon callback that turns library events into queued tasks: canUse queues a failure report,
 * applyCoupon queues a success that carries the coupon's item id, and closing does nothing.
 */
package kr.co.sysavan;

import kr.co.sysavan.sscoupon.CouponCallback;
import kr.co.sysavan.sscoupon.CouponData;

final class CouponListener implements CouponCallback
{

	@Override
	public boolean canUse() {
		SSGameCoupon.mQueueMessage.run(new CouponFailTask(this));
		return false;
	}

	@Override
	public boolean applyCoupon(final CouponData couponData) {
		final String itemID = couponData.itemId;
		SSGameCoupon.mQueueMessage.run(new CouponRegisterTask(this,itemID));
		return false;
	}

	@Override
	public void onCouponClosed() {
	}

}
