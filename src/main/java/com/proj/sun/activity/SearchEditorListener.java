/*
 * Editor action handler for the search box: action id 6 is consumed only when the box is empty,
 * and every other action is left to default handling.
 */
package com.proj.sun.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorListener implements TextView.OnEditorActionListener {
    final MainActivity activity;

    SearchEditorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != 6) {
            return false;
        }
        return this.activity.searchBox.getText().toString().isEmpty();
    }
}
