/*
 * Close-button handler for an overlay event. It notifies the item, removes the layout through the
 * manager, then reports false to the status listener.
 */
package kr.co.sysavan.sspatcher;

import android.view.View;
import android.widget.RelativeLayout;

final class CloseClickListener implements View.OnClickListener {
    final PatcherManager patcher;
    final PatcherEvent item;
    final RelativeLayout layout;

    CloseClickListener(PatcherManager patcher, PatcherEvent item, RelativeLayout layout) {
        this.patcher = patcher;
        this.item = item;
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        this.item.onCloseClicked();

        // Same sequence as the key-up path in BackKeyListener, so the back key and the close
        // button end identically.
        this.patcher.dismissOverlay(this.layout);

        if (this.patcher.statusListener != null)
            this.patcher.statusListener.onStatusChanged(false);
    }
}
