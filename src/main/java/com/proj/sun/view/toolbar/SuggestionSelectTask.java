/*
 * Reports the owner's suggestion, read at run time, to the owner's listener through
 * onSuggestionSelected.
 */
package com.proj.sun.view.toolbar;

final class SuggestionSelectTask implements Runnable {
    final SuggestionItemView owner;

    private SuggestionSelectTask(SuggestionItemView owner) {
        this.owner = owner;
    }

    SuggestionSelectTask(SuggestionItemView owner, byte b) {
        this(owner);
    }

    @Override
    public final void run() {
        owner.listener.onSuggestionSelected(owner.suggestion);
    }
}
