/*
 * Handles a tap in a multi-choice dialog list. It reads the checked state the list view holds for
 * that position, copies it into the params' checkedItems array when there is one, and reports it
 * to onCheckboxClickListener.
 */
package com.proj.sun.view.cusdlg;

import android.view.View;
import android.widget.AdapterView;

final class MultiChoiceClickListener implements AdapterView.OnItemClickListener
{
    final AlertParams owner;
    final CustomAlertDialogController.RecycleListView listView;
    final CustomAlertDialogController controller;

    MultiChoiceClickListener(AlertParams params,CustomAlertDialogController.RecycleListView listView, CustomAlertDialogController dialogController)
    {
        owner = params;
        this.listView = listView;
        controller = dialogController;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if (owner.checkedItems != null) {
            // Keeping the array in step lets CheckedListAdapter mark the item again when its row
            // is redrawn.
            owner.checkedItems[position] = listView.isItemChecked(position);
        }
        this.owner.onCheckboxClickListener.onClick(controller.dialogInterface, position, listView.isItemChecked(position));
    }
}
