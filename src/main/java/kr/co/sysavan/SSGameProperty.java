/*
 * Typed key-value storage over PrefsHelper, with an optional encrypted mode. In plain mode each
 * type uses its own preference call. In encrypted mode every setter and getter goes through
 * setString or getString, so numbers and booleans are stored as encrypted text and parsed back.
 * setEncryptMode and setEncryptSeed are shared static state that every later call depends on.
 * Entries written in encrypted mode are kept under the encrypted form of the key, not the plain
 * key.
 */
package kr.co.sysavan;

import android.app.Application;

import kr.co.sysavan.contacts.AppContext;
import kr.co.sysavan.contacts.PrefsHelper;

public class SSGameProperty {
	
	static private boolean mEncryptMode = false;
	/**
	 * Seed passed to CryptoUtil for both keys and values; setEncryptSeed replaces it and caps it
	 * at 16 characters.
	 */
	static private String mDefaultSeed = "YOUR_SEED_16CHAR";
	
	public static void setApplication(Application app)
	{
		AppContext.init(app);
	}
	
	public static void dump()
	{
		PrefsHelper.dumpPreferences();
	}
	
	public static void setInt(String key, int value)
	{
		if (mEncryptMode)
		{
			setString(key, Integer.toString(value));
		}
		else
		{
			PrefsHelper.putInt(key, value);
		}
	}
	
	public static void setDouble(String key, double value)
	{
		if (mEncryptMode)
		{
			setString(key, Double.toString(value));
		}
		else
		{
			// In plain mode, doubles are narrowed to float, so 0.1 reads back as
			// 0.10000000149011612.
			PrefsHelper.putFloat(key, (float)value);
		}
	}
	
	public static void setString(String key, String value)
	{
		if (mEncryptMode)
		{
			try {
				// encrypted key without line breaks and spaces
				String banEnterKey = CryptoUtil.encrypt(mDefaultSeed, key).replace("\n", "");
				banEnterKey = banEnterKey.replace("\r", "");
				banEnterKey = banEnterKey.replace(" ", "");
				// getString strips the encrypted key the same way, so reads find what this wrote.
				// On an encryption error the trace is printed and nothing is stored.
				PrefsHelper.putString(banEnterKey, CryptoUtil.encrypt(mDefaultSeed, value));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			PrefsHelper.putString(key, value);
		}
	}
	
	public static void setBool(String key, boolean value)
	{
		if (mEncryptMode)
		{
			setString(key, Boolean.toString(value));
		}
		else
		{
			PrefsHelper.putBoolean(key, value);
		}
	}
	
	public static int getInt(String key, int defValue)
	{
		int result = defValue;
		if (mEncryptMode)
		{
			try {
				// Stored text that does not parse as an int, such as "abc", returns defValue.
				result = Integer.parseInt(getString(key, Integer.toString(defValue)));
			} catch (Exception e) {
			}
		}
		else
		{
			result = PrefsHelper.getInt(key, defValue);
		}
		
		return result;
	}
	
	public static double getDouble(String key, double defValue)
	{
		double result = defValue;
		if (mEncryptMode)
		{
			try {
				result = Double.parseDouble(getString(key, Double.toString(defValue)));
			} catch (Exception e) {
			}
		}
		else
		{
			result = PrefsHelper.getFloat(key, (float)defValue);
		}
		
		return result;
	}
	
	public static String getString(String key, String defValue)
	{
		String result = defValue;
		if (mEncryptMode)
		{
			String value = "";
			String banEnterKey = "";
			
			try {
				banEnterKey = CryptoUtil.encrypt(mDefaultSeed, key).replace("\n", "");
				banEnterKey = banEnterKey.replace("\r", "");
				banEnterKey = banEnterKey.replace(" ", "");
				
				// The default is encrypted before the lookup and decrypted after it, so a missing
				// key yields defValue back. If anything throws, defValue is returned.
				value = PrefsHelper.getString(banEnterKey, CryptoUtil.encrypt(mDefaultSeed, defValue));

				value = CryptoUtil.decrypt(mDefaultSeed, value);
				result = value;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			result = PrefsHelper.getString(key, defValue);
		}
		
		return result;
	}
	
	public static boolean getBool(String key, boolean defValue)
	{
		boolean result = defValue;
		if (mEncryptMode)
		{
			try {
				// parseBoolean never throws: any text other than "true", ignoring case, reads as
				// false.
				result = Boolean.parseBoolean(getString(key, Boolean.toString(defValue)));
			} catch (Exception e) {
			}
		}
		else
		{
			result = PrefsHelper.getBoolean(key, defValue);
		}
		
		return result;
	}
	
	public static void setEncryptMode(boolean flag)
	{
		mEncryptMode = flag;
	}
	
	public static void setEncryptSeed(String seed)
	{
		mDefaultSeed = seed;
		// A 20-character seed keeps its first 16 characters; shorter seeds are stored unchanged.
		if(seed.length() > 16) {
			mDefaultSeed = mDefaultSeed.substring(0, 16);
		}
	}
}
