/*
 * Static helpers that all work through one Application set by setApp, which must be called before
 * any other method here runs or DataManager is first used. The typed preference getters first ask
 * DataManager for a decrypted database value and fall back to the "tamagoPref" shared preferences
 * only when it returns null. The setters commit to preferences and then write the same value, as a
 * string, to the database. Alongside these sit asset loading, bitmap rounding and recycling,
 * toasts, dp conversion, event logging and an installed-package lookup.
 */
package kr.co.sysavan.tamagodungeon.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.HashSet;
import java.util.List;

import kr.co.sysavan.sspatcher.WebLogger;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class Utils {
	public static final String mPrefConf = "tamagoPref"; 
	
	private static Application mApp = null;
	
	public static void setApp(Application app) {
		mApp = app;
	}
	
	public static Application getApp() {
		return mApp;
	}

	public static SharedPreferences getSharedPreferences() {
		SharedPreferences pref =
				mApp.getSharedPreferences(mPrefConf, Context.MODE_PRIVATE);
		return pref;
	}
	
	/**
	 * Sizes the buffer from the asset descriptor's length, then fills it from a separately opened
	 * stream; exceptions are swallowed, and if opening the descriptor throws, null is returned.
	 */
	public static byte[] getAssetRawData(String assetImgPath) {
		byte[] buffer = null;
		try {
			AssetFileDescriptor afd = mApp.getResources().getAssets()
		              .openFd(assetImgPath);
			buffer = new byte[(int)afd.getLength()];
			afd.close();
			InputStream inp = mApp.getResources().getAssets()
	              .open(assetImgPath);
			inp.read(buffer);
			inp.close();
		} catch (Exception e) {
		}
		
		return buffer;
	}
	
	/**
	 * The view is cleared before the bitmap is recycled so it never draws a recycled bitmap; a
	 * drawable that is not a BitmapDrawable is only detached.
	 */
	public static void recycleImageViewBitmap(ImageView v) {
		Drawable drawable = v.getDrawable();
		if (drawable != null) {
			v.setImageBitmap(null);

			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
				Bitmap bitmap = bitmapDrawable.getBitmap();
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		}
	}

	
	/**
	 * Queues {"event": sEvent, "time": current timestamp} through WebLogger; a JSON error drops
	 * the event silently.
	 */
	public static void sendLog(String sEvent)
	{
	    try{
	    	JSONObject json = new JSONObject();  
	    	json.put("event", sEvent);  
	    	json.put("time", WebLogger.getCurrentTimestamp());
	    	WebLogger.getInstance().enqueueLog(json.toString());
	    }catch( JSONException e )
	    {
	    	
	    }
	}
	
	/**
	 * Bitmap을 rounded corner 처리된 Bitmap을 반환한다.
	 * 
	 * @param bitmap 원본 Bitmap
	 * @param pixels Rounded Corner의 픽셀수
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = pixels;

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
				.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		paint.setAntiAlias(true);
		// Starts fully transparent so everything outside the rounded rectangle keeps zero alpha.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the rounded rectangle was painted, so the corners
		// stay transparent; the mask color matters only for its opaque alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}	

	
	public static void Toast(String s)
	{
		Toast.makeText(mApp, s, Toast.LENGTH_SHORT).show();	
	}
	
	public static void Toast(int resId)
	{
		Toast.makeText(mApp, mApp.getString(resId), Toast.LENGTH_SHORT).show();	
	}
	
	/**
	 * Scales by display density: 10 dp at density 2.0 gives 20 px.
	 */
	public static float DPtoPx(float dp)
	{
		return dp * mApp.getResources().getDisplayMetrics().density;
	}

	/**
	 * A null database value, including when the database isn't open, falls back to the preference
	 * and then to defVal.
	 */
	public static String getPrefString(String key, String defVal)
	{
		String val = DataManager.inst().getValueFromUserData( key );		
		if( val == null ) {
			SharedPreferences pref =
					mApp.getSharedPreferences(mPrefConf, Context.MODE_PRIVATE);
			val = pref.getString(key, defVal);
		}

		return val;
	}
	
	/**
	 * Preferences are committed synchronously first, then the database copy is written; if the
	 * database is unavailable, only the preference changes.
	 */
	public static void setPrefString(String key, String val)
	{
		SharedPreferences pref =
				mApp.getSharedPreferences(mPrefConf, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(key, val);
		edit.commit();
		
	    DataManager.inst().setValueToUserData( key, val );
	}

	/**
	 * Reads shared preferences only, ignoring any database value for the key.
	 */
	public static Boolean getPrefBooleanWithoutDatabase(String key, Boolean defVal)
	{
		SharedPreferences pref =
				mApp.getSharedPreferences(mPrefConf, Context.MODE_PRIVATE);
		return pref.getBoolean(key, defVal);
	}	
	/**
	 * Boolean.parseBoolean treats only "true", ignoring case, as true, so any other stored text
	 * reads as false instead of falling back to preferences.
	 */
	public static Boolean getPrefBoolean(String key, Boolean defVal)
	{
		Boolean val = null;
		String sval = DataManager.inst().getValueFromUserData(key);
		
		if( sval != null ){
			val = Boolean.parseBoolean(sval);
		}else{
			SharedPreferences pref =
					mApp.getSharedPreferences(mPrefConf, Context.MODE_PRIVATE);
			val = pref.getBoolean(key, defVal);
		}
		return val;
	}
	
	public static void setPrefBoolean(String key, Boolean val)
	{
		SharedPreferences pref =
				mApp.getSharedPreferences(mPrefConf, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(key, val);
		edit.commit();
		
	    DataManager.inst().setValueToUserData( key, val.toString() );
	}
	
	public static float getPrefFloat(String key, Float defVal)
	{
		float val = 0;
		String sval = DataManager.inst().getValueFromUserData( key );
		if( sval != null ) {
			val = Float.parseFloat(sval);
		}
		else {
			SharedPreferences pref =
					mApp.getSharedPreferences(mPrefConf, Context.MODE_PRIVATE);
			val = pref.getFloat(key, defVal);
		}		
	
		return val;
	}
	
	public static void setPrefFloat(String key, Float val)
	{
		SharedPreferences pref =
				mApp.getSharedPreferences(mPrefConf, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putFloat(key, val);
		edit.commit();
		
	    DataManager.inst().setValueToUserData( key, val.toString() );
	}
	
	public static long getPrefLong(String key, long defVal)
	{
		long val = 0;
		String sval = DataManager.inst().getValueFromUserData( key );
		if( sval != null ) {
			val = Long.parseLong( sval );
		}
		else {
			SharedPreferences pref =
					mApp.getSharedPreferences(mPrefConf, Context.MODE_PRIVATE);
			val = pref.getLong(key, defVal);
		}		
	
		return val;
	}
	
	public static void setPrefLong(String key, Long val)
	{
		SharedPreferences pref =
				mApp.getSharedPreferences(mPrefConf, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putLong(key, val);
		edit.commit();
		
	    DataManager.inst().setValueToUserData( key, val.toString() );
	}	
	
	/**
	 * Database text must parse as an int: a stored "12" returns 12, while non-numeric text throws
	 * NumberFormatException instead of using defVal.
	 */
	public static int getPrefInt(String key, Integer defVal)
	{	
		int val = 0;
		String sval = DataManager.inst().getValueFromUserData( key );
		if( sval != null ) {
			val = Integer.parseInt( sval );
		}
		else {		
			SharedPreferences pref =
					mApp.getSharedPreferences(mPrefConf, Context.MODE_PRIVATE);
			val = pref.getInt(key, defVal);
		}
		
		return val;
	}
	
	public static void setPrefInt(String key, Integer val)
	{
		SharedPreferences pref =
				mApp.getSharedPreferences(mPrefConf, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putInt(key, val);
		edit.commit();
		
	    DataManager.inst().setValueToUserData( key, val.toString() );
	}
	
	/**
	 * Returns the lowercased name of every installed package; names that match after lowercasing
	 * collapse into one set entry.
	 */
	public static HashSet<String> getInstalledPackageNames(Context context) {
		final HashSet<String> ret = new HashSet<String>();
		List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
	    for (int i=0; i<packs.size(); i++) {
	        PackageInfo p = packs.get(i);
	        String pname = p.packageName.toLowerCase();
	        String versionName = p.versionName;
	        int versionCode = p.versionCode;
	        ret.add(pname);
	    }
		return ret;
	}
	
}
