/*
 * Closes an event overlay when the back key is released, telling the event item it was closed,
 * removing the layout and reporting false to the status listener.
 */
package kr.co.sysavan.sspatcher;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class BackKeyListener implements View.OnKeyListener {
    final PatcherManager patcher;
    final PatcherEvent item;
    final RelativeLayout layout;

    BackKeyListener(PatcherManager patcher, PatcherEvent item, RelativeLayout layout) {
        this.patcher = patcher;
        this.item = item;
        this.layout = layout;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back returns true on both key down and key up, so neither reaches default back handling.
        // Only the up event closes, so one press closes once. Other keys return false.
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                this.item.onCloseClicked();

                this.patcher.dismissOverlay(this.layout);

                if (this.patcher.statusListener != null)
                    this.patcher.statusListener.onStatusChanged(false);
            }

            consumed = true;
        }
        return consumed;
    }
}
