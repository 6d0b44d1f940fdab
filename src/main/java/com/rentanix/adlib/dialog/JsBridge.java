/*
 * Page JavaScript calls these methods on a WebView background thread, and each one only posts a
 * Runnable to a Handler on the thread that built the bridge, which is the thread running
 * AdContainerLayout's constructor. setHeight and updateSize reach the container's messageHandler;
 * onClose and the post calls reach its host handler.
 */
package com.rentanix.adlib.dialog;

import android.os.Handler;
import android.webkit.JavascriptInterface;

//for html javascript bind(gotoAds)
public final class JsBridge {

	final AdContainerLayout container;

	final private Handler handler;

	public JsBridge(AdContainerLayout container) {
		this.container = container;
		// new Handler() binds to the current thread's Looper, so the bridge must be created on a
		// thread that has one.
		handler = new Handler();
	}

	@JavascriptInterface
	public void updateSize() {
		this.handler.post(new UpdateSizeRunnable(this));
	}

	@JavascriptInterface
	public void setHeight(final int height) {
		this.handler.post(new SetHeightRunnable(this, height));
	}

	@JavascriptInterface
	public void postText(final String message) {
		this.handler.post(new PostMessageRunnable(this, message));
	}

	@JavascriptInterface
	public void postPair(final String message, final String data) {
		this.handler.post(new PostPairRunnable(this, message, data));
	}

	@JavascriptInterface
	public void postTriple(final String message, final String msg, final String data) {
		this.handler.post(new PostTripleRunnable(this, message, data, msg));
	}

	@JavascriptInterface
	public void onClose() {
		this.handler.post(new CloseRunnable(this));
	}

	@JavascriptInterface
	public void postLink(final String data) {
		this.handler.post(new PostDataRunnable(this, data));
	}

	@JavascriptInterface
	public void postUrl(final String data) {
		this.handler.post(new PostContentRunnable(this, data));
	}

	@JavascriptInterface
	public void postTitle(final String message) {
		this.handler.post(new PostTitleRunnable(this, message));
	}

	private static AdContainerLayout getContainer(final JsBridge bridge) {
		return bridge.container;
	}
}
