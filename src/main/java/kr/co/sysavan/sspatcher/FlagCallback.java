package kr.co.sysavan.sspatcher;

/**
 * Result of a player registration: success, and whether the server created the player.
 */
public interface FlagCallback {
	void onResult(boolean success, boolean created);
}
