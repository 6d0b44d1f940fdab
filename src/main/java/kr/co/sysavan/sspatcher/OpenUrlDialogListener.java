/*
 * Dialog-button version of OpenUrlClickListener. It gives the same OK notification, true status
 * and VIEW intent, with no overlay to remove. The status listener hears true before the URL
 * handler is launched.
 */
package kr.co.sysavan.sspatcher;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlDialogListener implements DialogInterface.OnClickListener {
    final PatcherManager patcher;
    final PatcherEvent item;
    final String url;

    OpenUrlDialogListener(PatcherManager patcher, PatcherEvent item, String url) {
        this.patcher = patcher;
        this.item = item;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.item.onOkClicked();

        if (this.patcher.statusListener != null)
            this.patcher.statusListener.onStatusChanged(true);

        // Uri.parse does not validate. If no installed app can handle the URI, startActivity
        // throws ActivityNotFoundException.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.patcher.application.startActivity(intent);
    }
}
