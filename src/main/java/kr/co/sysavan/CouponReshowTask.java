/*
 * Runnable that shows the coupon screen again with the stored parameters, using the activity in
 * SSGameCoupon.mAct when it runs.
 */
package kr.co.sysavan;

import kr.co.sysavan.sscoupon.CouponManager;
import kr.co.sysavan.sscoupon.CouponParams;

final class CouponReshowTask implements Runnable {
	final CouponParams params;
	 
	 CouponReshowTask(CouponParams couponParams)
		{
			super();
			params = couponParams;
		}

	@Override
	public void run() {
		CouponManager.showCoupon(SSGameCoupon.mAct, params);
	}
}
