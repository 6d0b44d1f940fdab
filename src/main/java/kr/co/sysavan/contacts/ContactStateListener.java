/*
 * Callbacks for load progress; ContactLoadedListener calls onLoadFinished.
 */
package kr.co.sysavan.contacts;

public interface ContactStateListener {
	public void onLoadStarted();
	public void onLoadFinished();
}
