package com.proj.sun.view.cusdlg;

import android.view.View;
import android.widget.AdapterView;

/**
 * Click handler for plain and single-choice item lists. It reports the clicked position to
 * itemsClickListener.
 */
final class DialogItemClickListener implements AdapterView.OnItemClickListener
{
    final AlertParams owner;
    final CustomAlertDialogController controller;

    DialogItemClickListener(AlertParams paramAlertParams, CustomAlertDialogController dialogController)
    {
        owner = paramAlertParams;
        controller = dialogController;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        this.owner.itemsClickListener.onClick(controller.dialogInterface, paramInt);
        // Single-choice dialogs stay open after a click. Plain item lists are dismissed after the
        // listener runs.
        if (!this.owner.isSingleChoice){
            controller.dialogInterface.dismiss();
        }
    }
}
