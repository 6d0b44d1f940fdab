package kr.co.sysavan.sspatcher.strings;

class StringRes_ar extends StringRes { // arabic
	/**
	 * The class is package-private, so its implicit constructor would not be public.
	 * getConstructor() in getStrings needs this public one.
	 */
	public StringRes_ar() {}

	@Override
	public String network_airplane() {
		return "لا يمكن إجراء التحديث في [وضع الطائرة].";
	}
	@Override
	public String network_not_available() {
		return "لا يمكن إجرء التحديث دون الاتصال بالشبكة."; // 네트워크에 연결하지 않고는 업데이트를 진행할 수 없음
	};
	@Override
	public String network_timeout() {
		return "لا يمكن التحديث واتصال الشبكة غير مستقر."; // 네트워크 연결이 불안정해서 업데이트를 진행할 수 없음
	};
	@Override
	public String network_file_not_downloaded() {
		return "\u00a0لا يمكن تنزيل الملف."; // 해당 파일을 다운로드 할 수 없음
	}
	@Override
	public String network_file_invalid() {
		return "\u00a0لم يتم العثور على ملفات التحديث."; // 업데이트 파일을 찾을 수 없음
	}
	@Override
	public String check_update() {
		// Same text as patcher_updating_now, so the two states look alike in Arabic.
		return "جارِ التحميل ...";
	};
	@Override
	public String patcher_updating_now() {
		return "جارِ التحميل ...";
	};
	@Override
	public String fatal_failed_to_connect_to_server() { // 서버로 접속하지 못했습니다.. 처음 시작시 적어도 한번은 서버에서 파일리스트를 인터넷 연결을 확인하고 다시 실행해 주십시오.
		return "فشل الاتصال بالخادم. يجب تحميل قائمة الملفات من الخادم مرة واحدة على الأقل. يرجى التحقق من الاتصال بشبكة الانترنت وتشغيل هذا التطبيق مرة أخرى.";
	};
	@Override
	public String fatal_dlg_title() {
		return "إشعار";
	}
	@Override
	public String notice_dlg_title() {
		return "إشعار";
	}
	@Override
	public String dlg_confirm() {
		return "موافق";
	}
	@Override
	public String dlg_update() {
		return "تحديث";
	}
	@Override
	public String dlg_cancel() {
		return "إلغاء";
	}
}
