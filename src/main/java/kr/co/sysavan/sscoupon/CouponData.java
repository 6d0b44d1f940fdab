/*
 * Holds one stored coupon: its normalized code, its item ID and the time it was added. It converts
 * to and from the JSON that CouponManager encrypts and stores.
 */
package kr.co.sysavan.sscoupon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 쿠폰 정보
 *
 */
public final class CouponData {

    private final String couponCodeKey = "coupon_code";
    private final String itemIdKey = "item_id";
    private final String addedTimeKey = "addedtime";

    /** 저장된 코드 */
    public final String couponCode;
    /** 쿠폰과 매칭되는 아이템 ID */
    public final String itemId;
    /** 추가된 시간 */
    public final long addedTime;

    /**
     * 생성자.
     * @param couponCode 쿠폰 코드 (정규화됨).
     */
    public CouponData(String couponCode, String itemId, long addedTime) {
        this.couponCode = CouponManager.normalizeCode(couponCode);
        this.itemId = itemId;
        this.addedTime = addedTime;
    }

    // 생성자: JSON용
    public CouponData(JSONObject json) throws JSONException {
        // getString and getLong throw JSONException when a key is missing, so an incomplete record
        // fails here.
        this.couponCode = CouponManager.normalizeCode(json.getString(couponCodeKey));
        this.itemId = json.getString(itemIdKey);
        this.addedTime = json.getLong(addedTimeKey);
    }

    /**
     * JSON객체 형태로 반환.
     */
    public final String toString() {
        // Writes the same three keys the JSON constructor reads, so the output parses back into a
        // matching record.
        JSONObject json = new JSONObject();
        try {
            json.put(couponCodeKey, CouponManager.normalizeCode(couponCode));
            json.put(itemIdKey, itemId);
            json.put(addedTimeKey, addedTime);
        } catch (JSONException e) {
        }
        return json.toString();
    }

}
