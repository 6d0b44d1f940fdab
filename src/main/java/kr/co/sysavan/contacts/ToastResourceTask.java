/*
 * Runnable that resolves a string resource id through the Application and shows it as a short
 * toast.
 */
package kr.co.sysavan.contacts;

import android.widget.Toast;

final class ToastResourceTask implements Runnable {
    final int resId;
    ToastResourceTask(int id) {
        resId = id;
    }
    @Override
    public final void run() {
        Toast.makeText(AppContext.app, AppContext.app.getString(resId), Toast.LENGTH_SHORT).show();
    }
}
