/*
 * Wraps the menu's slide-in. At the start it shows the pop mask when the menu's context is a
 * MainActivity.
 */
package com.proj.sun.view.popmenu;

import android.os.Message;
import android.view.animation.Animation;

import com.proj.sun.activity.MainActivity;

final class ShowAnimationListener implements Animation.AnimationListener {
    final PopMenu menu;

    ShowAnimationListener(PopMenu menu1) {
        menu = menu1;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Removes the fill-after transform so the view stays at its laid-out position.
        menu.menuContainer.clearAnimation();
        Message message = new Message();
        // Code 100 makes PopMenuHandler refresh the item highlights on its own thread.
        message.what = 100;
        menu.handler.sendMessage(message);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) { }

    @Override
    public final void onAnimationStart(Animation animation) {
        MainActivity activity = menu.getActivity();
        if (activity != null)
            activity.setPopMaskVisible(true);
    }
}
