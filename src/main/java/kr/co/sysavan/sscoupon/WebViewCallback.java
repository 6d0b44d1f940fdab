package kr.co.sysavan.sscoupon;

/**
 * The host of a coupon page: the dialog or the activity.
 */
public interface WebViewCallback {
    public void close();

    /**
     * Sets whether the back key may close the page.
     */
    public void setCloseable(boolean enable);
}
