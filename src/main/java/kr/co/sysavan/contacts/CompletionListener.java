/*
 * Callback with no arguments, invoked once a background load ends.
 */
package kr.co.sysavan.contacts;

public interface CompletionListener {
	public void onComplete();
}
