package com.proj.sun.view.cusdlg;

import android.view.View;
import android.widget.AdapterView;

/**
 * Click handler for multi-choice lists. The list view's own checked state is the source of truth.
 */
final class MultiChoiceClickListener implements AdapterView.OnItemClickListener
{
    final AlertParams owner;
    final CustomAlertDialogController.RecycleListView listView;
    final CustomAlertDialogController controller;

    MultiChoiceClickListener(AlertParams paramAlertParams,CustomAlertDialogController.RecycleListView listView, CustomAlertDialogController paramAlertController)
    {
        owner = paramAlertParams;
        this.listView = listView;
        controller = paramAlertController;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        // By the time this runs, the list view has already toggled the item, so its state is
        // copied back to keep checkedItems in step.
        if (owner.checkedItems != null) {
            owner.checkedItems[paramInt] = listView.isItemChecked(paramInt);
        }
        // The listener receives the new state; onCheckboxClickListener must be set.
        this.owner.onCheckboxClickListener.onClick(controller.dialogInterface, paramInt, listView.isItemChecked(paramInt));
    }
}
