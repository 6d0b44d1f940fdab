package kr.co.sysavan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

public class SSGameImagePicker {
	static Handler mHandler = new ImagePickerHandler();
	
	/** request code of the gallery pick, handed back through onActivityResult */
	public static final int REQUEST_PICK_IMAGE = 0x5347;
	
	/** activity 정보 */
	static Activity mAct = null;
	
	/** OpenGL 쪽과 handling 되는 값 */
	static CommonGLQueueMessage mQueueMessage = null;
	
	/** where the picked image is saved */
	static String mDstFilePath = "";
	
	public static void setActivity(Activity act) {
		mAct = act;
	}
	
	public static void setQueueMessage(CommonGLQueueMessage queueMessage) {
		mQueueMessage = queueMessage;
	}
	
	/** lets the user pick an image from the gallery and saves it to dstFilePath */
	public static void pickImage(String dstFilePath) {
		Bundle bundle = new Bundle();
		bundle.putString("dstFilePath", dstFilePath);
		Message message = new Message();
		message.setData(bundle);
		mHandler.sendMessage(message);
	}
	
	static void pickImageToFile(Bundle data) {
		mDstFilePath = data.getString("dstFilePath");
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		mAct.startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}
	
	/** the activity hands its results here; a picked image is copied to mDstFilePath */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PICK_IMAGE) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			try {
				InputStream in = mAct.getContentResolver().openInputStream(data.getData());
				try {
					OutputStream out = new FileOutputStream(mDstFilePath);
					try {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			} catch (Exception e) {
				resultCode = Activity.RESULT_CANCELED;
			}
		}
		mQueueMessage.run(new ImagePickResultTask(resultCode));
	}
	
	/**
	 * native message functionality
	 **************************************** */
	
	public static native void onSSGameImagePickerResult(String path);
}
