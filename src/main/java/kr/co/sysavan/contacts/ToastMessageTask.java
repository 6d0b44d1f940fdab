/*
 * Runnable that shows a short toast with the stored text; it must run on the main thread after
 * AppContext.init.
 */
package kr.co.sysavan.contacts;

import android.widget.Toast;

final class ToastMessageTask implements Runnable {
    final String message;
    ToastMessageTask(String m) {
        message = m;
    }
    @Override
    public final void run() {
        Toast.makeText(AppContext.app, message, Toast.LENGTH_SHORT).show();
    }
}
