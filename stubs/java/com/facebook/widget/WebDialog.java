/*
 * Stand-in for the Facebook Android SDK 3.x WebDialog, which shows a Facebook web page (feed,
 * requests) in a dialog. There is no Facebook site here: the dialog names its action and can
 * only be cancelled, which the listener hears as FacebookOperationCanceledException.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	WebDialog(Context context, String action, final OnCompleteListener listener) {
		super(context);
		setTitle(action);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onComplete(null, new FacebookOperationCanceledException("User canceled the dialog"));
				}
			}
		});
	}

	public static class Builder {
		private final Context context;
		private final String action;
		private OnCompleteListener listener;

		public Builder(Context context, Session session, String action, Bundle parameters) {
			this.context = context;
			this.action = action;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, action, listener);
		}
	}

	public static class FeedDialogBuilder extends Builder {
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, session, "feed", parameters);
		}

		@Override
		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			super.setOnCompleteListener(listener);
			return this;
		}
	}
}
