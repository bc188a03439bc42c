/*
 * For message code 100, refreshes the menu's toggle highlights; ShowAnimationListener sends that
 * code when the slide-in ends.
 */
package com.proj.sun.view.popmenu;

import android.os.Handler;
import android.os.Message;

final class PopMenuHandler extends Handler {
    final PopMenu menu;

    PopMenuHandler(PopMenu menu1) {
        menu = menu1;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                menu.updateItemStates();
                break;
        }
    }
}
