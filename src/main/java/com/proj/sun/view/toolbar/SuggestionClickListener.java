/*
 * Listener the suggestion adapter calls for a suggestion row. A click loads the match, a selection
 * previews its text in the url bar, and an edit puts its url into the bar for further typing. All
 * three write to the controller's url input.
 */
package com.proj.sun.view.toolbar;

import android.text.Selection;

import com.proj.sun.cache.CacheManager;
import com.proj.sun.history.AutocompleteMatch;
import com.proj.sun.utils.ViewUtils;

final class SuggestionClickListener implements SuggestionListener {
    final SuggestionController controller;

    SuggestionClickListener(SuggestionController controller) {
        this.controller = controller;
    }

    /**
     * Hides the keyboard and resets autocomplete before loading, so a pending query or popup does
     * not outlive the navigation.
     */
    @Override
    public final void onSuggestionClicked(AutocompleteMatch suggestion) {
        ViewUtils.hideKeyboard(controller.urlInput.urlBar);
        controller.resetAutocomplete();
        controller.urlInput.loadUrl(suggestion.getDisplayUrl(), suggestion.getTypeRank());
        try {
            // Cache trimming is best effort; any failure is ignored and the load has already
            // started.
            CacheManager.trimCache(controller.urlInput.getContext());
        } catch (Exception e) {
        }
    }

    @Override
    public final void onSuggestionSelected(AutocompleteMatch suggestion) {
        // Falls back to the raw url when the display url is null or empty.
        String displayText = suggestion.getDisplayUrl();
        if (displayText == null || displayText.equals("")) {
            displayText = suggestion.getUrl();
        }
        // suppressNextText is raised before and after setText, so the change made here is not
        // handled as user typing.
        controller.urlInput.urlBar.suppressNextText = true;
        controller.urlInput.urlBar.setText(displayText);
        controller.urlInput.urlBar.suppressNextText = true;
        try {
            // Puts the cursor after the new text; failures placing it are ignored.
            Selection.setSelection(controller.urlInput.urlBar.getText(), displayText.length());
        } catch (Exception e) {
        }
    }

    @Override
    public final void onSuggestionEdited(AutocompleteMatch suggestion) {
        // The url goes in quietly, then the cursor moves to its end so typing continues from
        // there.
        controller.urlInput.setUrlQuietly(suggestion.getUrl(), false);
        controller.urlInput.urlBar.setSelection(controller.urlInput.urlBar.getText().length());
    }
}
