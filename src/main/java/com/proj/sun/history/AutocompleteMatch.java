/*
 * Holds one autocomplete suggestion: its type, relevance and rank, target URL, description,
 * display URL and bookmark flag, plus an inline completion that starts empty and is the only
 * mutable field. Equality and hashing use only type, URL and bookmark flag. hasSameDisplayUrl
 * instead compares display URLs after UrlUtils normalization.
 */
package com.proj.sun.history;

import com.proj.sun.utils.UrlUtils;

public final class AutocompleteMatch {

    private final String description;
    private String inlineCompletion = "";
    private final boolean bookmarked;
    private final int relevance;
    private final int typeRank;
    private final AutocompleteType type;
    private final String url;
    private final String displayUrl;

    public AutocompleteMatch(AutocompleteType type, int relevance, int typeRank, String url, String description, String displayUrl, boolean bookmarked) {
        this.type = type;
        this.relevance = relevance;
        this.typeRank = typeRank;
        this.url = url;
        this.description = description;
        this.displayUrl = displayUrl;
        this.bookmarked = bookmarked;
    }

    public final String getInlineCompletion() {
        return this.inlineCompletion;
    }

    public final void setInlineCompletion(String inlineCompletion) {
        this.inlineCompletion = inlineCompletion;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof AutocompleteMatch)) {
            return false;
        }
        AutocompleteMatch autocompleteMatch = (AutocompleteMatch) obj;
        // Relevance, typeRank, description, displayUrl and inlineCompletion take no part, so two
        // matches for the same URL, type and bookmark state are equal even if their text differs.
        if (this.type != autocompleteMatch.type || !this.url.equals(autocompleteMatch.url) || this.bookmarked != autocompleteMatch.bookmarked) {
            return false;
        }
        return true;
    }

    public final String getDescription() {
        return description;
    }

    public final String getUrl() {
        return url;
    }

    public final int getTypeRank() {
        return typeRank;
    }

    public final AutocompleteType getType() {
        return type;
    }

    public final String getDisplayUrl() {
        return displayUrl;
    }

    @Override
    public final int hashCode() {
        // Built from the type score and URL, both of which equals compares, so equal matches
        // always share a hash; leaving out the bookmark flag only allows collisions.
        return (type.score * 37) + url.hashCode();
    }

    @Override
    public final String toString() {
        return type + " relevance=" + relevance + " \"" + url + "\" -> " + displayUrl;
    }

    public final boolean hasSameDisplayUrl(AutocompleteMatch other) {
        return UrlUtils.normalize(displayUrl, false).equals(UrlUtils.normalize(other.displayUrl, false));
    }
}
