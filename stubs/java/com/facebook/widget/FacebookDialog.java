/*
 * Stand-in for the Facebook Android SDK 3.x FacebookDialog, the share dialogs that the Facebook
 * app shows. There is no Facebook app here, so they can never be presented; the members let the
 * callers build them and read their results.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.model.OpenGraphAction;

public class FacebookDialog {
	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	public enum OpenGraphActionDialogFeature {
		OG_ACTION_DIALOG
	}

	public interface Callback {
		void onError(PendingCall pendingCall, Exception error, Bundle data);

		void onComplete(PendingCall pendingCall, Bundle data);
	}

	public static class PendingCall {
		public final int requestCode;

		PendingCall(int requestCode) {
			this.requestCode = requestCode;
		}
	}

	private static int nextRequestCode = 0xface;

	private FacebookDialog() {
	}

	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		return false;
	}

	public static boolean canPresentOpenGraphActionDialog(Context context, OpenGraphActionDialogFeature... features) {
		return false;
	}

	public static String getNativeDialogPostId(Bundle result) {
		return result.getString("postId");
	}

	public static String getNativeDialogCompletionGesture(Bundle result) {
		return result.getString("completionGesture");
	}

	public PendingCall present() {
		return new PendingCall(nextRequestCode++);
	}

	public static class ShareDialogBuilder {
		public ShareDialogBuilder(Activity activity) {
		}

		public ShareDialogBuilder setLink(String link) {
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog();
		}
	}

	public static class OpenGraphActionDialogBuilder {
		public OpenGraphActionDialogBuilder(Activity activity, OpenGraphAction action, String previewPropertyName) {
		}

		public FacebookDialog build() {
			return new FacebookDialog();
		}
	}
}
