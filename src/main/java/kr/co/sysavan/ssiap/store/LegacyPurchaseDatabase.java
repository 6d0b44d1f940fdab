/*
 * Keeps a local SQLite record of purchase orders for an older billing flow, with one history row
 * per order id and one purchased row per product holding an owned count. savePurchase writes or
 * overwrites a history row. recordAndCountPurchases writes a row, then recounts that product's
 * rows in the PURCHASED or REFUNDED state and stores the count, deleting the purchased row when
 * the count is zero. getPurchasedItems reads the counts back as OwnedItem objects, and
 * getPurchases returns the counted history rows as LegacyCallback objects. The database is opened
 * writable once in the constructor, and its helper is closed when the object is finalized.
 */
package kr.co.sysavan.ssiap.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;

import kr.co.sysavan.ssiap.LegacyCallback;
import kr.co.sysavan.ssiap.OwnedItem;
import kr.co.sysavan.ssiap.billing.PurchaseState;

@Deprecated
public final class LegacyPurchaseDatabase extends PurchaseStore {
    /**
     * Writable handle obtained once in the constructor and shared by every query and write below.
     */
    private SQLiteDatabase mDb;
    private LegacyPurchaseDatabaseHelper mDatabaseHelper;

    private static final String LOG_TAG = "DBForGoogleForComico";
    /**
     * Same file name as PurchaseDatabase uses, which opens it at version 3.
     */
    private static final String DATABASE_NAME = "ssiapforgoogle.db";
    private static final int DATABASE_VERSION = 1;
    private static final String HISTORY_TABLE = "history";
    private static final String PURCHASED_TABLE = "purchased";

    /**
     * Key of the history table, holding the order id.
     */
    static final String COLUMN_ID = "_id";
    static final String STATE_COLUMN = "state";
    static final String PRODUCT_ID_COLUMN = "productId";
    static final String PURCHASE_TIME_COLUMN = "purchaseTime";
    static final String DEVELOPER_PAYLOAD_COLUMN = "developerPayload";

    /**
     * Key of the purchased table, holding the product id rather than an order id.
     */
    static final String ID_COLUMN = "_id";
    static final String QUANTITY_COLUMN = "quantity";

    /**
     * Readers fetch columns by position, so this order fixes the indexes: 0 order id, 1 product
     * id, 2 state, 4 developer payload.
     */
    private static final String[] HISTORY_COLUMNS = {
        COLUMN_ID, PRODUCT_ID_COLUMN, STATE_COLUMN, PURCHASE_TIME_COLUMN,
        DEVELOPER_PAYLOAD_COLUMN
    };

    private static final String[] PURCHASED_COLUMNS = {
        ID_COLUMN, QUANTITY_COLUMN
    };

    /**
     * getWritableDatabase opens the file here, so a failure to open surfaces from the constructor.
     */
    private LegacyPurchaseDatabase(Context context) {
        mDatabaseHelper = new LegacyPurchaseDatabaseHelper(this, context);
        mDb = mDatabaseHelper.getWritableDatabase();
    }

    /**
     * A zero count deletes the product's row instead of storing 0, so getPurchasedItems lists no
     * zero quantities written this way; replace inserts the row or, on a key conflict, overwrites
     * it.
     */
    private void updatePurchaseQuantity(String itemId, int quantity) {
        if ((quantity == 0)) {
            mDb.delete(PURCHASED_TABLE, ID_COLUMN + "=?", new String[] {
                itemId
            });
        } else {
            ContentValues values = new ContentValues();
            values.put(ID_COLUMN, itemId);
            values.put(QUANTITY_COLUMN, quantity);
            mDb.replace(PURCHASED_TABLE, null, values);
        }
    }

    /**
     * The state is stored as its enum ordinal, so reordering PurchaseState constants would change
     * what existing rows mean; saving the same order id again overwrites the earlier row, state
     * included.
     */
    public final synchronized void savePurchase(String orderId, String productId, PurchaseState purchaseState, long purchaseTime, String developerPayload) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, orderId);
        values.put(PRODUCT_ID_COLUMN, productId);
        values.put(STATE_COLUMN, purchaseState.ordinal());
        values.put(PURCHASE_TIME_COLUMN, purchaseTime);
        values.put(DEVELOPER_PAYLOAD_COLUMN, developerPayload);
        mDb.replace(HISTORY_TABLE, null, values);
    }

    /**
     * Counts rows for this product in the PURCHASED or REFUNDED state after writing the new one;
     * with three rows in states PURCHASED, REFUNDED and any other state, the count is 2.
     */
    private synchronized int recordAndCountPurchases(String orderId, String itemId, PurchaseState purchaseState, long purchaseTime, String developerPayload) {
        int quantity = 0;
        savePurchase(orderId, itemId, purchaseState, purchaseTime, developerPayload);

        Cursor c = mDb.query(HISTORY_TABLE, HISTORY_COLUMNS, PRODUCT_ID_COLUMN + "=?",
                new String[] { itemId }, null, null, null, null);
        // The history row is already written at this point, but the purchased table is left
        // unchanged and 0 is returned.
        if (c == null) {
            return 0;
        }
        try {
            while (c.moveToNext()) {
                // Index 2 is the state column, following HISTORY_COLUMNS.
                PurchaseState state = PurchaseState.fromOrdinal(c.getInt(2));
                if (state == PurchaseState.PURCHASED || state == PurchaseState.REFUNDED) {
                    ++quantity;
                }
            }

            // Same zero-deletes, otherwise-replace rule as updatePurchaseQuantity.
            if (quantity == 0) {
                mDb.delete(PURCHASED_TABLE, ID_COLUMN + "=?", new String[] {
                    itemId
                });
            } else {
                ContentValues values = new ContentValues();
                values.put(ID_COLUMN, itemId);
                values.put(QUANTITY_COLUMN, quantity);
                mDb.replace(PURCHASED_TABLE, null, values);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return quantity;
    }

    @Override
    public final void clear() {
    }

    @Override
    public final void updateDeveloperPayload(LegacyCallback callback) {
        ContentValues values = new ContentValues();
        values.put(DEVELOPER_PAYLOAD_COLUMN, callback.developerPayload);
        String whereConfition = COLUMN_ID + " = ?";
        mDb.update(HISTORY_TABLE, values, whereConfition,
                new String[] { String.valueOf(callback.orderId) });
    }

    private Cursor queryPurchasedItems() {
        return mDb.query(PURCHASED_TABLE, PURCHASED_COLUMNS, null, null, null, null, null);
    }

    @Override
    public final Collection<OwnedItem> getPurchasedItems() {
        ArrayList<OwnedItem> items = new ArrayList<OwnedItem>();
        Cursor cursor = queryPurchasedItems();
        while (cursor.moveToNext()) {
            items.add(new OwnedItem(cursor.getString(0), cursor.getInt(1), source));
        }
        cursor.close();
        return items;
    }

    @Override
    public final Collection<LegacyCallback> getPurchases() {
        ArrayList<LegacyCallback> purchases = new ArrayList<LegacyCallback>();
        Cursor cursor = mDb.query(HISTORY_TABLE, HISTORY_COLUMNS,
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            PurchaseState state = PurchaseState.fromOrdinal(cursor.getInt(2));
            if (state == PurchaseState.PURCHASED || state == PurchaseState.REFUNDED) {
                purchases.add(new LegacyCallback(cursor.getString(0), cursor.getString(1), cursor.getString(4), "", ""));
            }
        }
        cursor.close();
        return purchases;
    }

    @Override
    protected final void finalize() throws Throwable {
        mDatabaseHelper.close();
        super.finalize();
    }
}
