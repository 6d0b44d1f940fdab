/*
 * Fixed set of error constants for ad loading failures, each pairing a numeric code with a short
 * text. The constructor is private, so these seven instances are the only ones that can exist and
 * can be compared by identity.
 */
package com.rentanix.adlib;

/**
 * Error codes for advertisement loading failures.
 * 광고 로딩 실패를 위한 에러 코드.
 */
public final class AdErrorCode {
	/** @hide */
	public static final AdErrorCode LOADING_ERROR = new AdErrorCode(0, "Loading Error");
	/** @hide */
	public static final AdErrorCode NO_ADS = new AdErrorCode(200, "No Ads");
	/** @hide */
	public static final AdErrorCode NETWORK_ERROR = new AdErrorCode(300, "Network Error");
	/** @hide */
	public static final AdErrorCode NO_ENGINE = new AdErrorCode(500, "No Engine");
	/** @hide */
	public static final AdErrorCode NO_PAK_FILE = new AdErrorCode(501, "No PAK file");
	/** @hide */
	public static final AdErrorCode UNSUPPORTED_3D = new AdErrorCode(502, "Unsupported 3D");
	/** @hide */
	public static final AdErrorCode INTERNAL_ERROR = new AdErrorCode(900, "Internal Error");
	
	/**
	 * Both fields are set once by the constructor and never change afterwards.
	 */
	private final int code;
	private final String message;
	
	private AdErrorCode(int code, String message) {
		this.code = code;
		this.message = message;
	}
	
	private int getCode() {
		return code;
	}
	
	private String getMessage() {
		return message;
	}
}
