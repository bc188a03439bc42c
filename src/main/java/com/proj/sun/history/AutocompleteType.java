/*
 * Lists the autocomplete kinds, each with an integer score that AutocompleteMatch.hashCode mixes
 * into its hash; only voice suggestions score negative.
 */
package com.proj.sun.history;

public enum AutocompleteType {
    VOICE_SUGGEST(-100),
    URL_WHAT_YOU_TYPED(0),
    HISTORY_URL(1),
    HISTORY_TITLE(2),
    HISTORY_BODY(3),
    HISTORY_KEYWORD(4),
    NAVSUGGEST(5),
    SEARCH_WHAT_YOU_TYPED(6),
    SEARCH_HISTORY(7),
    SEARCH_SUGGEST(8),
    SEARCH_OTHER_ENGINE(9),
    OPEN_HISTORY_PAGE(10);
    final int score;

    private AutocompleteType(int score) {
        this.score = score;
    }
}
