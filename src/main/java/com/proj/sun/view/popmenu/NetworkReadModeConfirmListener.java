/*
 * Confirms read mode from a dialog: closes the dialog, turns read mode on through the ToolBox
 * callback, then refreshes the menu state.
 */
package com.proj.sun.view.popmenu;

import android.content.DialogInterface;

final class NetworkReadModeConfirmListener implements DialogInterface.OnClickListener {
    final ToolBox toolBox;

    NetworkReadModeConfirmListener(ToolBox toolBox) {
        this.toolBox = toolBox;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        toolBox.callback.switchReadMode(true);
        toolBox.refreshState();
    }
}
