/*
 * Turns a JSON string from native code into CouponParams and posts a show or reshow task on
 * mHandler. Parse failures are logged and nothing is posted. Registration results go back through
 * onSSGameCouponRegister.
 */
package kr.co.sysavan;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import org.json.JSONObject;

import kr.co.sysavan.sscoupon.CouponParams;

public class SSGameCoupon {
	static Handler mHandler = new NoOpHandler();
	
	private static String TAG = "ssgamecoupon";
	
	/** activity 정보 */
	static Activity mAct = null;
	
	/** OpenGL 쪽과 handling 되는 값 */
	static SSGameCouponQueueMessage mQueueMessage = null;
	
	public interface SSGameCouponQueueMessage {
		void run(Runnable task);
	}
	
	public static void setActivity(Activity act) {
		mAct = act;
	}
	
	public static void setQueueMessage(SSGameCouponQueueMessage queueMessage) {
		mQueueMessage = queueMessage;
	}
	
	/** 쿠폰 창을 띄움 (param -> json 설정) */
	public static void showCoupon(String jsonParams) {
		CouponParams params = toParams(jsonParams);
		if (params != null)
			mHandler.post(new CouponShowTask(params));
	}
	
	/** 쿠폰 창을 다시 띄움 (param -> json 설정) */
	public static void reshowCoupon(String jsonParams) {
		CouponParams params = toParams(jsonParams);
		if (params != null)
			mHandler.post(new CouponReshowTask(params));
	}
	
	/**
	 * Returns null when jsonParams is not a JSON object, including null or empty text, because the
	 * catch takes any Exception; callers then post nothing. On success every entry is kept as text
	 * and a new CouponListener becomes pageListener.
	 */
	private static CouponParams toParams(String jsonParams) {
		CouponParams params = new CouponParams();
		try {
			params.parseJson(new JSONObject(jsonParams));
		} catch (Exception e) {
			Log.e(TAG, "", e);
			return null;
		}
		params.pageListener = new CouponListener();
		return params;
	}
	
	public static native void onSSGameCouponRegister(boolean registered, String itemId);
}
