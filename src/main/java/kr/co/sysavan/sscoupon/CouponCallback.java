/*
 * Host hooks for the coupon flow, with error code strings; CouponDialog calls onCouponClosed on
 * dismiss when its params hold a listener.
 */
package kr.co.sysavan.sscoupon;

public interface CouponCallback {
    public String ERROR_INVALID_COUPON = "error_invalidcoupon";
    public String ERROR_EXPIRED = "error_expired";
    public String ERROR_COUNT_ZERO = "error_count0";
    public String ERROR_ALREADY_USED = "error_alreadyused ";

    public boolean canUse();
    /**
     * 쿠폰에 해당하는 아이템을 적용할것인지.
     *
     * @param data
     */
    public boolean applyCoupon(CouponData data);

    /**
     * 쿠폰창을 닫은후
     */
    public void onCouponClosed();
}
