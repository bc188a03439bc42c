package com.proj.sun.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

public final class ViewUtils {

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True while the soft keyboard is up: the visible window frame is more than 100 dp shorter
     * than the root view.
     */
    public static boolean shouldDefer(View view) {
        View root = view.getRootView();
        Rect frame = new Rect();
        root.getWindowVisibleDisplayFrame(frame);
        float density = view.getResources().getDisplayMetrics().density;
        return root.getHeight() - frame.height() > 100 * density;
    }

    /**
     * Puts the progress bar into parent right after the toolbar and returns its index there, or
     * -1 when the toolbar is not a child of parent. A bar already in parent stays where it is.
     */
    public static int attachProgressBar(ViewGroup parent, ProgressBar progressBar, View toolbar) {
        int index = parent.indexOfChild(progressBar);
        if (index >= 0) {
            return index;
        }
        index = parent.indexOfChild(toolbar);
        if (index < 0) {
            return -1;
        }
        parent.addView(progressBar, index + 1);
        return index + 1;
    }
}
