/*
 * Gathers local suggestions for a typed query. An empty query gets only history keyword matches.
 * Otherwise the history navsuggest list is merged with history body matches and with home-page
 * links whose URL or title contains the query. mergeSuggestions takes at most 5 entries from the
 * preferred list, fills up to 10 from the other and skips entries whose display URL is already
 * present. hasResults records whether the first history lookup found anything.
 */
package com.proj.sun.view.toolbar.suggest;

import android.content.Context;
import android.text.TextUtils;

import com.proj.sun.history.AutocompleteMatch;
import com.proj.sun.history.AutocompleteType;
import com.proj.sun.history.HistoryFacade;
import com.proj.sun.utils.UrlUtils;
import com.proj.sun.view.hmpage.my.HomePageManager;
import com.proj.sun.view.hmpage.my.homelinkview.LinkGroup;
import com.proj.sun.view.hmpage.my.homelinkview.LinkItem;
import com.proj.sun.view.hmpage.my.homelinkview.LinkPageData;

import java.util.ArrayList;
import java.util.Iterator;

public final class SuggestionProvider {

  Context context;

  protected boolean hasResults;

  public SuggestionProvider(Context context) {
    super();
    this.context = context;
    this.hasResults = false;
  }

  public final AutocompleteMatch[] getSuggestions(String query) {
    ArrayList<AutocompleteMatch> suggestions = new ArrayList<AutocompleteMatch>();
    ArrayList<AutocompleteMatch> searchResults = null;
    if (TextUtils.isEmpty(query)) {
      searchResults = HistoryFacade.getInstance().autocomplete(this.context, null,
          AutocompleteType.HISTORY_KEYWORD, 10);
    } else {
      searchResults = HistoryFacade.getInstance().autocomplete(this.context, query,
          AutocompleteType.NAVSUGGEST, 10);
    }

    // Set only from the first lookup, so merged body or link matches do not change it.
    hasResults = (searchResults == null || searchResults.isEmpty()) ? false : true;
    // For a non-empty query, body history and home-page links are merged first, and that mix fills
    // in after the navsuggest matches.
    if (!TextUtils.isEmpty(query)) {
      ArrayList<AutocompleteMatch> historyResults = null;
      if (TextUtils.isEmpty(query)) {
        historyResults = HistoryFacade.getInstance().autocomplete(context, null,
            AutocompleteType.HISTORY_TITLE, 10);
      } else {
        historyResults = HistoryFacade.getInstance().autocomplete(context, query,
            AutocompleteType.HISTORY_BODY, 10);
      }

      ArrayList<AutocompleteMatch> favoritesResults = matchNavigation(query);
      ArrayList<AutocompleteMatch> tmp = new ArrayList<AutocompleteMatch>();
      mergeSuggestions(historyResults, favoritesResults, tmp);
      // If the navsuggest list is null, mergeSuggestions returns at once and the result is an
      // empty array. A null link list (no home-page data) also skips the first merge, and then up
      // to 5 navsuggest matches are returned.
      mergeSuggestions(searchResults, tmp, suggestions);
      searchResults = suggestions;
    }

    AutocompleteMatch[] matches = new AutocompleteMatch[0];
    if (searchResults != null) {
      matches = (AutocompleteMatch[]) searchResults
          .toArray(matches);
    }
    return matches;
  }

  // Takes up to 5 entries of the first list, then fills up to 10 with non-duplicate entries of the second.
  private void mergeSuggestions(ArrayList<AutocompleteMatch> highPrioritySuggestionList,
                                ArrayList<AutocompleteMatch> extraSuggestionList,
                                ArrayList<AutocompleteMatch> mergedSuggestionList) {
    if (highPrioritySuggestionList == null || extraSuggestionList == null) {
      return;
    }

    int highPrioritySuggestNum = highPrioritySuggestionList.size();
    int extraSuggestNum = extraSuggestionList.size();
    int highPriorityActualNum = Math.min(highPrioritySuggestNum, 5);
    // Example: 8 preferred and 7 extra entries give 5 preferred and room for min(7, 10 - 5) = 5
    // extras.
    int extraSuggestionActualNum = Math.min(extraSuggestNum, 10 - highPriorityActualNum);
    int i = 0;
    for (; i < highPriorityActualNum; ++i) {
      mergedSuggestionList.add(highPrioritySuggestionList.get(i));
    }

    int extraTagSuggestCounter = 0;
    int counter = 0;
    AutocompleteMatch extraSuggestion;
    boolean dupChecker;
    // Extras are scanned in order. Each is compared with everything merged so far, including
    // extras added earlier, and only non-duplicates count toward the limit.
    while (counter < extraSuggestNum && extraTagSuggestCounter < extraSuggestionActualNum) {
      extraSuggestion = extraSuggestionList.get(counter);
      Iterator<AutocompleteMatch> iter = mergedSuggestionList.iterator();
      dupChecker = false;
      while (iter.hasNext()) {
        if (extraSuggestion.hasSameDisplayUrl(iter.next())) {
          dupChecker = true;
          break;
        }
      }
      if (dupChecker) {
        ++counter;
        continue;
      }
      ++extraTagSuggestCounter;
      mergedSuggestionList.add(extraSuggestion);
      ++counter;
    }
  }

  /**
   * Returns null for an empty query or when the home page has no link data. Otherwise it does a
   * case-sensitive substring match against each link's URL and title and builds a navsuggest match
   * whose display text is the formatted URL.
   */
  private static ArrayList<AutocompleteMatch> matchNavigation(String content) {
    ArrayList<AutocompleteMatch> matches = null;
    if (content == null || content.isEmpty()) {
      return matches;
    } else {
      matches = new ArrayList<AutocompleteMatch>();
      LinkPageData linkPageData = HomePageManager.getInstance().getDataSource().getLinkData();
      if (linkPageData == null) {
        return null;
      }

      for (LinkGroup linkGroup : linkPageData.data) {
        // Groups without items are skipped; items themselves are assumed to have non-null URL and
        // title.
        if (linkGroup.groupData != null) {
          for (LinkItem linkItem : linkGroup.groupData) {
            if (linkItem.itemUrl.contains(content) || linkItem.itemTitle.contains(content)) {
              String itemUrl = linkItem.itemUrl;
              String url = UrlUtils.formatUrl(itemUrl, false);
              AutocompleteMatch autocompleteMatch =
                  new AutocompleteMatch(AutocompleteType.NAVSUGGEST, 0, 1, url, linkItem.itemTitle,
                      itemUrl, false);
              matches.add(autocompleteMatch);
            }
          }
        }
      }
    }
    return matches;
  }
}
