/*
 * Supplies the user-facing texts of the updater, in English here, and picks a translated subclass
 * from the device locale. getStrings maps the first two letters of the locale language to a
 * subclass and builds it through its public no-argument constructor. Any method a subclass does
 * not override falls back to the English text below.
 */
package kr.co.sysavan.sspatcher.strings;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class StringRes {
	/**
	 * Shared English instance, returned whenever no translation is chosen or loading one fails.
	 */
	static StringRes _default=new StringRes();
	static HashMap<String,Class<?>> sLangToClass=new HashMap<String,Class<?>>();
	
	static {
		sLangToClass.put("ja", StringRes_ja.class);
		sLangToClass.put("ko", StringRes_ko.class);
		sLangToClass.put("zh", StringRes_zh.class);
		sLangToClass.put("de", StringRes_de.class);
		sLangToClass.put("fr", StringRes_fr.class);
		sLangToClass.put("it", StringRes_it.class);
		sLangToClass.put("ru", StringRes_ru.class);
		sLangToClass.put("es", StringRes_es.class);
		sLangToClass.put("pt", StringRes_pt.class);
		sLangToClass.put("ar", StringRes_ar.class);
	}
	public static StringRes getStrings(Context context) {
		StringRes ret=_default;
		Configuration conf=context.getResources().getConfiguration();
		String lang=conf.locale.getLanguage();
		if(!TextUtils.isEmpty(lang)) {
			try {
				// For locale "pt_BR" the language "pt" maps to StringRes_pt, while "en" has no
				// entry and keeps the default. A language shorter than two letters makes substring
				// throw, and the catch then leaves the English default in place.
				String langCode=lang.toLowerCase().substring(0, 2);
				Class<?> clazz=sLangToClass.get(langCode);
				if(clazz!=null) {
					Constructor<?> ctor=clazz.getConstructor();
					// For a mapped language a new instance is built on every call, unlike the
					// shared default.
					ret=(StringRes)ctor.newInstance();
				}
			} catch (Exception e) {
				Log.e("SSPatcher","Language load failed",e);
			}
		}
		return ret;
	}
	
	public String network_airplane() {
		return "Update cannot process on [Airplane Mode].";
	}

	public String network_not_available() {
		return "Update cannot process without network connections."; // 네트워크에 연결하지 않고는 업데이트를 진행할 수 없음
	};
	public String network_timeout() {
		return "Update cannot process while the network connection is unstable."; // 네트워크 연결이 불안정해서 업데이트를 진행할 수 없음
	};
	public String network_file_not_downloaded() {
		return "Cannot download the file."; // 해당 파일을 다운로드 할 수 없음
	}
	public String network_file_invalid() {
		return "Update files are not found."; // 업데이트 파일을 찾을 수 없음
	}
	
	public String check_update() {
		return "Checking the update list.";
	};
	public String patcher_updating_now() {
		return "Downloading for set up";
	};
	public String fatal_failed_to_connect_to_server() { // 서버로 접속하지 못했습니다.. 처음 시작시 적어도 한번은 서버에서 파일리스트를 인터넷 연결을 확인하고 다시 실행해 주십시오.
		return "Connection to server failed. Downloading file list at least once after initial installing is required. Please check internet connection before running this app again.";
	};
	public String fatal_dlg_title() {
		return "Notice";
	}
	public String notice_dlg_title() {
		return "Notice";
	}
	public String dlg_confirm() {
		return "Ok";
	}
	public String dlg_update() {
		return "Update";
	}
	public String dlg_cancel() {
		return "Cancel";
	}
}
