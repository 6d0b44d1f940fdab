package kr.co.sysavan;

import android.app.Activity;

//==================================================================================================
/**
 * [작업] Reports the picked image path, or an empty path if picking failed.
 */
final class ImagePickResultTask implements Runnable {

    final int resultCode;

    ImagePickResultTask(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        // Any result other than RESULT_OK, including a cancel, reports an empty path instead of
        // mDstFilePath.
        if (resultCode == Activity.RESULT_OK) {
            SSGameImagePicker.onSSGameImagePickerResult(SSGameImagePicker.mDstFilePath);
        } else{
            SSGameImagePicker.onSSGameImagePickerResult("");
        }
    }

}
