/*
 * Opens ssweblog.db, where WebLogger queues each log entry as a row holding a status text and a
 * JSON text; batches address these rows by SQLite's implicit _rowid_.
 */
package kr.co.sysavan.sspatcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class WebLogDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "ssweblog.db";

    private static final String TABLE_NAME = "weblog";
    private static final int DB_VERSION = 1;

    public WebLogDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        String sql = String.format("CREATE TABLE %s ( _status TEXT, _data TEXT );", TABLE_NAME);
        db.execSQL(sql);
    }

    @Override
    public final void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * Every queued log is lost on any version change, because the table comes back empty.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //just drop table and create
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public static String getTableName() {
        return TABLE_NAME;
    }
}
