/*
 * Callbacks that a suggestion row uses to report that a match was selected, clicked, or chosen for
 * editing.
 */
package com.proj.sun.view.toolbar;

import com.proj.sun.history.AutocompleteMatch;

public interface SuggestionListener {
    void onSuggestionSelected(AutocompleteMatch match);

    void onSuggestionClicked(AutocompleteMatch match);

    void onSuggestionEdited(AutocompleteMatch match);
}
