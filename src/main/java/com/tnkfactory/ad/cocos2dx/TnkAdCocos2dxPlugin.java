/*
 * Exposes static entry points that native code calls with plain ints and strings, posts the
 * matching TnkSession call to the UI thread of a stored activity, and sends results back through
 * the native sendMessage method. setCurrentActivity must run first, because every other method
 * dereferences currentActivity and throws NullPointerException while it is null. Asynchronous
 * replies carry a handleId chosen by the caller and a code, so the native side can match each
 * reply to its request. Listener events use codes 1 to 5 and query results use 11 to 13. The
 * nested listener classes turn SDK events into the same message form.
 */
package com.tnkfactory.ad.cocos2dx;

import android.app.Activity;
import android.content.Context;

import com.tnkfactory.ad.Logger;
import com.tnkfactory.ad.ServiceCallback;
import com.tnkfactory.ad.TnkAdListener;
import com.tnkfactory.ad.TnkSession;
import com.tnkfactory.ad.VideoAdListener;

/**
 * The only state is the static activity, and there are no instances. Each posted Runnable reads
 * currentActivity when it runs, not when it is posted, so a later setCurrentActivity also
 * redirects calls that are queued but not yet run.
 */
public class TnkAdCocos2dxPlugin
{
	// Notification Code
	private static final int ON_RETURN_QUERY_POINT = 11;
	/**
	 * Codes 11 to 13 tag query results and stay clear of the listener codes 1 to 5, so one
	 * sendMessage channel can carry both kinds without overlap.
	 */
	private static final int ON_RETURN_PURCHASE_ITEM = 12;
	private static final int ON_RETURN_QUERY_PUBSTATE = 13;
	/**
	 * This stays null until setCurrentActivity assigns it. Because it is static, every call shares
	 * it until it is replaced.
	 */
	static Activity currentActivity = null;

	public static void actionCompleted()
	{
		// The SDK call runs later on the UI thread, after this method has returned. A null
		// currentActivity throws right here, on the caller's thread.
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				Logger.d("plugin actionCompleted()");
				TnkSession.actionCompleted(TnkAdCocos2dxPlugin.currentActivity);

			}
		});
	}

	public static void actionCompleted(String name)
	{
		// The anonymous Runnable copies the argument into its own field through init, which
		// returns the same object. The parameter is not final, so under older Java rules run()
		// could not read it directly; the same pattern repeats in the methods below.
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			private String name;

			public Runnable init(String name)
			{
				this.name = name;
				return this;
			}

			@Override
			public void run()
			{
				Logger.d("plugin actionCompleted() with actionName = " + name);
				TnkSession.actionCompleted(TnkAdCocos2dxPlugin.currentActivity, name);

			}
		}.init(name));
	}

	/**
	 * 앱 시작 표시.
	 * 
	 */
	public static void applicationStarted()
	{
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				Logger.d("plugin applicationStarted()");
				TnkSession.applicationStarted(TnkAdCocos2dxPlugin.currentActivity);
			}
		});
	}

	public static void buyCompleted(String buyItemName)
	{
		// This uses the same capture pattern as the named action report, and buyItemName is passed
		// on unchanged.
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			private String name;

			public Runnable init(String name)
			{
				this.name = name;
				return this;
			}

			@Override
			public void run()
			{
				Logger.d("plugin actionCompleted() with actionName = " + name);
				TnkSession.buyCompleted(TnkAdCocos2dxPlugin.currentActivity, name);
			}
		}.init(buyItemName));
	}

	/**
	 * 동영상 광고 유무 체크
	 */
	public static boolean hasVideoAd(String category)
	{
		// Unlike most methods here, this runs on the calling thread and returns the SDK's answer
		// synchronously instead of going through runOnUiThread.
		return TnkSession.hasVideoAd(currentActivity, category);
	}

	/**
	 * 전면 광고 표시 유무 체크
	 */
	public static boolean isInterstitialAdVisible()
	{
		// This is also synchronous on the calling thread.
		return TnkSession.isInterstitalAdVisible(TnkAdCocos2dxPlugin.currentActivity);
	}

	/**
	 * 탭 더보기 보임.
	 * 
	 */
	public static void popupAdList()
	{
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				Logger.d("plugin popupAdList()");
				TnkSession.popupAdList(TnkAdCocos2dxPlugin.currentActivity);
			}
		});
	}

	/**
	 * 탭 더보기 보임.
	 * 
	 */
	public static void popupAdList(String title)
	{
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			private String title;

			public Runnable init(String title)
			{
				this.title = title;
				return this;
			}

			@Override
			public void run()
			{
				Logger.d("plugin popupAdList() with title = " + title);
				TnkSession.popupAdList(TnkAdCocos2dxPlugin.currentActivity, title);
			}
		}.init(title));
	}

	/**
	 * The listener built here is bound to handleId, so load, show, close and failure events come
	 * back through sendMessage tagged with it. The two shorter overloads pass no listener at all.
	 */
	public static void popupAdList(String title, int handleId)
	{
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			private String title;
			private int handleId;

			public Runnable init(String title, int handleId)
			{
				this.title = title;
				this.handleId = handleId;
				return this;
			}

			@Override
			public void run()
			{
				Logger.d("plugin popupAdList() with title = " + title);
				TnkSession.popupAdList(TnkAdCocos2dxPlugin.currentActivity, title,
						new Cocos2dxTnkAdListener(handleId));
			}
		}.init(title, handleId));
	}

	/**
	 * 탭 더보기 보임.
	 * 
	 */
	public static void popupMoreApps()
	{
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				Logger.d("plugin popupMoreApps()");
				TnkSession.showMoreApps(TnkAdCocos2dxPlugin.currentActivity);
			}
		});
	}

	public static void popupMoreApps(String title)
	{
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			private String title;

			public Runnable init(String title)
			{
				this.title = title;
				return this;
			}

			@Override
			public void run()
			{
				Logger.d("plugin popupMoreApps() with title = " + title);
				TnkSession.showMoreApps(TnkAdCocos2dxPlugin.currentActivity, title);
			}
		}.init(title));
	}

	/**
	 * This works like the popupAdList overload with a handle: one new listener per call carries
	 * handleId back with each event.
	 */
	public static void popupMoreApps(String title, int handleId)
	{
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			private String title;
			private int handleId;

			public Runnable init(String title, int handleId)
			{
				this.title = title;
				this.handleId = handleId;
				return this;
			}

			@Override
			public void run()
			{
				Logger.d("plugin popupMoreApps() with title = " + title);
				TnkSession.showMoreApps(TnkAdCocos2dxPlugin.currentActivity, title,
						new Cocos2dxTnkAdListener(handleId));
			}
		}.init(title, handleId));
	}

	/**
	 * 전면 광고 로드
	 */
	public static void prepareInterstitialAd(String category) 
	{
		// This logs once on the calling thread before posting and again when the Runnable runs, so
		// the two lines bracket the thread hop.
		Logger.d("plugin call prepareInterstitalAd() : " + category);
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			private String name;

			public Runnable init(String name)
			{
				this.name = name;
				return this;
			}

			@Override
			public void run()
			{
				Logger.d("plugin prepareInterstitalAd() : " + name);
				TnkSession.prepareInterstitialAd(TnkAdCocos2dxPlugin.currentActivity, name);
			}
		}.init(category));
	}

	/**
	 * 전면 광고 로드
	 */
	public static void prepareInterstitialAd(String category, int handleId) 
	{
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			private String category;
			private int handleId;

			public Runnable init(String category, int handleId)
			{
				this.category = category;
				this.handleId = handleId;
				return this;
			}

			@Override
			public void run()
			{
				Logger.d("plugin prepareInterstitialAd() : " + category + ", " + handleId);
				// A new listener is made for each call, so two pending loads with different
				// handleIds report separately.
				TnkSession.prepareInterstitialAd(TnkAdCocos2dxPlugin.currentActivity, category, new Cocos2dxTnkAdListener(handleId));
			}
		}.init(category, handleId));
	}

	/**
     * 동영상 광고 로드
     * 
     */
	public static void prepareVideoAd()
	{
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				// This uses the same fixed category string as the no-argument showVideoAd, so the
				// two calls pair up. The null listener means no events reach native code for this
				// load.
				TnkSession.prepareVideoAd(TnkAdCocos2dxPlugin.currentActivity, "__tnk_cpc__", null, true);
			}
		});
	}

	/**
	 * 동영상 광고 로드
	 */
	public static void prepareVideoAd(String category)
	{
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			private String category;

			public Runnable init(String category)
			{
				this.category = category;
				return this;
			}

			@Override
			public void run()
			{
				// Like prepareVideoAd(), this passes no listener, so only the version with a
				// handle reports events.
				TnkSession.prepareVideoAd(TnkAdCocos2dxPlugin.currentActivity, category, null, true);
			}
		}.init(category));
	}

	/**
	 * 동영상 광고 로드
	 */
	public static void prepareVideoAd(String category, int nHandleId)
	{
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			private String category;
			private int nHandleId;

			public Runnable init(String category, int nHandleId)
			{
				this.category = category;
				this.nHandleId = nHandleId;
				return this;
			}

			@Override
			public void run()
			{
				// Cocos2dxVideoAdListener adds the completion event (code 5) on top of the four
				// plain ad events, all tagged with nHandleId.
				TnkSession.prepareVideoAd(TnkAdCocos2dxPlugin.currentActivity, category, new Cocos2dxVideoAdListener(
						nHandleId), true);
			}
		}.init(category, nHandleId));
	}

	/**
	 * 아이템 구매 후 결과("값,값")를 handleId로 전달
	 */
	public static void purchaseItem(int cost, String item, int handleId)
	{
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			private int cost;
			int handleId;
			private String item;

			public Runnable init(int cost, String item, int handleId)
			{
				this.cost = cost;
				this.item = item;
				this.handleId = handleId;
				return this;
			}

			@Override
			public void run()
			{
				Logger.d("plugin purchaseItem() with callback id = " + handleId);
				TnkSession.purchaseItem(TnkAdCocos2dxPlugin.currentActivity, cost, item, false,
						new ServiceCallback() {
							@Override
							public void onReturn(Context context, Object result)
							{
								// The result is cast to long[] and its first two elements are
								// joined with a comma: {1500, 42} becomes "1500,42". An array
								// shorter than two throws ArrayIndexOutOfBoundsException inside
								// the callback.
								long[] values = (long[]) result;
								String first = String.valueOf(values[0]);
								String second = String.valueOf(values[1]);
								Logger.d("plugin purchaseItem() on return = " + first + "," + second);
								// handleId is the Runnable's field, read when the callback fires,
								// and code 12 marks this reply as a purchase result.
								TnkAdCocos2dxPlugin.sendMessage(ON_RETURN_PURCHASE_ITEM, handleId,
										first + "," + second);
							}
						});
			}
		}.init(cost, item, handleId));
	}

	/**
	 * 포인트 조회 후 결과를 handleId로 전달
	 */
	public static void queryPoint(int handleId)
	{
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			int handleId;

			public Runnable init(int handleId)
			{
				this.handleId = handleId;
				return this;
			}

			@Override
			public void run()
			{
				Logger.d("plugin queryPoint() with handleId = " + handleId);
				// Nothing here waits for the reply; the callback fires whenever the SDK returns,
				// and handleId is the only link between request and answer.
				TnkSession.queryPoint(TnkAdCocos2dxPlugin.currentActivity, false, new ServiceCallback() {
					@Override
					public void onReturn(Context context, Object result)
					{
						// The cast selects String.valueOf(Object), so an Integer of 300 becomes
						// "300" and a null result becomes the text "null" instead of throwing.
						String point = String.valueOf((Integer) result);
						Logger.d("plugin queryPoint() on return = " + point);
						TnkAdCocos2dxPlugin.sendMessage(ON_RETURN_QUERY_POINT, handleId, point);
					}
				});
			}
		}.init(handleId));
	}

	/**
	 * 게시 상태 조회 후 결과를 handleId로 전달
	 */
	public static void queryPublishState(int handleId)
	{
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			int handleId;

			public Runnable init(int handleId)
			{
				this.handleId = handleId;
				return this;
			}

			@Override
			public void run()
			{
				Logger.d("plugin queryPublishState() with handleId = " + handleId);
				TnkSession.queryPublishState(TnkAdCocos2dxPlugin.currentActivity, false, new ServiceCallback() {
					@Override
					public void onReturn(Context context, Object result)
					{
						// This converts the same way as queryPoint but tags the reply with code
						// 13.
						String state = String.valueOf((Integer) result);
						Logger.d("plugin queryPublishState() on return = " + state);
						TnkAdCocos2dxPlugin.sendMessage(ON_RETURN_QUERY_PUBSTATE, handleId, state);
					}
				});
			}
		}.init(handleId));
	}

	/**
	 * Coc2dx Jni 에서 연동된 callback을 위한 Jni call
	 */
	public static native void sendMessage(int code, int handleId, String data);

	public static void setCurrentActivity(Activity activity)
	{
		// This must run before any other method here. Calling it again replaces the activity for
		// every later call and for calls already posted but not yet run.
		currentActivity = activity;
		// The SDK is initialised with the same activity that the posted calls will pass to it.
		TnkSession.initInstance(activity);
	}

	/**
	 * 유저명 셋팅
	 * 
	 * @param userName
	 */
	public static void setUserName(String userName)
	{
		Logger.d("plugin setUserName() name = " + userName);
		// This runs synchronously on the calling thread, not through runOnUiThread.
		TnkSession.setUserName(currentActivity, userName);
	}

	/**
	 * 탭 더보기 보임.
	 * 
	 */
	public static void showAdList()
	{
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				Logger.d("plugin showAdList()");
				TnkSession.showAdList(TnkAdCocos2dxPlugin.currentActivity);
			}
		});
	}

	/**
	 * 탭 더보기 보임.
	 * 
	 */
	public static void showAdList(String title)
	{
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			private String title;

			public Runnable init(String title)
			{
				this.title = title;
				return this;
			}

			@Override
			public void run()
			{
				Logger.d("plugin showAdList() with title = " + title);
				TnkSession.showAdList(TnkAdCocos2dxPlugin.currentActivity, title);
			}
		}.init(title));
	}

	/**
	 * 전면보기
	 */
	public static void showInterstitialAd() 
	{
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				Logger.d("plugin showInterstitialAd()");
				TnkSession.showInterstitialAd(TnkAdCocos2dxPlugin.currentActivity);
			}
		});
	}

	/**
	 * 전면보기
	 */
	public static void showInterstitialAd(String category) 
	{
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			private String category;

			public Runnable init(String category)
			{
				this.category = category;
				return this;
			}

			@Override
			public void run()
			{
				Logger.d("plugin showInterstitialAd()");
				TnkSession.showInterstitialAd(TnkAdCocos2dxPlugin.currentActivity, category);
			}
		}.init(category));
	}

	/**
	 * 동영상 광고 보기
	 * 
	 */
	public static void showVideoAd()
	{
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				// This default category must match the one prepareVideoAd() used, or the show
				// refers to a different category than the load.
				TnkSession.showVideoAd(TnkAdCocos2dxPlugin.currentActivity, "__tnk_cpc__");
			}
		});
	}

	/**
	 * 동영상 광고 보기
	 */
	public static void showVideoAd(String category)
	{
		TnkAdCocos2dxPlugin.currentActivity.runOnUiThread(new Runnable() {
			private String category;

			public Runnable init(String category)
			{
				this.category = category;
				return this;
			}

			@Override
			public void run()
			{
				TnkSession.showVideoAd(TnkAdCocos2dxPlugin.currentActivity, category);
			}
		}.init(category));
	}

	/**
	 * This adapts TnkAdListener events to sendMessage with codes 1 to 4. The handleId fixed at
	 * construction tags every message, so native code can tell which request an event belongs to.
	 */
	static class Cocos2dxTnkAdListener implements TnkAdListener
	{

		private static final int ON_CLOSE = 1;
		private static final int ON_FAILURE = 2;
		private static final int ON_LOAD = 3;
		private static final int ON_SHOW = 4;
		/**
		 * The field is protected so that the video subclass tags its completion message with the
		 * same id.
		 */
		protected int handleId = 0;

		public Cocos2dxTnkAdListener(int nHandleId)
		{
			handleId = nHandleId;
		}

		@Override
		public void onClose(int type)
		{
			// The int type is sent as decimal text, so 2 becomes "2".
			String strType = String.valueOf(type);
			Logger.d("plugin TnkAdListener.onClose() : " + strType);
			sendMessage(ON_CLOSE, handleId, strType);
		}

		@Override
		public void onFailure(int type)
		{
			String strType = String.valueOf(type);
			Logger.d("plugin TnkAdListener.onFailure() : " + strType);
			sendMessage(ON_FAILURE, handleId, strType);
		}

		@Override
		public void onLoad()
		{
			Logger.d("plugin TnkAdListener.onLoad() ");
			// onLoad and onShow carry no data, so they send an empty string as the payload.
			sendMessage(ON_LOAD, handleId, "");
		}

		@Override
		public void onShow()
		{
			Logger.d("plugin TnkAdListener.onShow() ");
			sendMessage(ON_SHOW, handleId, "");
		}

	}

	/**
	 * TnkAd Video 용 리스너 클래스
	 */
	static class Cocos2dxVideoAdListener extends Cocos2dxTnkAdListener implements VideoAdListener
	{
		/**
		 * This continues the listener numbering after ON_SHOW = 4, so the codes stay distinct
		 * within one handleId.
		 */
		private static final int ON_VIDEO_COMPLETED = 5;

		public Cocos2dxVideoAdListener(int nHandleId)
		{
			super(nHandleId);
		}

		@Override
		public void onVideoCompleted(boolean rewardItem)
		{
			Logger.d("plugin TnkAdListener.onVideoCompleted() ");
			// The reward flag is sent as "1" for true and "0" for false, giving native code a
			// fixed one-character payload.
			if (rewardItem)
				sendMessage(ON_VIDEO_COMPLETED, handleId, "1");
			else
				sendMessage(ON_VIDEO_COMPLETED, handleId, "0");
		}

	}

}
