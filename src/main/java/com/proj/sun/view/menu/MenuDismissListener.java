/*
 * When MenuPopup's list popup closes, it clears the selected state that showMenu set on an
 * ImageButton anchor. Anchors of other view types are left alone.
 */
package com.proj.sun.view.menu;

import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

/* package */ final class MenuDismissListener implements PopupWindow.OnDismissListener {

    final MenuPopup owner;

    MenuDismissListener(MenuPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        View anchorView = owner.popup.getAnchorView();
        if (anchorView instanceof ImageButton) {
            anchorView.setSelected(false);
        }
    }

}
