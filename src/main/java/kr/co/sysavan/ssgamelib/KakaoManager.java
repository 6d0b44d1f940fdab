package kr.co.sysavan.ssgamelib;

import android.app.Activity;

import com.kakao.api.Kakao;

/**
 * Holds the game's Kakao registration (client id, secret, redirect URI) and the one Kakao
 * instance made from it. Call setInfo before getKakao.
 */
public class KakaoManager {
	private static String mClientId;
	private static String mClientSecret;
	private static String mRedirectUri;
	private static Kakao mKakao = null;

	/**
	 * A new registration drops the instance made from the old one.
	 */
	public static void setInfo(String clientId, String clientSecret, String redirectUri) {
		mClientId = clientId;
		mClientSecret = clientSecret;
		mRedirectUri = redirectUri;
		mKakao = null;
	}

	public static Kakao getKakao(Activity act) {
		if (mKakao == null) {
			mKakao = new Kakao(act, mClientId, mClientSecret, mRedirectUri);
		}

		return mKakao;
	}

	/**
	 * Empty when no user is logged in.
	 */
	public static String getAccToken() {
		if (mKakao == null || !mKakao.hasTokens()) {
			return "";
		}

		return mKakao.getAccessToken();
	}

	/**
	 * Forgets the logged-in user's tokens, so the next login starts from scratch.
	 */
	public static void clearRegistration() {
		if (mKakao != null) {
			mKakao.clearTokens();
		}
	}
}
