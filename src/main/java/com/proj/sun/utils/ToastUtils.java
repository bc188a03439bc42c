package com.proj.sun.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.proj.sun.view.toolbar.UrlInputView;

public final class ToastUtils {

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    // Lists show no over-scroll glow; a popup's list is null until it is shown
    public static void setupListView(View listView) {
        if (listView != null) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * A touch that closed a popup and landed on the url bar (rawY on screen) starts editing it.
     */
    public static void handleTouchOutside(UrlInputView urlInput, int rawY) {
        if (urlInput == null) {
            return;
        }
        int[] location = new int[2];
        urlInput.getLocationOnScreen(location);
        if (rawY >= location[1] && rawY < location[1] + urlInput.getHeight()) {
            urlInput.getTitleView().requestFocus();
        }
    }
}
