/*
 * Runs resetAutocomplete on popup dismissal, but only while startAutocomplete last set
 * pendingDismiss to true.
 */
package com.proj.sun.view.toolbar;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final SuggestionController controller;

    PopupDismissListener(SuggestionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onDismiss() {
        if (controller.pendingDismiss) {
            controller.resetAutocomplete();
        }
    }
}
