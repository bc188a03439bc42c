/*
 * Drives URL suggestions for the toolbar. attach() must come before requestSuggestions, because
 * that method calls the provider without a null check. Each request first returns local history
 * and home-page matches synchronously, then after a 200 ms pause starts a cache query through
 * SuggestRunnable, whose results arrive later in onResults.
 */
package com.proj.sun.view.toolbar.suggest;

import android.content.Context;
import android.os.Handler;

import com.proj.sun.cache.CacheManager;
import com.proj.sun.history.AutocompleteMatch;

import java.util.Arrays;

public final class SuggestPresenter {

  private Handler handler;

  SuggestionProvider suggestProvider;

  SuggestListener listener;

  String lastQuery = "";

  private Runnable queryRunnable;

  Context context;

  public SuggestPresenter(SuggestListener listener) {
    super();
    this.handler = new Handler();
    this.queryRunnable = new SuggestRunnable(this);
    this.listener = listener;
  }

  public final void attach(Context context) {
    this.context = context;
    suggestProvider = new SuggestionProvider(this.context);
  }

  public final void detach() {
    this.suggestProvider = null;
  }

  public final void requestSuggestions(String query) {
    // Only the text before the first carriage return is used; for example, "abc\rdef" becomes
    // "abc".
    if (query.contains("\r")) {
      query = query.substring(0, query.indexOf("\r"));
    }
    AutocompleteMatch[] results = this.suggestProvider.getSuggestions(query);
    // The busy flag is the provider's hasResults, which reflects only its first history lookup.
    this.listener.onBusyChanged(this.suggestProvider.hasResults);
    // At most 10 matches are passed on; for example, 14 results are cut to the first 10.
    AutocompleteMatch[] matches = results.length > 10 ? Arrays.copyOf(results, 10) : results;
    this.listener.onResultsFor(matches, "");
    if (context != null) {
      this.lastQuery = query.toString();
      // Removing the pending runnable before reposting debounces typing: only a request followed
      // by 200 ms without another one starts a cache query.
      this.handler.removeCallbacks(this.queryRunnable);
      this.handler.postDelayed(this.queryRunnable, 200L);
    }
  }

  /**
   * Needs a context from attach(), since the store is looked up with it.
   */
  public final void clearCache() {
    CacheManager.getStore(context).clear();
  }
}
