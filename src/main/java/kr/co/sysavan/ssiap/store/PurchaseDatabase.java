/*
 * Stores purchase orders and per-product owned counts in the same two SQLite tables as the legacy
 * store, with each order also carrying a market payload and a signature. recordPurchaseAndCount
 * and removePurchase each change one history row, then recount that product's PURCHASED rows and
 * rewrite or delete its purchased row, keeping the counts in step with the history. Unlike the
 * legacy store, REFUNDED rows are not counted. getPurchases returns PURCHASED history rows as
 * LegacyCallback objects, and getCountablePurchases keeps those whose product is a COUNTABLE_ITEM
 * according to the PurchaseManager singleton. Schema creation and upgrades happen inside
 * PurchaseDatabaseHelper when the constructor opens the database.
 */
package kr.co.sysavan.ssiap.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;

import kr.co.sysavan.ssiap.ConsumeItem;
import kr.co.sysavan.ssiap.ItemType;
import kr.co.sysavan.ssiap.LegacyCallback;
import kr.co.sysavan.ssiap.OwnedItem;
import kr.co.sysavan.ssiap.Product;
import kr.co.sysavan.ssiap.PurchaseManager;
import kr.co.sysavan.ssiap.billing.PurchaseState;

public final class PurchaseDatabase extends PurchaseStore {
    private SQLiteDatabase mDb;
    private PurchaseDatabaseHelper mDatabaseHelper;

    private static final String LOG_TAG = "DBForGoogleV3";
    /**
     * Same file as LegacyPurchaseDatabase; the helper opens it at version 3 and upgrades files of
     * older versions.
     */
    private static final String DATABASE_NAME = "ssiapforgoogle.db";
    private static final int DATABASE_VERSION = 3;
    private static final String HISTORY_TABLE = "history";
    private static final String PURCHASED_TABLE = "purchased";

    static final String COLUMN_ID = "_id";
    static final String STATE_COLUMN = "state";
    static final String PRODUCT_ID_COLUMN = "productId";
    static final String PURCHASE_TIME_COLUMN = "purchaseTime";
    static final String DEVELOPER_PAYLOAD_COLUMN = "developerPayload";
    static final String MARKET_PAYLOAD_COLUMN = "marketPayload";
    static final String SIGNATURE_COLUMN = "signature";

    static final String ID_COLUMN = "_id";
    static final String QUANTITY_COLUMN = "quantity";

    /**
     * Positions are read by index: 2 state, 4 developer payload, 5 market payload, 6 signature.
     */
    private static final String[] HISTORY_COLUMNS = {
        COLUMN_ID, PRODUCT_ID_COLUMN, STATE_COLUMN, PURCHASE_TIME_COLUMN,
        DEVELOPER_PAYLOAD_COLUMN, MARKET_PAYLOAD_COLUMN, SIGNATURE_COLUMN
    };

    private static final String[] PURCHASED_COLUMNS = {
        ID_COLUMN, QUANTITY_COLUMN
    };

    /**
     * Opening the database writable runs the helper's onCreate or onUpgrade on first use, so
     * constructing this class can migrate the schema.
     */
    public PurchaseDatabase(Context context) {
        mDatabaseHelper = new PurchaseDatabaseHelper(this, context);
        mDb = mDatabaseHelper.getWritableDatabase();
    }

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
     * The history _id is the primary key, so replace overwrites an existing row with the same
     * order id, including its state.
     */
    private void insertHistoryEntry(String orderId, String itemId, PurchaseState purchaseState, long purchaseTime, String developerPayload, String marketPayload, String signature) {
        ContentValues values = new ContentValues();
        values.put(PurchaseDatabase.COLUMN_ID, orderId);
        values.put(PurchaseDatabase.PRODUCT_ID_COLUMN, itemId);
        values.put(PurchaseDatabase.STATE_COLUMN, purchaseState.ordinal());
        values.put(PurchaseDatabase.PURCHASE_TIME_COLUMN, purchaseTime);
        values.put(PurchaseDatabase.DEVELOPER_PAYLOAD_COLUMN, developerPayload);
        values.put(PurchaseDatabase.MARKET_PAYLOAD_COLUMN, marketPayload);
        values.put(PurchaseDatabase.SIGNATURE_COLUMN, signature);
        mDb.replace(PurchaseDatabase.HISTORY_TABLE, null, values);
    }

    /**
     * With orders A and B for a product already PURCHASED, a new order C in any other state leaves
     * the count at 2, while C as PURCHASED makes it 3; re-recording A in another state drops it to
     * 1.
     */
    public final synchronized int recordPurchaseAndCount(String orderId, String itemId, PurchaseState purchaseState, long purchaseTime, String developerPayload, String marketPayload, String signature) {
        int quantity = 0;
        insertHistoryEntry(orderId, itemId, purchaseState, purchaseTime, developerPayload, marketPayload, signature);
        Cursor c = mDb.query(HISTORY_TABLE, HISTORY_COLUMNS, PRODUCT_ID_COLUMN + "=?",
                new String[] { itemId }, null, null, null, null);
        // The history row is already written here; only the recount and the purchased update are
        // skipped.
        if (c == null) {
            return 0;
        }
        try {
            while (c.moveToNext()) {
                if ( PurchaseState.fromOrdinal(c.getInt(2)) == PurchaseState.PURCHASED ) {
                    ++quantity;
                }
            }
            updatePurchaseQuantity(itemId, quantity);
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

    private void deleteHistoryEntry(String orderId) {
        mDb.delete(HISTORY_TABLE, COLUMN_ID + "=?",
                new String[] { orderId });
    }

    /**
     * itemId must be the product of the deleted order: the recount covers only the given product,
     * so passing another product leaves the deleted order's count stale.
     */
    public final synchronized void removePurchase(String orderId, String itemId) {
        deleteHistoryEntry(orderId);
        Cursor c = mDb.query(HISTORY_TABLE, HISTORY_COLUMNS,
                PRODUCT_ID_COLUMN + "=?", new String[] { itemId }, null, null,
                null, null);
        if (c == null) {
            return;
        }
        try {
            int quantity = 0;
            while (c.moveToNext()) {
                if ( PurchaseState.fromOrdinal(c.getInt(2)) == PurchaseState.PURCHASED ) {
                    ++quantity;
                }
            }
            // Once the product has no PURCHASED rows left, its purchased row is deleted rather
            // than set to 0.
            updatePurchaseQuantity(itemId, quantity);
        } finally {
            if (c != null) {
                c.close();
            }
        }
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
            if (state == PurchaseState.PURCHASED) {
                purchases.add(new LegacyCallback(cursor.getString(0), cursor.getString(1), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
            }
        }
        cursor.close();
        return purchases;
    }

    @Override
    public final ArrayList<ConsumeItem> getCountablePurchases() {
        ArrayList<ConsumeItem> items = new ArrayList<ConsumeItem>();

        final Collection<LegacyCallback> purchases = getPurchases();
        for ( final LegacyCallback purchase : purchases) {

            Product p = PurchaseManager.getInstance().getStoreItem(purchase.productId);

            if ( p == null ) {
                continue;
            }
            if ( p.itemType == ItemType.COUNTABLE_ITEM ) {
                items.add(new ConsumeItem(purchase));
            }
        }

        return items;
    }

    /**
     * Deletes every row in both tables but keeps the schema.
     */
    public final void clearAll() {
        mDb.delete(HISTORY_TABLE, null, null);
        mDb.delete(PURCHASED_TABLE, null, null);
    }

    @Override
    protected final void finalize() throws Throwable {
        mDatabaseHelper.close();
        super.finalize();
    }
}
