/*
 * Debounced suggestion request that SuggestionController posts 30 ms after a text change. It
 * ignores the localized "loading" placeholder text. It also does nothing unless the url bar exists
 * and has focus. Otherwise it empties the current list, asks the presenter for suggestions for the
 * captured query, and clears the controller's pendingQuery.
 */
package com.proj.sun.view.toolbar;

import com.proj.sun.view.toolbar.suggest.SuggestPresenter;
import com.rlk.phoenix.R;

final class DelayedQueryTask implements Runnable {
    final SuggestionController controller;
    final String query;

    DelayedQueryTask(SuggestionController controller, String query) {
        this.controller = controller;
        this.query = query;
    }

    @Override
    public final void run() {
        if (!query.equals(controller.urlInput.getContext().getString(R.string.url_loading))) {
            if (controller.urlInput.urlBar != null) {
                if (controller.urlInput.urlBar.hasFocus()) {
                    controller.clearSuggestions(true);
                    if (controller.urlInput.suggestions != null) {
                        SuggestPresenter suggestions = controller.urlInput.suggestions;
                        suggestions.requestSuggestions(query);
                    }
                    // Only cleared on the focused path; if focus was lost, pendingQuery still
                    // points at this finished task.
                    controller.pendingQuery = null;
                }
            }
        }
    }
}
