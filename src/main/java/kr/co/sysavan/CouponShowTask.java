/*
 * Runnable that opens the coupon screen through CouponManager with the stored parameters and
 * whatever activity SSGameCoupon.mAct holds when it runs.
 */
package kr.co.sysavan;

import kr.co.sysavan.sscoupon.CouponManager;
import kr.co.sysavan.sscoupon.CouponParams;

final class CouponShowTask implements Runnable {
	final CouponParams params;
	 
	 CouponShowTask(CouponParams couponParams)
		{
			super();
			params = couponParams;
		}

	@Override
	public void run() {
		CouponManager.showCoupon(SSGameCoupon.mAct, params);
	}
}
