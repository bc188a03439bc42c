/*
 * Click handler whose only work is to call closeSearch on the activity, whichever view was
 * clicked.
 */
package com.proj.sun.activity;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.closeSearch();
    }
}
