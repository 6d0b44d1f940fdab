/*
 * Title and message pair that GameDialogHandler shows in an alert; only code in this package can
 * construct one.
 */
package kr.co.sysavan.tamagodungeon.base;

public final class AlertDialogData {
	public String title;
	public String message;

	AlertDialogData(String title, String message) {
		super();
		this.title = title;
		this.message = message;
	}

}
