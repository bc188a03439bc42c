/*
 * Couples the menu's slide-out to a fade of the outer container. When the slide starts, the given
 * fade is started on the container.
 */
package com.proj.sun.view.popmenu;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
    final PopMenu menu;
    final Animation fadeAnimation;

    HideAnimationListener(PopMenu menu1, Animation fadeAnimation1) {
        menu = menu1;
        fadeAnimation = fadeAnimation1;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Both views go GONE only once the slide has ended, so the slide stays visible while it
        // runs and the hidden menu then takes no touches.
        menu.container.setVisibility(View.GONE);
        menu.menuContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) { }

    @Override
    public final void onAnimationStart(Animation animation) {
        menu.container.startAnimation(fadeAnimation);
    }
}
