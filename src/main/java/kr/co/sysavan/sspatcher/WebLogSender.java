/*
 * Posts one batch of queued log rows to the owner's server URL as a form field named data holding
 * the JSON payload. It then settles the rows in the database. A successful response deletes rows
 * fromRowId to toRowId. Any failure or exception marks those rows queueing again, so a later
 * sendPendingLogs picks them up. Last, it clears the owner's sending flag, which lets the next
 * batch start.
 */
package kr.co.sysavan.sspatcher;

import android.database.sqlite.SQLiteDatabase;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

final class WebLogSender extends BaseTask {
    final WebLogger owner;
    final JSONObject payload;
    final int fromRowId;
    final int toRowId;

    WebLogSender(WebLogger webLogger, JSONObject jsonObject, int from, int to) {
        this.owner = webLogger;
        this.payload = jsonObject;
        this.fromRowId = from;
        this.toRowId = to;
    }

    @Override
    final void sendBatch() {
        RequestBody formBody = new FormEncodingBuilder()
            .add("data", payload.toString()).build();

        Request request = new Request.Builder()
            .url(owner.serverUrl)
            .post(formBody)
            .build();

        String sql;
        boolean success = false;
        try {
            Response response = owner.httpClient.newCall(request).execute();
            try {
                // isSuccessful is true only for a 2xx status.
                success = response.isSuccessful();
            } finally {
                response.body().close();
            }
        } catch (Throwable e) {
            Logger.error("ssweblog", "", e);
            success = false;
        }

        // Both ranges are inclusive; for example, from 7 to 12 covers six rowids.
        String failQuery = String.format("UPDATE %s SET _status = 'queueing' WHERE _rowid_ >= %d and _rowid_ <= %d",
            WebLogDbHelper.getTableName(), fromRowId, toRowId);
        String successQuery = String.format("DELETE FROM %s WHERE _rowid_ >= %d and _rowid_ <= %d",
            WebLogDbHelper.getTableName(), fromRowId, toRowId);

        if (success) {
            sql = successQuery;
        } else {
            sql = failQuery;
        }

        // Locks WebLogger.getInstance(), the monitor that WebLogger's synchronized methods hold on
        // that instance, so the row update and the flag reset can't interleave with
        // sendPendingLogs.
        synchronized (WebLogger.getInstance()) {
            SQLiteDatabase writableDatabase = owner.dbHelper.getWritableDatabase();
            writableDatabase.execSQL(sql);
            writableDatabase.close();
            owner.sending = false;
        }
    }
}
