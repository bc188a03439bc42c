/*
 * Passes a tap on a dialog list item to the params' itemsClickListener with the dialog's interface
 * and position, then closes the dialog unless it is single-choice.
 */
package com.proj.sun.view.cusdlg;

import android.view.View;
import android.widget.AdapterView;

final class DialogItemClickListener implements AdapterView.OnItemClickListener
{
    final AlertParams owner;
    final CustomAlertDialogController controller;

    DialogItemClickListener(AlertParams params, CustomAlertDialogController dialogController)
    {
        owner = params;
        controller = dialogController;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // itemsClickListener must be set, because it is called without a null check.
        this.owner.itemsClickListener.onClick(controller.dialogInterface, position);
        if (!this.owner.isSingleChoice){
            controller.dialogInterface.dismiss();
        }
    }
}
