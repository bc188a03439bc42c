package com.proj.sun.view.toolbar;

final class SuggestionDeleteTask implements Runnable {
    final SuggestionItemView owner;

    private SuggestionDeleteTask(SuggestionItemView owner) {
        this.owner = owner;
    }

    SuggestionDeleteTask(SuggestionItemView owner, byte b) {
        this(owner);
    }

    @Override
    public final void run() {
        // Reads the owner's suggestion when it runs, so a rebind before then changes which
        // suggestion is opened.
        owner.listener.onSuggestionClicked(owner.suggestion);
    }
}
