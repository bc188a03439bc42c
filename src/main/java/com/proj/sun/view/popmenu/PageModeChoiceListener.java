/*
 * Records each tick or untick of the page mode dialog into the shared checkedItems array at the
 * clicked index, where PageModeConfirmListener later reads it.
 */
package com.proj.sun.view.popmenu;

import android.content.DialogInterface;

final class PageModeChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final ToolBoxCallbackImpl owner;
    final boolean[] checkedItems;

    PageModeChoiceListener(ToolBoxCallbackImpl owner, boolean[] checkedItems) {
        this.owner = owner;
        this.checkedItems = checkedItems;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checkedItems[which] = isChecked;
    }
}
