package kr.co.sysavan.tamagodungeon.base;

/**
 * Payload for MSG_SHOW_EDIT_BOX, sent as Message.obj.
 */
public final class EditBoxDialogData {
	public String title;
	public String content;
	public int inputMode;
	public int inputFlag;
	public int returnType;
	public int maxLength;
}
