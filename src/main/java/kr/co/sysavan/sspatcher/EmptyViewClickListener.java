/*
 * Click handler with an empty body. A view given it becomes clickable, so taps land on that view
 * and do nothing.
 */
package kr.co.sysavan.sspatcher;

import android.view.View;

final class EmptyViewClickListener implements View.OnClickListener {
    final PatcherManager patcher;

    EmptyViewClickListener(PatcherManager patcher) {
        this.patcher = patcher;
    }

    @Override
    public final void onClick(View v) {
    }
}
