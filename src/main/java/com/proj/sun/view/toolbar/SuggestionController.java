/*
 * Turns autocomplete results into the suggestion list shown in a popup under the top bar. Typing
 * reaches scheduleSuggestionQuery, which posts a DelayedQueryTask 30 ms later; the presenter
 * answers through onResultsFor or onResults. Those methods update the shared suggestions list,
 * which is the same list the adapter displays, and then notify the adapter. createAdapter must run
 * before the popup is first built, because ensurePopup dereferences the adapter. The popup and
 * listeners are created once and reused. pendingQuery, pendingSelection and pendingDismiss are
 * package-visible so that the posted tasks and listeners can clear or read them.
 */
package com.proj.sun.view.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.proj.sun.history.AutocompleteMatch;
import com.proj.sun.utils.ViewUtils;
import com.proj.sun.view.toolbar.popup.SuggestionPopup;
import com.proj.sun.view.toolbar.suggest.SuggestListener;
import com.rlk.phoenix.R;

import java.util.ArrayList;
import java.util.List;

final class SuggestionController implements SuggestListener {
  /**
   * Read from UrlInputView's class, so the check in scheduleSuggestionQuery follows whether
   * assertions are on for that class.
   */
  private static final boolean assertionsDisabled = !UrlInputView.class.desiredAssertionStatus();
  private SuggestionAdapter adapter;
  /**
   * DelayedQueryTask waiting on the url input's handler; replaced on each new query so only the
   * latest text is queried.
   */
  Runnable pendingQuery;
  /**
   * DelayedSuggestionTask that applies the top match inline; at most one is queued at a time.
   */
  Runnable pendingSelection;
  boolean pendingDismiss;
  /**
   * Mirrors the presenter's busy flag; while true and the url text is empty, the popup's hint row
   * is shown.
   */
  private boolean showWhenEmpty;
  /**
   * Same list instance the adapter displays, so any change here needs notifyDataSetChanged before
   * it appears.
   */
  private List<SuggestionItem> suggestions;
  SuggestionPopup popup;
  final UrlInputView urlInput;

  private SuggestionController(UrlInputView urlInput) {
    this.urlInput = urlInput;
    this.showWhenEmpty = false;
  }

  /**
   * Package entry point; the byte argument is ignored and construction goes through the private
   * constructor.
   */
  SuggestionController(UrlInputView urlInput, byte unused) {
    this(urlInput);
  }

  @Override
  public final void onBusyChanged(boolean busy) {
    this.showWhenEmpty = busy;
  }

  /**
   * Does nothing unless the url bar, popup and adapter all exist, so results that arrive after
   * releaseAdapter are dropped.
   */
  @Override
  public final void onResultsFor(AutocompleteMatch[] results, String originalText) {
    if(urlInput.urlBar != null && popup != null && adapter != null) {
      SuggestionController self = this;
      String inputText = this.urlInput.urlBar.getText().toString();
      if(inputText.isEmpty() && this.showWhenEmpty) {
        popup.setHintVisibility(View.VISIBLE);
      } else {
        popup.setHintVisibility(View.GONE);
      }

      // The list is hidden only when there are no new results and the list view holds no rows
      // either.
      if((results == null || results.length == 0) && popup != null && popup.getListView() != null && popup.getListView().getCount() <= 0) {
        popup.setListVisibility(View.GONE);
      } else {
        popup.setListVisibility(View.VISIBLE);
      }

      // keyword is the text the user typed, excluding any inline completion appended after
      // appendStart. For example, with text "google.com" and appendStart 3, keyword is "goo".
      String keyword = inputText;
      if(urlInput.appendStart != -1) {
        if(inputText.length() >= urlInput.appendStart) {
          keyword = inputText.substring(0, urlInput.appendStart);
        } else {
          // appendStart beyond the text, such as 5 for "goo", is reset to -1. originalText becomes
          // empty so no completion is appended, and the cursor moves to the end.
          Log.d(UrlInputView.TAG, String.format("Invalid autocomplete index: %d, for url text: '%s'.", new Object[]{Integer.valueOf(urlInput.appendStart), inputText}));
          urlInput.appendStart = -1;
          originalText = "";
          urlInput.urlBar.setSelection(inputText.length());
        }
      }

      AutocompleteMatch match;
      boolean changed;
      boolean rebuilt;
      // For an equal-size result set the list is patched in place. For example, with rows [a, b]
      // and results [a, c], only row 1 is replaced; changed becomes true and rebuilt stays false.
      if(suggestions.size() == results.length) {
        changed = false;

        for(int index = 0; index < results.length; ++index) {
          SuggestionItem item = suggestions.get(index);
          match = item.getEntry();
          if(!match.equals(results[index])) {
            suggestions.set(index, new SuggestionItem(results[index], keyword));
            changed = true;
          } else {
            // Equal matches are still rebuilt when the stored keyword is stale and the match
            // relates to the new keyword, so row highlighting follows the current text.
            if(!item.getKeyword().equals(keyword) && (match.getUrl().startsWith(keyword) || match.getDisplayUrl().contains(keyword))) {
              suggestions.set(index, new SuggestionItem(results[index], keyword));
              changed = true;
            }
          }
        }
        rebuilt = false;
      } else {
        // No notify here, because the rebuilt list is announced once below through the changed
        // flag.
        clearSuggestions(false);

        for(int index = 0; index < results.length; ++index) {
          suggestions.add(new SuggestionItem(results[index], keyword));
        }

        rebuilt = true;
        changed = true;
      }

      if(suggestions.isEmpty()) {
        clearSuggestions(true);
      } else {
        // Inline completion is skipped while the last edit inserted no characters (suppressed),
        // with no current web view, or during IME composition.
        if(!urlInput.suppressed && urlInput.getCurrentWebView() != null && urlInput.isComposingFinished()) {
          if(pendingSelection != null) {
            urlInput.removeCallbacks(pendingSelection);
            pendingSelection = null;
          }
          // Only the first result is completed inline, applied after 30 ms; a newer result set
          // cancels an older pending one.
          match = results[0];
          pendingSelection = new DelayedSuggestionTask(self, match);
          urlInput.postDelayed(pendingSelection, 30L);
          // An empty originalText, as passed by onResults or set by the invalid-index path, skips
          // appending completion text.
          if(!"".equals(originalText)) {
            urlInput.urlBar.appendText(keyword, originalText);
          }
        }

        ensurePopup();
        if(changed && adapter != null) {
          adapter.notifyDataSetChanged();
        }

        if(urlInput.urlBar.hasFocus()) {
          updatePopupVisibility(true);
          // A freshly rebuilt list is redrawn 30 ms later, after the popup has laid it out.
          if(rebuilt) {
            popup.getListView().postInvalidateDelayed(30L);
          }
        }
      }
    }
  }

  /**
   * When the popup is already showing, new results are merged into the list instead of replacing
   * it; otherwise the set is handled as a fresh result through onResultsFor.
   */
  @Override
  public final void onResults(AutocompleteMatch[] results) {
    if(popup != null && popup.isShowing()) {
      if((results == null || results.length == 0) && popup.getListView().getCount() <= 0) {
        popup.setListVisibility(View.GONE);
      } else {
        popup.setListVisibility(View.VISIBLE);
      }

      if(urlInput.urlBar != null && adapter != null) {
        String inputText = urlInput.urlBar.getText().toString();
        // Merging happens only when the first result's inline completion equals the whole typed
        // text.
        if(!inputText.equals("") && inputText != null && results != null && results.length != 0 && results[0].getInlineCompletion().equals(inputText)) {
          for(AutocompleteMatch match : results) {
            String url = match.getUrl();
            boolean present = false;

            // Deduplicates by url; a match whose url already has a row is not added again.
            for(int index = 0; index < suggestions.size(); ++index) {
              if(suggestions.get(index).getEntry().getUrl().equals(url)) {
                present = true;
              }
            }

            if(!present) {
              suggestions.add(new SuggestionItem(match, inputText));
            }
          }

          adapter.notifyDataSetChanged();
        }

      }
    } else {
      // The empty originalText means no inline completion text is appended for this path.
      this.onResultsFor(results, "");
    }
  }

  /**
   * Builds the popup once. Later calls return early, so the listeners and adapter attached here
   * are never swapped.
   */
  private void ensurePopup() {
    if(popup == null) {
      // Follows layout changes of the top bar the popup is anchored to.
      PopupLayoutListener layoutListener = new PopupLayoutListener(this);
      View rootView = urlInput.getRootView();
      rootView.findViewById(R.id.top_bar_layout).addOnLayoutChangeListener(layoutListener);
      popup = new SuggestionPopup(this.urlInput.getContext(), null, 0);
      // drops down under the top bar it follows
      popup.setAnchorView(rootView.findViewById(R.id.top_bar_layout));

      popup.setOnDismissListener(new PopupDismissListener(this));
      popup.setBackground((Drawable) null);
      popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      // The popup is new and not yet showing, so this call has no visible effect now.
      positionPopup();
      // The adapter is attached only on creation; an adapter made later by createAdapter does not
      // reach an existing popup.
      popup.setAdapter(adapter);

      adapter.setSuggestionListener(new SuggestionClickListener(this));
      ActionClickListener footerListener = new ActionClickListener(this);
      popup.setDeleteClickListener(footerListener);
    }
  }

  public final SuggestionPopup getPopup() {
    return this.popup;
  }

  /**
   * Re-shows and updates a popup that is already showing so it follows its anchor, then hands the
   * url bar to the list container; an unbuilt popup only logs a warning.
   */
  final void positionPopup() {
    if(popup == null) {
      Log.w(UrlInputView.TAG, "Calling positionSuggestionView before creating the popup.");
    } else if(popup.isShowing()) {
      popup.show();
      popup.update();
      popup.getListContainer().setUrlInput(urlInput.urlBar);
    }
  }

  /**
   * Builds the popup if needed and refreshes the hint and list rows. It shows the popup when asked
   * and it is hidden, or dismisses it when asked to hide, it is showing and it has an adapter.
   */
  final void updatePopupVisibility(boolean showPopup) {
    ensurePopup();
    if(popup != null) {
      urlInput.urlBar.getText().toString();
      if(urlInput.urlBar.getText().toString().isEmpty() && showWhenEmpty) {
        popup.setHintVisibility(View.VISIBLE);
      } else {
        popup.setHintVisibility(View.GONE);
      }

      if(popup != null && popup.getListView() != null && popup.getListView().getCount() <= 0) {
        popup.setListVisibility(View.GONE);
      } else {
        popup.setListVisibility(View.VISIBLE);
      }

      boolean wasShowing = popup.isShowing();
      if(showPopup && !wasShowing) {
        // Takes the url input's current background each time the popup opens.
        popup.setBackground(this.urlInput.getBackground());
        positionPopup();
        popup.show();
        popup.getListView().setDivider((Drawable) null);
      } else if(!showPopup && wasShowing && popup.getAdapter() != null) {
        popup.dismiss();
      }

    }
  }

  /**
   * Empties the shared list; notify is false when the caller repopulates it and notifies the
   * adapter itself.
   */
  final void clearSuggestions(boolean notify) {
    if(suggestions != null) {
      if(urlInput.urlBar != null) {
        suggestions.size();
      }

      suggestions.clear();
    }

    if(notify && adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Stops the queued query and, when a suggestion presenter exists, clears its cache, drops any
   * inline completion index, hides a showing popup and empties the list.
   */
  public final void resetAutocomplete() {
    // The callback is removed but pendingQuery keeps its reference, unlike cancelPendingQuery.
    urlInput.removeCallbacks(pendingQuery);
    if(urlInput.suggestions != null) {
      urlInput.suggestions.clearCache();
      urlInput.appendStart = -1;
      if(popup != null && popup.isShowing() && popup.getAdapter() != null) {
        updatePopupVisibility(false);
      }

      clearSuggestions(true);
    }
  }

  // Focus makes the popup ready for results; while the url has focus, a dismissed popup also
  // resets autocomplete.
  final void startAutocomplete(boolean resetOnDismiss) {
    // Read by PopupDismissListener when the popup closes.
    pendingDismiss = resetOnDismiss;
    ensurePopup();
  }

  public final void cancelPendingQuery() {
    if(pendingQuery != null) {
      urlInput.removeCallbacks(pendingQuery);
      pendingQuery = null;
    }

  }

  /**
   * Debounces queries. For example, typing "a" and then "ab" within 30 ms removes the first task,
   * so only "ab" is queried. The "loading" placeholder text never triggers a query.
   */
  public final void scheduleSuggestionQuery(String query) {
    // Outside touch mode, hides the list selector before the list changes.
    if(!urlInput.isInTouchMode() && popup != null) {
      popup.hideSelector();
    }

    if(!query.equals(this.urlInput.getContext().getString(R.string.url_loading))) {
      if(pendingQuery != null) {
        urlInput.removeCallbacks(pendingQuery);
        pendingQuery = null;
      }

      if(!assertionsDisabled) {
        if(!(pendingQuery == null)) {
          throw new AssertionError("Multiple omnibox requests in flight.");
        }
      }

      pendingQuery = new DelayedQueryTask(this, query);
      urlInput.postDelayed(pendingQuery, 30L);
    }
  }

  /**
   * Creates a new list and hands that same instance to the adapter; this must run before the popup
   * is built.
   */
  public final void createAdapter() {
     suggestions = new ArrayList<>();
     adapter = new SuggestionAdapter(urlInput.getContext(), this.urlInput, this.suggestions);
  }

  /**
   * After this, onResultsFor ignores results because adapter is null; the showing popup is
   * dismissed.
   */
  public final void releaseAdapter() {
     adapter = null;
    if(popup != null && popup.isShowing()) {
      popup.dismiss();
    }
  }

  /**
   * Returns true after hiding the keyboard and sets the container's keyboardVisible flag. It does
   * so when the popup or its container is missing, or the flag is false and the container is no
   * taller than three quarters of the display. With a display height of 1920, the limit is 1920 /
   * 4 * 3 = 1440.
   */
  public final boolean hideKeyboardForPopup() {
    if (popup == null || popup.getListContainer() == null || (!popup.getListContainer().keyboardVisible && popup.getListContainer().getMeasuredHeight() <= (((WindowManager) urlInput.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() / 4) * 3)) {
      ViewUtils.hideKeyboard(urlInput.urlBar);
      if (!(popup == null || popup.getListContainer() == null)) {
        popup.getListContainer().keyboardVisible = true;
      }
      // Marks the url bar so its next text change is suppressed.
      urlInput.urlBar.suppressNextText = true;
      return true;
    }
    return false;
  }
}
