/*
 * Schedules a local push in doInBackground from a string key, a Calendar fire time, a message text
 * and an extra string.
 */
package kr.co.sysavan;

import java.util.Calendar;

import kr.co.sysavan.sspatcher.SSAsyncTask;
import kr.co.sysavan.sspush.SSLocalPush;

import org.json.JSONObject;

//==================================================================================================
/**
 * [작업] Schedules a local push.
 */
final class LocalPushTask extends SSAsyncTask {

    final String key;
    final Calendar time;
    final String message;
    final String extra;

    LocalPushTask(String key, Calendar time, String message, String extra) {
        this.key = key;
        this.time = time;
        this.message = message;
        this.extra = extra;
    }

    private Long scheduleLocalPush() {
        // status always ends as "{}", the text of an empty JSONObject, and is passed to the
        // scheduler as the status argument.
        String status = "{}";
        try {
            JSONObject jobj = new JSONObject();
            status = jobj.toString();
        } catch (Exception e) {
        }
        // The string key is turned into the int request code passed to scheduleWithImage along
        // with the application object.
        int reqCode = SSGameLocalPush.convertKeyToReqCode(key);
        SSLocalPush.scheduleWithImage(SSGameLocalPush.mApp, reqCode, time, message, status, extra);
        // Nothing is produced, so doInBackground yields null.
        return null;
    }

    //----------------------------------------------------------------------------------------------
    // 상속

    @Override
    protected final Object doInBackground(Object[] params) {
        return scheduleLocalPush();
    }

}
