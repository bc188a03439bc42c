/*
 * Click handler for the suggestion popup's delete control. When the input has a host toolbar, it
 * clears browsing history if both the url bar and the history facade exist. It then asks for
 * suggestions for the current url text again, so the list is rebuilt without the cleared entries.
 */
package com.proj.sun.view.toolbar;

import android.view.View;

import com.proj.sun.history.HistoryFacade;

final class ActionClickListener implements View.OnClickListener {
    final SuggestionController controller;

    ActionClickListener(SuggestionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        if (controller.urlInput.host != null) {
            ToolbarBase host = controller.urlInput.host;
            HistoryFacade history = HistoryFacade.getInstance();
            if (host.urlBar != null && history != null) {
                HistoryFacade.clearHistory(host.urlBar.getContext());
            }
            controller.urlInput.suggestions.requestSuggestions(controller.urlInput.urlBar.getText().toString());
        }
    }
}
