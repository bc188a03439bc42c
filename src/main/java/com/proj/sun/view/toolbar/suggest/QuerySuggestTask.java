/*
 * Background task that SuggestionPresenter starts through SuggestRunnable with its last query. It
 * reads cached suggestions from CacheStore off the UI thread and turns each cursor row into an
 * AutocompleteMatch. It delivers non-empty results to the presenter's listener, and only while the
 * presenter is attached, that is, while suggestProvider is non-null, because detach() clears it.
 */
package com.proj.sun.view.toolbar.suggest;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.proj.sun.cache.CacheManager;
import com.proj.sun.cache.CacheStore;
import com.proj.sun.history.AutocompleteMatch;
import com.proj.sun.history.AutocompleteType;

final class QuerySuggestTask extends AsyncTask<CharSequence, Void, AutocompleteMatch[]> {

  @Override
  protected final AutocompleteMatch[] doInBackground(CharSequence... params) {
    return this.queryDatabase(params);
  }

  @Override
  protected final void onPostExecute(AutocompleteMatch[] matches) {
    // Null, empty or detached results are dropped silently, so the listener sees only real hits.
    if (matches == null || matches.length == 0 || this.presenter.suggestProvider == null) {
      return;
    }

    this.presenter.listener.onResults(matches);
  }

  private QuerySuggestTask(SuggestPresenter presenter) {
    super();
    this.presenter = presenter;
  }

  QuerySuggestTask(SuggestPresenter presenter, byte b) {
    this(presenter);
  }

  /**
   * Returns null when there is no store, the store is disabled, the query is empty or there is no
   * cursor. Otherwise it returns one match per row from the suggest_text_1 and suggest_text_2
   * columns, and the finally block always closes the cursor.
   */
  private AutocompleteMatch[] queryDatabase(CharSequence... queries) {
    AutocompleteMatch[] suggestions = null;
    CacheStore store = CacheManager.getStore(this.presenter.context);
    CharSequence query = queries[0];
    Cursor cursor = null;
    if (store != null) {
      try {
        if (store.isEnabled()) {
          if (!TextUtils.isEmpty(query)) {
            cursor = store.query(this.presenter.context, query.toString());
          }
          if (cursor != null) {
            cursor.moveToFirst();
            int count = cursor.getCount();
            suggestions = new AutocompleteMatch[count];
            for (int i = 0; i < count; i++) {
              AutocompleteMatch autocompleteMatch;
              if (cursor == null) {
                autocompleteMatch = null;
              } else {
                String text = cursor.getString(cursor.getColumnIndex("suggest_text_1"));
                String description = cursor.getString(cursor.getColumnIndex("suggest_text_2"));
                autocompleteMatch = new AutocompleteMatch(AutocompleteType.SEARCH_SUGGEST, 1, 1,
                    text, description, text, false);
              }
              suggestions[i] = autocompleteMatch;
              // Each match gets the whole typed query as its inline completion.
              suggestions[i].setInlineCompletion(query.toString());
              cursor.moveToNext();
            }
          }
        }
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }

    return suggestions;
  }

  final SuggestPresenter presenter;
}
