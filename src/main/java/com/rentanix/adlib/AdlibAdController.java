/*
 * Base of a banner ad controller that rotates through a schedule of ad platforms and swaps their
 * views inside a container. initSdk fills process-wide settings once (device id, config URL, user
 * agent, image cache, carrier details) and then calls the subclass's initialize. On each call,
 * rotateAd waits until nextRequestTime, then takes the adSchedule item at rotationIndex and posts
 * its platform code to loadHandler, whose thread calls requestAd. requestAd finds or builds a view
 * core, binds a fresh AdViewHandler and queries it; that handler then updates currentPlatform,
 * nextRequestTime and the container. destroy detaches and destroys every core and resets the
 * rotation state.
 */
package com.rentanix.adlib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.config.AdlibConstants;
import com.rentanix.adlib.config.GaidLoadTask;
import com.rentanix.adlib.config.banner.BannerAdView;
import com.rentanix.adlib.manager.data.NativeAdLoader;
import com.rentanix.adlib.dialog.AdCacheManager;
import com.rentanix.adlib.dialog.AdConfirmDialog;
import com.rentanix.adlib.http.AdLogger;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;

public abstract class AdlibAdController
{
	/**
	 * Codes used as what in messages sent to callbackHandler and listenerHandler; AdViewHandler
	 * also switches on MSG_FAILED.
	 */
	public static final int MSG_FAILED = -1;
	public static final int MSG_LOADED = 1;
	public static final int MSG_ALL_FAILED = -2;
	public static final int MSG_8526 = 8526;
	public static final int MSG_8527 = 8527;
	public static final int MSG_8528 = 8528;
	public static final int MSG_8625 = 8625;
	public static final int MSG_8626 = 8626;
	
	protected Context context = null;
	protected String adlibKey;
	
	/**
	 * Set by the first scheduleConfigRefresh call whether or not a timer was started, so later
	 * calls do nothing.
	 */
	private boolean configScheduled = false;
	private Timer configTimer = null;
	
	public TransitionType adState = TransitionType.NONE;
	public boolean started = false;
	
	protected Handler timeoutHandler = null;
	protected Handler refreshHandler = null;
	
	protected AdRefreshThread refreshThread;
		
	/**
	 * Code of the platform last loaded, set by AdViewHandler; requestedPlatform is the code last
	 * passed to a core's query. "-100" is the starting value and the value destroy restores.
	 */
	protected String currentPlatform = "-100";
	protected String requestedPlatform = "-100";
	protected AdlibAdViewContainer container = null;
	/**
	 * When nonzero, replaces the rotated item's own delay in scheduleNextRequest.
	 */
	protected int refreshIntervalSeconds = 0;
	
	/**
	 * rotationIndex is the next adSchedule position. nextRequestTime is epoch milliseconds before
	 * which rotateAd does nothing, and 0 means at its next call. currentDelay is the last rotated
	 * item's priority times 1000.
	 */
	protected int rotationIndex = 0;
	protected long nextRequestTime = 0;
	protected long currentDelay = 0;
	
	/**
	 * Static, so every controller in the process shares it; it counts failures since the last
	 * load.
	 */
	static public int completedCount = 0;
	
	protected boolean paused = false;
	
	/**
	 * Each item's type is a platform code and its priority the seconds to wait before the next
	 * rotation.
	 */
	protected ArrayList<AdQueueItem> adSchedule = new ArrayList<AdQueueItem>();
	protected ArrayList<String> platformNames = new ArrayList<String>();
	
	protected int lastLoadedIndex = -1;
	protected boolean active = false;
	
	/**
	 * Every core this controller built; pause, resume and destroy reach them through this list.
	 * adViewCache also keys the cores built by getOrCreateCoreByKey.
	 */
	protected ArrayList<SubAdlibAdViewCore> adViews = new ArrayList<SubAdlibAdViewCore>();
	protected Hashtable<String,SubAdlibAdViewCore> adViewCache = new Hashtable<String,SubAdlibAdViewCore>();
	
	protected AdCallbackListener adLoader;
	protected Handler listenerHandler = null;
	protected Handler callbackHandler = null;
	
	protected boolean enabled = true;
	protected boolean hidden = false;
	protected boolean initialized = false;
	
	public final void setCallbackHandler(Handler h) {
		this.callbackHandler = h;
	}
	
	protected int defaultRefreshSeconds = 600;
	
	protected JSONObject configJson = null;
	protected Timer refreshTimer = null;
	
	protected TimerTask refreshTask = null;
	protected long refreshIntervalMillis = 0;

	protected JSONObject responseJson = null;
	protected Timer retryTimer = null;
	
	protected TimerTask retryTask = null;
	protected long retryDelayMillis = 0;
	
	protected Timer scheduleTimer = null;
	protected TimerTask scheduleTask = null;
	protected long scheduleTime = 0;
	
	protected boolean loaded = false;
	protected boolean visible = false;
	
	protected String adlibId = null;
	protected AdConfirmDialog requestHelper = null;
	protected NativeAdLoader adTracker = null;
	protected boolean stopped = false;
	/** 초기화 성공여부 */
	protected boolean ready = false;
	
	/**
	 * The no-argument Handler constructor binds to the constructing thread's Looper, so requestAd
	 * runs there and the controller must be built on a thread with a Looper.
	 */
	Handler loadHandler = new PlatformRequestHandler(this);
	
	public final boolean isReady() {
		return this.ready;
	}
	public final String getAdlibKey() {
		return this.adlibKey;
	}
	
	public final void scheduleConfigRefresh() {
		
		try {
			
			if( this.configScheduled == false ) {

				long delay = 0;
				
				if( this.context != null ) {
					
					// The reload repeats hourly, and the first run is timed from the stored
					// config_data_utime. Stored 20 minutes ago gives a 40 minute delay. Stored 2
					// hours ago goes negative and is clamped to 0. No stored time (0) waits the
					// full hour.
					long period = 3600000;
					
					long ud = AdConfigManager.getInstance().getPrefLongKeyed(this.context, "config_data_utime", this.adlibKey);
					long nd = (new Date()).getTime();
					
					delay = period;
					
					if( ud != 0 ) {
						delay = period - (nd-ud);
					}
					
					if( delay < 0 ) {
						delay = 0;
					}
					
					// The task is given a ConfigRefreshHandler, which reloads the config on any
					// message it receives.
					MessageTimerTask tt = new MessageTimerTask(this, new ConfigRefreshHandler(this));
					
					// An earlier timer is cancelled first so that only one schedule runs.
					if( this.configTimer != null ) {
						this.configTimer.cancel();
					}
					this.configTimer = new Timer();
					this.configTimer.schedule(tt, delay, 1000 * 60 * 60);
					
				}

				this.configScheduled = true;
			}

		} catch(Exception e) {
		}
	}

	/**
	 * cancel stops future runs and purge drops the cancelled tasks; configScheduled stays set.
	 */
	public final void cancelConfigRefresh() {
		if( this.configTimer != null ) {
			this.configTimer.cancel();
			this.configTimer.purge();
			this.configTimer = null;
		}
	}

	public abstract void onDestroy();
	public abstract void onResume(Context context);
	protected abstract void pause();
	protected abstract void initialize(Context context);
	
	public abstract void initializeWithHandler(Context context, Handler handler);

	public abstract void bindContext(Context context);
	public abstract void loadPlatform(String pd);
	
	protected abstract void startRequests();
			
	public final void initSdk(Context context)
	{
		try {
			
			// The setup below runs only while configMgr.currentListener is null, so only the first
			// controller to call this fills the process-wide settings. Every caller that has a key
			// then runs initialize.
			synchronized(this) {
				
				this.context = context;
				AdlibSettings.getInstance().context = context;

				AdConfigManager configMgr = AdConfigManager.getInstance();
				
				// A cached advertising id becomes udid at once, before GaidLoadTask runs.
				final String cache_gaid_value = configMgr.getPrefString(context, "gaid");
				if( cache_gaid_value != null && cache_gaid_value.equals("") == false ) {
					configMgr.udid = cache_gaid_value;
				}
				
				// config manager 초기화
				
				if( configMgr.currentListener == null )
				{
					configMgr.currentListener = this;
					
					configMgr.enabled = true;
					
					if( context != null ) {
						try {
							// Manifest meta-data may set the gateway URL and whether the
							// advertising id is gathered. NoSuchMethodError is an Error, not an
							// Exception, so it needs its own catch.
							ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
							Bundle data = info.metaData;							
							try {
								configMgr.configUrl = data.getString("ADLIB_GW_URL", AdlibConstants.INIT_CONFIG_URL);
								AdLogger.getInstance().info(configMgr.getClass(), "ADLIB_GW_URL : "+ configMgr.configUrl);
							} catch( NoSuchMethodError err ) {
							} catch( Exception e ) {
							}
							
							try {
								configMgr.useCache = data.getBoolean("ADLIB_GAID_GATHERING", true);
								AdLogger.getInstance().info(configMgr.getClass(), "ADLIB_GAID_GATHERING : "+ configMgr.useCache);
							} catch( NoSuchMethodError err ) {
							} catch( Exception e ) {
							}
						} catch(Exception e) {
						}						
					}
					
					// cache cleaner 동작
					AdCacheManager.getInstance().initialize();
					
					// uuid 생성
					if( configMgr.paused == false ) {
						// configMgr.paused marks the device id step as done, so it runs only once
						// on the shared config manager.
						configMgr.paused = true;
						
						Md5Hasher uuidMgr = Md5Hasher.getInstance();
						
						// a 32 character value stored in the data directory is reused as is
						boolean restored = false;
						
						// The id comes from a 32-character value in uuid.dat, else the randomUUID
						// preference, else the MD5 of a new random UUID, which is saved to that
						// preference. Unless the file value was used, the result is written back
						// to uuid.dat.
						if( uuidMgr.hash == null ) {
							
							String dataPath = AdlibSettings.getDataPath();
							
							if( dataPath != null ) {
								String uuidPath = dataPath + "/uuid.dat";
								try {
									String savedUuid = AdlibSettings.readFile(uuidPath);
									AdLogger.getInstance().debug(null, "opendUdidValue : " + savedUuid);
									if( savedUuid.length() == 32 ) {
										uuidMgr.hash = savedUuid;
										restored = true;
									}
								} catch(Exception e) {
								}
							}
							
							if( restored == false ) {
								
								uuidMgr.hash = AdConfigManager.getInstance().getPrefString(context, "randomUUID");
								
								if( uuidMgr.hash == null || uuidMgr.hash.equals("") ) {
									String newUuid = UUID.randomUUID().toString();
									uuidMgr.hash = Md5Hasher.md5(newUuid);
									AdLogger.getInstance().debug(null, "randomUUIDNew : " + newUuid);
									AdLogger.getInstance().debug(null, "randomUUIDNew Md5 : " + uuidMgr.hash);
									AdConfigManager.getInstance().setPrefString(context, "randomUUID", uuidMgr.hash);
								}
								
								if( dataPath != null ) {
									String uuidPath = dataPath + "/uuid.dat";
									AdlibSettings.writeFile(uuidPath, uuidMgr.hash);
								}
							}
						}
						
						if( restored == false ) {
							AdLogger.getInstance().debug(null, "randomUUID : " + uuidMgr.hash);
						}
						
						// With gathering on, udid is left to GaidLoadTask; with it off, udid is
						// the stored hash.
						if( configMgr.useCache ) {
							String uuid = Md5Hasher.getInstance().hash;
							AdLogger.getInstance().debug(configMgr.getClass(), uuid);
							new GaidLoadTask(configMgr, context).execute(new Void[0]);
						} else {
							configMgr.udid = Md5Hasher.getInstance().hash;
						}
						
						AdlibSettings settings = AdlibSettings.getInstance();
						new Thread(new SettingsInitTask(settings, context)).start();
											
						AdlibSettings.getInstance().init(context);
					}
					
					// user agent 설정
					try {
						if( context != null && configMgr.agent == null )
						{	
							// API 17 added a static default user agent. Older versions need a
							// throwaway WebView, which must be built on the UI thread and is
							// destroyed straight after.
							if (Build.VERSION.SDK_INT >= 17) {
								configMgr.agent = WebSettings.getDefaultUserAgent(context);
							} else {
								WebView wv = new WebView(context);			        
								configMgr.agent = wv.getSettings().getUserAgentString();
								wv.destroy();
							}
						}
					} catch(Exception e) {
						AdLogger.getInstance().error(configMgr.getClass(), e);
					}
					
					// image loader 초기화
					try {
					
						// The image loader is process-wide, so it is configured only once.
						if( context != null && ImageLoader.getInstance().isInited() == false )
						{
							File cacheDir = null;
	
							try {
								
								String subPath = AdlibConstants.DATA_DIR_PATH+"/image";
								File dir = new File(subPath);
								
								// If the image directory cannot be created, or any step throws,
								// the app's cache directory is used.
								if( dir.exists() == false ) {
									dir.mkdirs();
								}
								
								if( dir.exists() == false ) {
									cacheDir = StorageUtils.getCacheDirectory(context, true);
								} else {
									cacheDir = dir;
								}
								
							} catch(Exception e) {
								cacheDir = StorageUtils.getCacheDirectory(context, true);
							}						
	
							// Images are cached in memory and on disk by default, and the disk
							// cache has no size limit.
							DisplayImageOptions defaultImageOptions = new DisplayImageOptions.Builder()
									.cacheInMemory(true).cacheOnDisk(true).build();
	
							ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(context)
									.defaultDisplayImageOptions(defaultImageOptions)
									.diskCache(new UnlimitedDiskCache(cacheDir))
									.build();
							
							// Initialize ImageLoader with configuration.
							ImageLoader.getInstance().init(imageLoaderConfig);
						}

					} catch(Exception e) {
						AdLogger.getInstance().error(configMgr.getClass(), e);
					}
					
					try {
						// Any failure here, such as a missing telephony permission, is swallowed
						// and leaves trackingCode and mdn as they were.
						TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
						
						configMgr.trackingCode = manager.getNetworkOperatorName();
						
						AdLogger.getInstance().debug(configMgr.getClass(), "getNETWORKCountryIso:" + manager.getNetworkCountryIso());
						AdLogger.getInstance().debug(configMgr.getClass(), "getSimCountryIso:"+ manager.getSimCountryIso());
						
						// For a SIM from "kr" the line number is put in +82 form: "0101234"
						// becomes "+82101234", "101234" becomes "+82101234", and a number already
						// starting with "+82" is kept.
						if( manager.getSimCountryIso().equals("kr") ) {
							
							configMgr.mdn = manager.getLine1Number();
							
							AdLogger.getInstance().debug(configMgr.getClass(), "phoneNumber:" + configMgr.mdn);
							
							if( configMgr.mdn != null ) {
								if( configMgr.mdn.startsWith("+82") == false ) {
									if( configMgr.mdn.startsWith("0") == true ) {
										configMgr.mdn = "+82" + configMgr.mdn.substring(1);
									}
									else {
										configMgr.mdn = "+82" + configMgr.mdn;
									}
								}
							}
						}
					} catch(Exception e) {
					}
					
				}
				
				if( this.adlibKey != null ) {			
					initialize(context);
				}
			}
		} catch(Exception e) {
			AdLogger.getInstance().warning(this.getClass(), e);
		}
	}
	
	/**
	 * Puts a 0x0 hidden SurfaceView first in the activity's content view unless the first child
	 * already is one. The cast needs an Activity context; otherwise the ClassCastException is
	 * logged and nothing is added.
	 */
	protected final void addSurfaceView() {
		
		try {

			ViewGroup contentView = (ViewGroup)((Activity)this.context).findViewById(android.R.id.content);
	
			if( contentView != null ) {
				
				AdLogger.getInstance().info(contentView, "rootView");
	
				if( (contentView.getChildAt(0) instanceof SurfaceView) == false ) {
	
					SurfaceView main = new SurfaceView(this.context);
					main.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
					main.setVisibility(View.GONE);
					contentView.addView(main, 0);
				}
			}
		} catch(Exception e) {
			AdLogger.getInstance().warning(this.getClass(), e);
		}
	}
	
	/**
	 * Needs context set by initSdk, and it must be an Activity, since the container is found by id
	 * and cast. Otherwise nothing happens and requests are not started.
	 */
	public final void setContainerId(int id) {
		
		synchronized(this) {
			if( this.context != null ) {

				this.addSurfaceView();

				if (this.context instanceof Activity) {
					
					this.container = (AdlibAdViewContainer)((Activity)this.context).findViewById(id);
					
					this.startRequests();
				}				
			}
		}
	}
	
	/**
	 * Unlike setContainerAndStart, this does not call startRequests.
	 */
	public final void setContainer(AdlibAdViewContainer container) {
				
		if( container != null ) {

			this.addSurfaceView();
			
			this.container = container;
		}
	}
	
	public final void setContainerAndStart(AdlibAdViewContainer container) {
		
		if( container != null ) {

			this.addSurfaceView();
			
			this.container = container;
			
			this.startRequests();
		}
	}
	
	public final void setRefreshInterval(int seconds)
	{
		this.refreshIntervalSeconds = seconds;
	}
	
	/**
	 * For "7" and "711" the request time is kept; for other codes it is cleared, and a null
	 * currentPlatform also clears it. The refresh thread is interrupted and dropped.
	 */
	public final void stopRefresh() {
		
		try {
			if( this.currentPlatform.equals("7") == false 
					&& this.currentPlatform.equals("711") == false ) {
				this.nextRequestTime = 0;
			}
		} catch(Exception e) {
			this.nextRequestTime = 0;
		}
		
		if (this.refreshThread != null) {
			this.refreshThread.interrupt();
			this.refreshThread = null;
		}
	}
	
	/**
	 * Passes the lifecycle call on to every core in adViews.
	 */
	public final void resumeAdViews() {
		int cacheSize = this.adViews.size();
		for( int i=0; i<cacheSize; i++ ) {
			SubAdlibAdViewCore c = this.adViews.get(i);
			c.onResume();
		}
	}
	
	public final void pauseAdViews() {
		int cacheSize = this.adViews.size();
		for( int i=0; i<cacheSize; i++ ) {
			SubAdlibAdViewCore c = this.adViews.get(i);
			c.onPause();
		}
	}
	
	/**
	 * First stops refreshing, removes the container from its parent, clears each view it shows and
	 * empties it. Then it detaches and destroys every cached core and resets the rotation, so a
	 * later start begins at the first schedule item.
	 */
	public final void destroy() {
		
		if( this.container != null ) {
					
			this.stopRefresh();					
			
			ViewGroup parentView = (ViewGroup)this.container.getParent();
			if( parentView != null ) {
				parentView.removeView(this.container);
			}	
					
			AdlibAdViewContainer view = this.container;
			int viewCount = view.adViews.size();
			if( viewCount > 0 ) {
				for( int i=0; i<viewCount; i++ ) {
					view.adViews.get(i).clearAdView();
				}
			}
			view.removeAllViews();
			view.adViews.clear();
			this.container = null;
		}	
		
		int cacheSize = this.adViews.size();
		for( int i=0; i<cacheSize; i++ ) {
			SubAdlibAdViewCore c = this.adViews.get(i);
			
			if( c.attached ) {
				ViewGroup pv = (ViewGroup)c.getParent();
				if( pv != null ) {
					pv.removeView(c);
				}
				c.attached = false;
			}
			
			c.onDestroy();
		}
		
		this.adViews.clear();
		this.adViewCache.clear();
		
		this.currentPlatform = "-100";
		this.requestedPlatform = "-100";
		
		this.rotationIndex = 0;
		this.nextRequestTime = 0;
		this.currentDelay = 0;
	}
	
	public void onMessageReceived(String message) {
	}
		
	public final void resetRequestTimer() {
		this.nextRequestTime = 0;
	}
	/**
	 * With refreshIntervalSeconds at 30, the next request is 30000 ms from now. With 0 it falls
	 * back to currentDelay, the delay of the item rotateAd picked last.
	 */
	public final void scheduleNextRequest() {
		
		long current = (new Date()).getTime();
		
		if( this.refreshIntervalSeconds != 0 ) {
			this.nextRequestTime = current + (this.refreshIntervalSeconds * 1000);
		} 
		else {
			this.nextRequestTime = current + this.currentDelay;
		}
	}
	public final void clearRequestTimer() {
		this.nextRequestTime = 0;
	}
	
	private void setStarted(boolean started) {
		this.started = started;
	}
	
	static void rotateAd(AdlibAdController controller) {
		
		long current = (new Date()).getTime();
		
		// An empty schedule or an index past its end retries in 5 seconds. Otherwise the item at
		// rotationIndex is taken, the index advances and wraps, and the next time is now plus the
		// item's priority in seconds. Example: items of priority 10 and 20 with index 1 give a
		// 20000 ms delay and index 0.
		if( current >= controller.nextRequestTime ) {
			
			int index = controller.rotationIndex;
			
			if( controller.adSchedule.size() <= index ) {
				controller.nextRequestTime = 5000 + current;
			}
			else if( controller.adSchedule.size() > index ) {
				
				AdQueueItem item = controller.adSchedule.get(index);
				long delay = controller.currentDelay = item.priority * 1000;
				
				index++;
				
				if( controller.adSchedule.size() > index ) {
					controller.rotationIndex = index;
				} else {
					controller.rotationIndex = 0;
				}
				
				controller.nextRequestTime = current + delay;
				
				String platform = item.type;
				
				// The current platform is not requested again, except "7" and "711", which always
				// are. The platform must parse as an int, since PlatformRequestHandler turns message.what
				// back into the string.
				if( (!platform.equals(controller.currentPlatform) || platform.equals("7") || platform.equals("711")) 
						&& controller.context != null ) {
					// The code goes through loadHandler, so requestAd runs on that handler's
					// thread, not the caller's.
					controller.loadHandler.sendEmptyMessage(Integer.parseInt(platform));
				}
			}
			else {
				controller.rotationIndex = 0;
			}
		}
	}
	
	/**
	 * Requests desc unless it is already current; "7" and "711" are always requested. Any lookup
	 * that fails zeroes nextRequestTime, so the next rotateAd call moves on at once.
	 */
	static void requestAd(AdlibAdController controller, String desc) {

		if( !desc.equals(controller.currentPlatform) || desc.equals("7") || desc.equals("711") ) {

			String className = AdlibSettings.getInstance().getAdClassName(desc);
			if( className.equals("")) {
				controller.nextRequestTime = 0;
				return;
			}

			SubAdlibAdViewCore adView = null;

			// These four codes use keyed cores. Every other code maps to a class name whose core
			// is reused or built by reflection.
			if( desc.equals("7") || desc.equals("77") || desc.equals("-1") || desc.equals("711") ) {
				adView = controller.getOrCreateCoreByKey(desc);
			} else {
				adView = controller.getOrCreateCoreByClass(className);
			}

			if (adView == null) {
				controller.nextRequestTime = 0;
				return;
			}

			adView.setAdlibKey(controller.adlibKey);
			adView.setPlatformName(AdlibSettings.getPlatformName(desc));

			try {
				
				// A new AdViewHandler per request binds the result to this desc and view.
				// requestedPlatform is set before query so the result of this request matches it
				// in AdViewHandler and results of earlier requests no longer do.
				AdViewHandler ld = new AdViewHandler(controller, desc, adView);

				if (adView != null) {
					
					adView.setAdsHandler(ld);
					
					controller.requestedPlatform = desc;
					
					adView.query();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
		
	/**
	 * Reuses the first core whose class name matches exactly; otherwise it builds one through its
	 * public (Context) constructor and keeps it. A reflection failure is printed and null is
	 * returned.
	 */
	private SubAdlibAdViewCore getOrCreateCoreByClass(String className)
	{
		SubAdlibAdViewCore adView = null;

		int size = this.adViews.size();
		
		for( int i=0; i<size; i++ ) {
			
			SubAdlibAdViewCore c = this.adViews.get(i);
			
			if (c.getClass().getName().equals(className)) {
				adView = c;
				break;
			}
		}

		if (adView == null) {
			try {
				Class<?> adClass = Class.forName(className);
				@SuppressWarnings("unchecked")
				Constructor<SubAdlibAdViewCore> constructor = (Constructor<SubAdlibAdViewCore>) adClass.getConstructor(new Class[] { Context.class });
				adView = constructor.newInstance(this.context);
				
				this.adViews.add(adView);
				
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return adView;
	}

	/**
	 * "7" and "711" both build BannerAdView and differ only in the boolean; "-1" builds
	 * AdCoreView. The result is cached under its key for later requests.
	 */
	private SubAdlibAdViewCore getOrCreateCoreByKey(String platformDesc)
	{
		SubAdlibAdViewCore adView = null;
		
		if( this.adViewCache.containsKey(platformDesc)) {
			adView = this.adViewCache.get(platformDesc);
			return adView;
		}
		
		try {
			
			if( platformDesc.equals("7") ) {
				adView = new BannerAdView(this.context, this, false);
			}
			
			if( platformDesc.equals("711") ) {
				adView = new BannerAdView(this.context, this, true);
			}
			else if( platformDesc.equals("-1") ) {
				adView = new AdCoreView(this, context);
			}
			this.adViewCache.put(platformDesc, adView);
			
			// Keyed cores are also listed in adViews so pause, resume and destroy reach them.
			this.adViews.add(adView);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return adView;
	}
}
