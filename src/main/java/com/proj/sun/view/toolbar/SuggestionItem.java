/*
 * Value that pairs an autocomplete match with its keyword. Equality requires both fields to be
 * equal, and hashCode mixes the same two fields, so items work as set or map keys. Both fields are
 * dereferenced there, so neither may be null.
 */
package com.proj.sun.view.toolbar;

import com.proj.sun.history.AutocompleteMatch;

public final class SuggestionItem {
    private AutocompleteMatch entry;
    private String keyword;

    public SuggestionItem(AutocompleteMatch entry, String keyword) {
        this.entry = entry;
        this.keyword = keyword;
    }

    public final boolean equals(Object obj) {
        boolean equal = false;
        if (obj != null && obj instanceof SuggestionItem) {
            SuggestionItem other = (SuggestionItem) obj;
            equal = this.keyword.equals(other.keyword) && entry.equals(other.entry);
        }

        return equal;
    }

    final String getKeyword() {
        return this.keyword;
    }

    final AutocompleteMatch getEntry() {
        return this.entry;
    }

    public final int hashCode() {
        return 53 * this.keyword.hashCode() ^ this.entry.hashCode();
    }
}
