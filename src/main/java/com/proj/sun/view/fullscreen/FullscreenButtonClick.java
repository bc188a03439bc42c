/*
 * Click listener for the floating fullscreen button: calls the host's showBar(3), then hides the
 * button.
 */
package com.proj.sun.view.fullscreen;

import android.view.View;

@SuppressWarnings("WeakerAccess")
final class FullscreenButtonClick implements View.OnClickListener {

    final FullscreenButton button;

    FullscreenButtonClick(FullscreenButton button) {
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        button.host.showBar(3);
        button.hide();
    }
}
