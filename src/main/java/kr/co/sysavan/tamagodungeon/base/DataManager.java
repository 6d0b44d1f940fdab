/*
 * Keeps user data in an encrypted key-value SQLite table on external storage, alongside the shared
 * preferences that Utils manages. A lazily created singleton opens the database on first use
 * through loadall and initDB. initDB takes its encryption password from the device UDID through
 * Utils.getApp, so Utils.setApp must have run first. Every key and value is encrypted with that
 * password before it is stored or looked up, and reads decrypt the stored text. The invite helpers
 * go through Utils, and migrateData reads the per-key values back through Utils into one JSON
 * document.
 */
package kr.co.sysavan.tamagodungeon.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import kr.co.sysavan.CryptoUtil;
import kr.co.sysavan.sspatcher.WebLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**********************************************************
 * 유저데이터를 관리하는 매니저 클래스
 * 데이터 보관유지 : 1) android pref. 2) sqlite
 **********************************************************/
 
public class DataManager 
{
	/**
	 * Single shared instance; it is assigned only by inst() while still null.
	 */
	private static DataManager mInst = null;
	private static String TAG = "tamagomonsters";

	public SQLiteDatabase 	mDB;
	public String 			mMasterPassword = "YOUR_MASTER_PASSWORD";
	
	public int nNinjaStarCnt;
	public int nStaminaNow;
	public long lLastCheckTime;

	private int nExp;
	private int nMoney;
	private int nMonsterFoodCnt;
	private int nFriendCnt;
	
	/**
	 * Creates the instance on first call and opens the database at once, so the first Utils getter
	 * or setter is what triggers the database open.
	 */
	public static DataManager inst()
	{
		if( mInst == null ) 
		{
			mInst = new DataManager();
			mInst.loadall();
		}
		return mInst;
	}
	
	/**
	 * Opens userdata.db in sysavan/tamago/ on external storage. If opening throws, mDB stays
	 * null and reads return null, so the Utils getters fall back to preferences.
	 */
	public void initDB()
	{
		String strSDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String  strPath = strSDCardPath + "/sysavan/tamago/";
		String  strFileName = "userdata.db";
		File dir = new File(strPath);
		dir.mkdirs();
		
		// This is set before any read or write, and every key and value passes through
		// CryptoUtil with this password.
		mMasterPassword = WebLogger.getUdid( Utils.getApp() );
		
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openDatabase(strPath+strFileName, 
						null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
		} catch( Exception e ) {
			
		}
		
		if( db != null ) 
		{
			// A new database file reports version 0, so the table is created and the version
			// bumped to 1 in one transaction; later opens skip this.
			if( db.getVersion() == 0 )
			{
				db.beginTransaction();
				// The UNIQUE key column keeps one row per encrypted key, which the
				// update-then-insert in setValueToUserData relies on.
				db.execSQL("CREATE TABLE USERDATA"+
						"("+
						"_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
						"key STRING UNIQUE, "+
						"value TEXT"+
						" )");
				db.setVersion(1);
				db.setTransactionSuccessful();
				db.endTransaction();
			}
			mDB = db;	
		}
		else
		{
			mDB = null;
		}
	}
	
	/**
	 * With true, only requires an open database; with false, it must also be writable, as writes
	 * need.
	 */
	public boolean checkDB( Boolean bCheckIsOpen ) 
	{
		if( bCheckIsOpen )
		{
			return ( mDB != null && mDB.isOpen() );
		}
		else 
			return ( mDB != null && mDB.isOpen() && mDB.isReadOnly() == false );
	}
	
	public void loadall()
	{
		initDB();
	}

	public void setInviteFlagTrue(boolean bInviteFlagValue) {
		Utils.setPrefBoolean("INVITE_FLAG", bInviteFlagValue);		
	}
	
	public boolean getInviteFlag()
	{
		return Utils.getPrefBoolean("INVITE_FLAG", false);
	}
	
	/**
	 * Reads the stored count, falling back to the field's current value, adds one and writes it
	 * back to both stores; e.g. a stored 3 becomes 4 in the field, the preferences and the
	 * database.
	 */
	public void addInviteFriendCnt() {
		nFriendCnt = Utils.getPrefInt("INVITE_FRIENDS", nFriendCnt) + 1;
		Utils.setPrefInt("INVITE_FRIENDS", nFriendCnt);
	}
	
	public int getInviteFriendCnt() {
		return Utils.getPrefInt("INVITE_FRIENDS", nFriendCnt);
	}

	/**
	 * Looks up the row by encrypted key and returns the decrypted value, or null when the database
	 * isn't open or no row matches, which makes the Utils getters fall back to preferences. If
	 * decryption throws, the stored text is returned as is.
	 */
	public String getValueFromUserData( String key )
	{
		String val = null;
		if( (mDB != null && mDB.isOpen()) || checkDB(true) )
		{
			String sql = "";
			String[] sqlArgs = null;
			ContentValues cv = new ContentValues();
			try{
				// The lookup matches encrypted text exactly, so a key must encrypt to the same
				// string under the same password for its stored value to be found.
				key = CryptoUtil.encrypt(mMasterPassword, key);
				sql = "SELECT value FROM USERDATA WHERE key = ?";
				sqlArgs = new String[] { key };
			} catch( Exception e ) {
			}
			Cursor c = mDB.rawQuery(sql, sqlArgs );
			if( c != null && c.getCount() > 0 )
			{
				c.moveToFirst();
				val = c.getString(0);
				try {
				val = CryptoUtil.decrypt(mMasterPassword, val);
				} catch( Exception e ) {
				}
				c.close();
			}
			else
				c.close();
		}		
		return val;
	}
	
	/**
	 * Stores the encrypted pair as an upsert inside one transaction: update the row with the
	 * matching key, and insert only when no row changed. Does nothing when the database is
	 * missing, closed or read-only.
	 */
	public void setValueToUserData( String key, String val )
	{
		if( (mDB != null && mDB.isOpen() && mDB.isReadOnly() == false ) || 
			checkDB(false) )
		{
			ContentValues cv = new ContentValues();
			String skey = "";
			try{
				skey = CryptoUtil.encrypt(mMasterPassword, key);
				String sval = CryptoUtil.encrypt(mMasterPassword, val);
				cv.put("key", skey );
				cv.put("value", sval );
			} catch( Exception e ) {
				
			}
			
			String whereClause = "key=?";
			String[] whereArgs = { String.valueOf( skey ) };
			mDB.beginTransaction();
			try{
			// DB의 변경사항 적용은 update 인자값으로 변경내용과 관련된 ContentValues() 그리고 조건으로서 whereClause, whereArgs 인데
			// String을  whereArgs를 인자값으로 받을 수 없기 때문에 String[] 형태로 수정
			int ri = mDB.update("USERDATA", cv, whereClause, whereArgs );
				if( ri == 0 )		// 없다면 추가
					mDB.insert("USERDATA", null, cv);
				mDB.setTransactionSuccessful();
			}finally
			{
				// Running endTransaction in finally ends the transaction even if update throws;
				// when setTransactionSuccessful has not run, the change is rolled back.
				mDB.endTransaction();
			}
		}
	}


	/**
	 * Collects the player's stored values into one JSON object and returns it pretty-printed with
	 * two-space indents, or "{}" if that fails. Each value is read through Utils, so a database
	 * entry wins over the preference with the same key. Each put has its own try, so a failure
	 * drops only that field.
	 */
	public String migrateData() {
		Log.d(TAG, "******* migrate data ********** ");
		final int maxMonsterNo = 150;
		final int maxItemNo = 150;
		final int exp = Utils.getPrefInt("PLAYER_EXP", 0);
		final int money = Utils.getPrefInt("PLAYER_MONEY", 0);
		final int stamina = Utils.getPrefInt("PLAYER_STAMINA", 10);
		Utils.getPrefLong("STAMINA_CHECK_TIME", 0);
		final int ninjastarCnt = Utils.getPrefInt("NINJASTAR_CNT", 5);
		final int foodCnt = Utils.getPrefInt("MONSTER_FOOD_CNT", 0);
		final int inviteCnt = Utils.getPrefInt("INVITE_FRIENDS", 0);
		final String equippedItem = Utils.getPrefString("PLAYER_ITEM_UID", "i1");
		final String leader = Utils.getPrefString("READER_UID", "");
		// Inverted: sound on, the default, becomes muted 0 and sound off becomes 1.
		final int muted = Utils.getPrefBoolean("SOUND_ON_STATUS", true) ? 0 : 1;
		
		JSONObject newData = new JSONObject();
		JSONObject monsterCollection = new JSONObject();
		try { newData.put("item_remaining_i18", ninjastarCnt); } catch(JSONException e) { Log.d(TAG, "failed to migrate data (key=item_remaining_i18): ", e); }
		
		JSONObject monsters = new JSONObject();
		// Scans monster keys m1 to m150 and keeps a monster only if its _COLLECTION_CNT is above
		// 0; missing keys read as -1 and are skipped. E.g. m7 with count 2, level 3 and heart 0
		// adds m7:2 to collectedMonsters and m7:{level 3, feed_count 0} to monster_level_info.
		for (int j=0; j<maxMonsterNo; j++) {
			String keyBase = String.format("m%d", j+1);
			String keyCount = keyBase + "_COLLECTION_CNT";
			String keyLevel = keyBase + "_LEVEL";
			String keyFeed = keyBase + "_HEART";
			final int monsterLev = Utils.getPrefInt(keyLevel, -1);
			final int monsterFeed = Utils.getPrefInt(keyFeed, -1);
			final int monsterCount = Utils.getPrefInt(keyCount, -1);
			if (monsterCount > 0) {
				try {
					monsterCollection.put(keyBase, monsterCount);
				} catch (JSONException e) {
					Log.d(TAG, "failed to migrate data (key=monsterCollection): ", e);
				}

				// level info only for monsters with a stored level and feed count
				if (monsterLev > 0 && monsterFeed >= 0) {
					JSONObject monsterLevelInfo = new JSONObject();
					try {
						monsterLevelInfo.put("level", monsterLev);
						monsterLevelInfo.put("feed_count", monsterFeed);
						monsters.put(keyBase, monsterLevelInfo);
						monsterCollection.put(keyBase, monsterCount);
					} catch (JSONException e) {
						Log.d(TAG, "failed to migrate data (key=monster_level_info): ", e);
					}
				}
			}
		}
		// i1 is always listed as bought; the loop then checks i2 to i150 for a true BUY flag such
		// as i2BUY.
		JSONArray boughtItems = new JSONArray();
		boughtItems.put("i1");
		for (int j=1; j<maxItemNo; j++) {
			String keyBase = String.format("i%d", j+1);
			String keyBought = keyBase + "BUY";
			boolean bought = Utils.getPrefBoolean(keyBought, false);
			if (bought) {
				boughtItems.put(keyBase);
			}
		}
		try {
			newData.put("monster_level_info", monsters);
			newData.put("collectedMonsters", monsterCollection);
			newData.put("boughtItems", boughtItems);
		} catch(JSONException e) {
			Log.d(TAG, "failed to migrate data (key=monster_level_info,collected_monsters): ", e);
		}

		// level is always written as 0, whatever the stored data holds.
		try { newData.put("level", 0); } catch(JSONException e) { Log.d(TAG, "failed to migrate data (key=user_data): ", e);}
		try { newData.put("exp", exp); } catch(JSONException e) { Log.d(TAG, "failed to migrate data (key=user_data): ", e);}
		try { newData.put("gold", money); } catch(JSONException e) { Log.d(TAG, "failed to migrate data (key=user_data): ", e);}
		try { newData.put("food", foodCnt); } catch(JSONException e) { Log.d(TAG, "failed to migrate data (key=user_data): ", e);}
		try { newData.put("stamina", stamina); } catch(JSONException e) { Log.d(TAG, "failed to migrate data (key=user_data): ", e);}
		try { newData.put("equipped", equippedItem); } catch(JSONException e) { Log.d(TAG, "failed to migrate data (key=user_data): ", e);}
		try { newData.put("muted", muted); } catch(JSONException e) { Log.d(TAG, "failed to migrate data (key=user_data): ", e);}
		try { newData.put("invite_count", inviteCnt); } catch(JSONException e) { Log.d(TAG, "failed to migrate data (key=user_data): ", e);}
		try { newData.put("leader", leader); } catch(JSONException e) { Log.d(TAG, "failed to migrate data (key=user_data): ", e);}

		String ret = "{}";
		try {
			ret = newData.toString(2);
		} catch (JSONException e) {
			Log.d(TAG, "failed to migrate data (key=to_string): ", e);
		}

		return ret;
	}
}
