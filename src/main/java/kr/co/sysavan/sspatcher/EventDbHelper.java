/*
 * Opens the SQLite database that keeps per-event state in a single table of three text columns:
 * event id, data and time. The schema version is 2, and any version change drops the table and
 * recreates it, discarding every stored event row.
 */
package kr.co.sysavan.sspatcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper class for event database
 *
 */
final class EventDbHelper extends SQLiteOpenHelper {
	
	public EventDbHelper(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * db data. start from VERSION_1, end last VERSION
	 */
	public static final int VERSION_1 = 1;
	public static final int VERSION_2 = 2;
	public static final int VERSION_3 = 3;
	public static final int VERSION_4 = 4;
	
	/**
	 * Changing this to another VERSION constant makes SQLiteOpenHelper call onUpgrade on existing
	 * installs, which wipes the event table.
	 */
	private static final int DB_VERSION = VERSION_2;
	private static final String DB_NAME = "sspatcher.db";
	private static final String TABLE_NAME = "event";
	
	public static String getTableName() {return TABLE_NAME;}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		
		// SQLite matches column names without regard to case, so queries naming _event_id reach
		// the _event_Id column. There is no key, so one row per event relies on callers selecting
		// before they insert.
		String query = String.format("CREATE TABLE %s ( _event_Id TEXT, _data TEXT, _attime TEXT );", TABLE_NAME);
		
		db.execSQL(query);
	}

	@Override
	public final void onOpen(SQLiteDatabase db) {
		super.onOpen(db);		
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int dbVersion) {
		// No migration: old rows are dropped rather than converted.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
	
}
