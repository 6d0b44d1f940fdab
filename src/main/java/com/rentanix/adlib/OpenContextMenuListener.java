/*
 * Opens the browser activity's context menu, anchored at its menu view, when the bound control is
 * tapped.
 */
package com.rentanix.adlib;

import android.view.View;

final class OpenContextMenuListener implements View.OnClickListener {
    final AdlibWebBrowserActivity activity;

    OpenContextMenuListener(AdlibWebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openContextMenu(activity.menuAnchor);
    }
}
