/*
 * Confirm handler for an overlay event. It reports OK to the item, removes the overlay and reports
 * true to the status listener, then opens the stored URL with a VIEW intent.
 */
package kr.co.sysavan.sspatcher;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

final class OpenUrlClickListener implements View.OnClickListener {
    final PatcherManager patcher;
    final PatcherEvent item;
    final RelativeLayout layout;
    final String url;

    OpenUrlClickListener(PatcherManager patcher, PatcherEvent item, RelativeLayout layout, String url) {
        this.patcher = patcher;
        this.item = item;
        this.layout = layout;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        this.item.onOkClicked();
        this.patcher.dismissOverlay(this.layout);

        if (this.patcher.statusListener != null)
            this.patcher.statusListener.onStatusChanged(true);

        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.url));
        // Starting from the application context rather than an Activity needs NEW_TASK; without it
        // Android rejects startActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.patcher.application.startActivity(intent);
    }
}
