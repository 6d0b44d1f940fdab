/*
 * Serves as the positive-button listener that GameDialogHandler attaches to every alert; onClick
 * ignores which dialog and button index it receives.
 */
package kr.co.sysavan.tamagodungeon.base;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    final GameDialogHandler owner;

    DialogDismissListener(GameDialogHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 버튼을 누르면 대화상자가 닫히기만 함.
    }
}
