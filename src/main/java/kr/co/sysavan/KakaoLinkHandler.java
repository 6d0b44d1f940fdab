/*
 * Dispatches posted Kakao link messages by msg.what. Only open-link messages lead to any work.
 */
package kr.co.sysavan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

//==================================================================================================

final class KakaoLinkHandler extends Handler {

    KakaoLinkHandler() {}

    //----------------------------------------------------------------------------------------------
    // 상속

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.what indexes the KakaoLinkMessageType values, so only 0 and 1 are valid. 1 gives
        // TYPE_OPEN_LINK, whose map entry 2 selects the open-link case. 0 gives TYPE_PLAIN, which
        // falls to default.
        int type = KakaoLinkMessageType.copyValues()[msg.what];
        switch (KakaoLinkActionMap.switchMap[type - 1]) {
        default:
            break;

        case 2: // TYPE_OPEN_LINK
            Bundle data = msg.getData();
            // Any of these eight keys missing from the bundle arrives as null.
            SSGameKakaoLink.openAppLinkWithMsgBoxInternal(data.getString("title"), data.getString("msg"), data.getString("appDataKey"), data.getString("appDataVal"), data.getString("msgBoxTitle"), data.getString("msgBoxMsg"), data.getString("msgBoxOkBtn"), data.getString("msgBoxCancelBtn"));
            break;
        }
    }

}
