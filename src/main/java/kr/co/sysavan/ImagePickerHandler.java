/*
 * Hands every message's data bundle to SSGameImagePicker.pickImageToFile, whatever its what code,
 * on the thread of the looper the handler was created on.
 */
package kr.co.sysavan;

import android.os.Handler;
import android.os.Message;

//==================================================================================================

final class ImagePickerHandler extends Handler {

    ImagePickerHandler() {}

    //----------------------------------------------------------------------------------------------
    // 상속

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        SSGameImagePicker.pickImageToFile(msg.getData());
    }

}
