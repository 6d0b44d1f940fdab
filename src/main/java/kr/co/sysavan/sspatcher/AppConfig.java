/*
 * Holds received configuration as typed public fields instead of raw strings, with the string
 * constants giving the key name for each value. The constructor puts every field into a known
 * starting state: -1 for versionNumber and ratio, empty strings for the text fields, false and
 * zero elsewhere. The events list is not created there and stays null until assigned.
 */
package kr.co.sysavan.sspatcher;

import java.util.ArrayList;

/**
 * 받은 데이터를 스트링 대신 객체로 가지고 있는 객체
 *
 */
@SuppressWarnings("WeakerAccess")
public final class AppConfig {
	public static final String VERSION = "version";
	public static final String APP_INFO = "app_info";
	public static final String AD_INFO = "ad_info";
	public static final String NOTICE = "notice";
	public static final String EVENT = "event";
	public static final String LIST_DATA = "listdata";
	public static final String URL = "url";
	public static final String CHECKSUM = "checksum";
	public static final String LOCAL_PATH = "localpath";
	public static final String UPDATE_URL = "update_url";
	public static final String FORCE_UPDATE = "force_update";
	public static final String ACTION_LOG_COUNT_PER_ONCE = "action_log_cnt_per_once";
	public static final String START_DATE = "start_date";
	public static final String END_DATE = "end_date";
	public static final String TEXT = "txt";
	public static final String POSITIVE_BUTTON_TEXT = "positive_btn_txt";
	public static final String NEGATIVE_BUTTON_TEXT = "negative_btn_txt";
	/**
	 * Set once in the constructor and never reassigned, tying this config to the manager that
	 * built it.
	 */
	final PatcherManager owner;
	
	/**
	 * Stays -1 until a received version is stored, so -1 means no version has been read yet.
	 */
	public int versionNumber;

	
	public String appInfo;
	public String adInfo;

	/**
	 * 알림
	 */
	public String noticeText;
	
	/**
	 * 이벤트 목록
	 */
	public ArrayList<PatcherEvent> events;
	/**
	 * Counter kept apart from events and starts at 0 even though events itself starts as null.
	 */
	public int eventCount;
	
	/**
	 * 목록 데이터
	 */
	public String listData;
	
	/**
	 * 업데이트 서버 주소
	 */
	public String updateUrl;
	
	/**
	 * 업데이트 경로
	 */
	public String localPath;

	/**
	 * 목록 파일 checksum
	 */
	public String listChecksum;
	
	/**
	 * Starts at -1.0, a value outside the non-negative range a real ratio would take, so it marks
	 * an unset ratio.
	 */
	public double ratio;
	
	/**
	 * Boxed Boolean, so it can hold null if assigned one, although the constructor starts it at
	 * false.
	 */
	public Boolean forceUpdate;
	
	public AppConfig(PatcherManager owner)
	{
		this.owner = owner;
		
		versionNumber = -1;
		
		appInfo = "";
		adInfo = "";
		noticeText = "";
		
		updateUrl = "";
		ratio = -1.0;
		localPath = "";
		listChecksum = "";
		forceUpdate = false;
		listData = "";
		eventCount = 0;
	}	
}
