package kr.co.sysavan.sscoupon;

/**
 * Implemented by the host app and handed over as CouponParams.couponListener.
 */
public interface CouponCloseChecker {
    /**
     * 창을 닫을때 닫도록 할것인지.
     * @return True 이면 창을 닫음.
     */
    public boolean canClose();
}
