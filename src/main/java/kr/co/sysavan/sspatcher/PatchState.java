/*
 * Int codes for the patcher's steps in run order, 0 to 8.
 */
package kr.co.sysavan.sspatcher;

/**
 * 패처 진행 상태. PatcherManager.setStatus runs the step of each state.
 */
final class PatchState {
	private PatchState() {
	}

	public static final int IDLE = 0;
	public static final int START = 1;
	public static final int SHOW_PROGRESS = 2;
	public static final int CONNECTION = 3;
	public static final int DOWNLOAD_VERSION_FILE = 4;
	public static final int LOAD_LIST_CONFIG = 5;
	public static final int APPLY_PATCH_LIST = 6;
	public static final int DOWNLOAD_FILES = 7;
	public static final int FINISHED = 8;

	/**
	 * Aliases share numbers with the states above, so CHECK_CONNECTION equals SHOW_PROGRESS (2)
	 * and a switch cannot list both as separate cases.
	 */
	public static final int CHECK_CONNECTION = SHOW_PROGRESS;
	public static final int PREPARED = CONNECTION;
	public static final int DOWNLOAD_VERSION = DOWNLOAD_VERSION_FILE;
}
