/*
 * Handles the page mode dialog's confirm button. It turns the two flags shared with
 * PageModeChoiceListener into a PageMode and saves it, then refreshes the page scroll view and the
 * menu item states and closes the dialog.
 */
package com.proj.sun.view.popmenu;

import android.content.DialogInterface;

import com.proj.sun.activity.setting.SettingStore;
import com.proj.sun.view.scroller.PageMode;

final class PageModeConfirmListener implements DialogInterface.OnClickListener {
    final ToolBoxCallbackImpl owner;
    final boolean[] checkedItems;

    PageModeConfirmListener(ToolBoxCallbackImpl owner, boolean[] checkedItems) {
        this.owner = owner;
        this.checkedItems = checkedItems;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Indexes 0 and 1 follow the order of the dialog's items. With neither ticked, no mode is
        // saved and the previous one stays.
        if (checkedItems[0] && checkedItems[1]) {
            SettingStore.getInstance().setPageModel(PageMode.PAGE_FLOAT_AND_KEY);
        } else if (checkedItems[0]) {
            SettingStore.getInstance().setPageModel(PageMode.PAGE_FLOAT);
        } else if (checkedItems[1]) {
            SettingStore.getInstance().setPageModel(PageMode.PAGE_KEY);
        }
        this.owner.activity.pageScrollView.show();
        owner.menuView.updateItemStates();
        dialog.dismiss();
    }
}
