/*
 * Creates and migrates the schema of the purchase database file at version 3 for PurchaseDatabase.
 * A new file gets both tables with every history column. An older file gets the missing history
 * columns added with an empty-string default, and the upgrade steps are cumulative.
 */
package kr.co.sysavan.ssiap.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kr.co.sysavan.sspatcher.Logger;

final class PurchaseDatabaseHelper extends SQLiteOpenHelper {

    /**
     * History is keyed by order id and purchased by product id; both keys are TEXT PRIMARY KEY,
     * which is what makes the store's replace calls overwrite rows.
     */
    private static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history(_id"
                + " TEXT PRIMARY KEY, "
                + PurchaseDatabase.STATE_COLUMN + " INTEGER, "
                + PurchaseDatabase.PRODUCT_ID_COLUMN + " TEXT, "
                + PurchaseDatabase.DEVELOPER_PAYLOAD_COLUMN + " TEXT, "
                + PurchaseDatabase.MARKET_PAYLOAD_COLUMN + " TEXT DEFAULT '', "
                + PurchaseDatabase.SIGNATURE_COLUMN + " TEXT DEFAULT '', "
                + PurchaseDatabase.PURCHASE_TIME_COLUMN + " INTEGER)");
        db.execSQL("CREATE TABLE purchased(" + PurchaseDatabase.ID_COLUMN
                + " TEXT PRIMARY KEY, " + PurchaseDatabase.QUANTITY_COLUMN + " INTEGER)");
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step runs when the file is older than that step's version: from version 1 both
        // columns are added, and from version 2 only signature is added.
        if (oldVersion < 2) {
            Logger.log("DBForGoogleV3", String.format("db upgrade %d->%d", oldVersion, 2));
            db.execSQL("ALTER TABLE history ADD COLUMN marketPayload TEXT DEFAULT '' ");
        }
        if (oldVersion < 3) {
            Logger.log("DBForGoogleV3", String.format("db upgrade %d->%d", oldVersion, 3));
            db.execSQL("ALTER TABLE history ADD COLUMN signature TEXT DEFAULT '' ");
        }
    }

    public PurchaseDatabaseHelper(PurchaseDatabase instance, Context context) {
        // The version 3 here must match the columns that createTables builds; raising it needs a
        // matching new step in onUpgrade.
        super(context, "ssiapforgoogle.db", null, 3);
        this.owner = instance;
    }

    final PurchaseDatabase owner;
}
