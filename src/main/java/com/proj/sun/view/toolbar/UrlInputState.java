package com.proj.sun.view.toolbar;

// State of the url input. Constants start at 1, as ActionSwitchMap indexes them.
final class UrlInputState {
    static final int IDLE = 1, EDITING = 2, FINISHED = 3, LOADING = 4, FOCUSED = 5;

    static int[] values() {
        return new int[] {IDLE, EDITING, FINISHED, LOADING, FOCUSED};
    }
}
