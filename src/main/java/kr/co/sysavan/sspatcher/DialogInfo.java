package kr.co.sysavan.sspatcher;

import android.graphics.Rect;

/**
 * 이벤트 팝업 정보: an alert (PeriodMode.FIRST) or an image with click areas (PeriodMode.SECOND).
 */
public final class DialogInfo {
	final PatcherManager owner;

	public int dialogType;
	public String title;
	public String message;
	public String okButton;
	public String closeButton;
	public String imagePath;
	public String imageChecksum;
	public String imageUrl;
	public Rect okRect;
	public Rect closeRect;

	public DialogInfo(PatcherManager owner) {
		this.owner = owner;
	}
}
