package com.proj.sun.view.toolbar;

import android.view.View;

/**
 * Set on the top bar layout: a layout change moves the showing suggestion popup with it.
 */
final class PopupLayoutListener implements View.OnLayoutChangeListener {
    final SuggestionController controller;

    PopupLayoutListener(SuggestionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
            int oldTop, int oldRight, int oldBottom) {
        controller.positionPopup();
    }
}
