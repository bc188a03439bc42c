/*
 * When the arrow beside a suggestion is clicked, this posts a task that reports the owner's
 * current suggestion as selected, and runs the task at once if posting fails.
 */
package com.proj.sun.view.toolbar;

import android.view.View;

final class ArrowClickListener implements View.OnClickListener {
    final SuggestionItemView owner;

    ArrowClickListener(SuggestionItemView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Runnable callback = new SuggestionSelectTask(owner, (byte) 0);
        if (!owner.post(callback)) {
            callback.run();
        }
    }
}
