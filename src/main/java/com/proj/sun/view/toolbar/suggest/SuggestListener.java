package com.proj.sun.view.toolbar.suggest;

import com.proj.sun.history.AutocompleteMatch;

/**
 * Callbacks the presenter reports to: the busy flag, the synchronous local matches, and the later
 * cached ones.
 */
public interface SuggestListener {

  void onResults(AutocompleteMatch[] results);

  void onResultsFor(AutocompleteMatch[] results, String q);

  void onBusyChanged(boolean isBusy);
}
