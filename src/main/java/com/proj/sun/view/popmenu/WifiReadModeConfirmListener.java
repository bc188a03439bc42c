/*
 * Handles the confirm button of a read-mode dialog: it turns read mode on through the toolbox's
 * callback, closes the dialog, then refreshes the toolbox.
 */
package com.proj.sun.view.popmenu;

import android.content.DialogInterface;

final class WifiReadModeConfirmListener implements DialogInterface.OnClickListener {
    final ToolBox toolBox;

    WifiReadModeConfirmListener(ToolBox toolBox) {
        this.toolBox = toolBox;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        toolBox.callback.switchReadMode(true);
        dialoginterface.dismiss();
        toolBox.refreshState();
    }
}
