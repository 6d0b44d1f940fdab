package kr.co.sysavan.sspatcher;

/**
 * 기기 및 앱 공통 정보, filled by WebLogger.configure.
 */
public final class CommonInfo {
	final WebLogger owner;

	public String appVersion;
	public String country;
	public String language;
	public String os;
	public String osVersion;
	public String timezoneOffset;
	public String device;
	public String model;

	CommonInfo(WebLogger owner) {
		this.owner = owner;
	}
}
