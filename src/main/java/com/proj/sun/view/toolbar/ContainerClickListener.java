package com.proj.sun.view.toolbar;

import android.view.View;

final class ContainerClickListener implements View.OnClickListener {
    final SuggestionItemView itemView;
    final ToolbarContainer container;

    ContainerClickListener(ToolbarContainer container, SuggestionItemView itemView) {
        this.container = container;
        this.itemView = itemView;
    }

    public final void onClick(View v) {
        final SuggestionDeleteTask task = new SuggestionDeleteTask(this.container.toolbar, (byte) 0);
        // If post returns false the task runs right away, so a click still opens the suggestion.
        if (!this.container.post(task)) {
            task.run();
        }

    }
}
