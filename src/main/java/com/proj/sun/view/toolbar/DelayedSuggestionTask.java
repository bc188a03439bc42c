/*
 * Deferred inline completion that onResultsFor posts 30 ms after results arrive; it clears the
 * controller's pending slot, then applies the top match.
 */
package com.proj.sun.view.toolbar;

import com.proj.sun.history.AutocompleteMatch;

final class DelayedSuggestionTask implements Runnable {
    final SuggestionController owner;
    final AutocompleteMatch suggestion;

    DelayedSuggestionTask(SuggestionController controller, AutocompleteMatch match) {
        this.owner = controller;
        this.suggestion = match;
    }

    @Override
    public final void run() {
        owner.pendingSelection = null;
        owner.urlInput.applySuggestion(this.suggestion);
    }
}
