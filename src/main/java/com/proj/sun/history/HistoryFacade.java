/*
 * Gives the browser one access point to bookmark and history records, site icons, thumbnails,
 * typed input and favicon drawables. Most methods pass their arguments straight to a singleton
 * store (HistoryStore, IconStore, FaviconStore or DrawableCache) and return its result.
 * insertEntry derives a folder's nesting level from its parent. autocomplete turns an
 * AutocompleteCursor query into at most ten AutocompleteMatch objects. The static faviconCache map
 * is reloaded by resetDrawableCache and served by getDrawableCache.
 */
package com.proj.sun.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.proj.sun.db.dao.DrawableCache;
import com.proj.sun.db.dao.FaviconStore;
import com.proj.sun.db.dao.HistoryStore;
import com.proj.sun.db.dao.IconStore;
import com.proj.sun.db.entity.BookmarkItem;
import com.proj.sun.db.entity.HistoryItem;
import com.proj.sun.db.entity.HistoryStats;
import com.proj.sun.db.entity.IconItem;
import com.proj.sun.db.model.RootFolderInfo;
import com.proj.sun.utils.UrlUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class HistoryFacade {
    /**
     * Created on the first getInstance call and kept from then on; only insertEntry, insertPage
     * and autocomplete need an instance, and the other methods are static.
     */
    private static HistoryFacade instance = null;
    /**
     * Favicon drawables keyed by string and held through soft references; null unless
     * resetDrawableCache has loaded a non-empty map.
     */
    private static HashMap<String, SoftReference<Drawable>> faviconCache = null;

    /**
     * Columns AutocompleteCursor requests for history rows; autocomplete reads title, url and
     * bookmark from them.
     */
    static final String[] projection = new String[] {"_id", "title", "url", "bookmark"};

    private HistoryFacade() {
    }

    public static HistoryFacade getInstance () {
        if (instance == null) {
            instance = new HistoryFacade();
        }
        return instance;
    }

    /**
     * Builds a BookmarkItem with status 1, stores it, and returns what HistoryStore.insert
     * returns. A folder gets level 1 when placed directly under id 1 or when its parent is not
     * found; otherwise it gets the parent's level plus one, so a folder under a level-2 parent
     * gets level 3. Non-folder entries get no level here.
     */
    public final BookmarkItem insertEntry(Context context, String url, String title, Bitmap icon, Bitmap thumbnail, long parentId, boolean isFolder) {
        int level = 1;
        BookmarkItem bookmarkItem = new BookmarkItem();
        bookmarkItem.title = title;
        bookmarkItem.url = url;
        bookmarkItem.parentId = parentId;
        bookmarkItem.isFolder = isFolder;
        bookmarkItem.icon = icon;
        bookmarkItem.thumbnail = thumbnail;
        bookmarkItem.status = 1;
        if (isFolder) {
            try {
                if (parentId != 1) {
                    BookmarkItem parent = HistoryStore.getInstance().findById(context, parentId);
                    if (parent != null) {
                        level = parent.level + 1;
                    }
                }
                bookmarkItem.level = level;
            } catch (Exception e) {
                // level stays unset when the parent lookup fails
            }
        }
        return HistoryStore.getInstance().insert(context, bookmarkItem);
    }

    public final BookmarkItem insertPage(Context context, String url, String title, Bitmap bitmap, long parentId) {
        // Stores the one bitmap as both icon and thumbnail, and never as a folder.
        return insertEntry(context, url, title, bitmap, bitmap, parentId, false);
    }

    /**
     * Does nothing when no entry has the id. Title and URL are always overwritten, and the flag
     * passed to update is true only when the new parent id differs from the stored one.
     */
    public static void updateEntry(Context context, long id, String url, String title, long parentId) {
        boolean parentChanged = false;
        BookmarkItem findAndMark = HistoryStore.getInstance().findById(context, id);
        if (findAndMark != null) {
            findAndMark.title = title;
            findAndMark.url = url;
            if (findAndMark.parentId != parentId) {
                findAndMark.parentId = parentId;
                parentChanged = true;
            }
            HistoryStore.getInstance().update(context, findAndMark, parentChanged);
        }
    }

    /**
     * Always returns true; the result says nothing about whether a row changed.
     */
    public static boolean setBookmarked(Context context, long id, boolean bookmarked) {
        HistoryStore.getInstance().setBookmarked(context, id, bookmarked);
        return true;
    }

    /**
     * Always returns true, whether or not any row matched the URL.
     */
    public static boolean deleteByUrl(Context context, String url) {
        HistoryStore.getInstance().deleteByUrl(context, url);
        return true;
    }

    public static void deleteById(Context context, long id) {
        HistoryStore.getInstance().deleteById(context, id);
    }

    public static BookmarkItem findByUrl(Context context, String url) {
        BookmarkItem bookmarkItem = HistoryStore.getInstance().findByUrl(context, url);
        return bookmarkItem;
    }

    public static BookmarkItem findByTitle(Context context, String keyword) {
        return HistoryStore.getInstance().findByKeyword(context, keyword);
    }

    public static BookmarkItem findById(Context context, long id) {
        return HistoryStore.getInstance().findById(context, id);
    }

    public static ArrayList<BookmarkItem> listRecent(Context context, long id) {
        return HistoryStore.getInstance().listRecent(context, id);
    }

    public static ArrayList<BookmarkItem> listPrevious(Context context, long id) {
        return HistoryStore.getInstance().listPrevious(context, id);
    }

    public static int countVisits(Context context, long id) {
        return HistoryStore.getInstance().countVisits(context, id);
    }

    public static long getLastVisit(Context context, long id) {
        return HistoryStore.getInstance().getLastVisit(context, id);
    }

    public static void setVisits(Context context, long id, int visits) {
        HistoryStore.getInstance().setVisits(context, id, visits);
    }

    public static void saveIcon(Context context, String pageUrl, String pageTitle, Bitmap bitmap) {
        IconStore.getInstance().saveIcon(context, pageUrl, pageTitle, bitmap);
    }

    public static void removeIcon(Context context, long id) {
        IconStore.getInstance().removeIcon(context, id);
    }

    public static void flagIcon(Context context, long id, boolean flag) {
        IconStore.getInstance().flagIcon(context, id, flag);
    }

    public static void clearIcons(Context context) {
        IconStore.getInstance().clearIcons(context);
    }

    public static void putIcon(Context context, String pageUrl, Bitmap bitmap) {
        IconStore.getInstance().putIcon(context, pageUrl, bitmap);
    }

    public static ArrayList<HistoryItem> listIcons(Context context) {
        return IconStore.getInstance().listIcons(context);
    }

    public static boolean hasIcon(Context context, String pageUrl) {
        return IconStore.getInstance().hasIcon(context, pageUrl);
    }

    /**
     * Runs one AutocompleteCursor query for the type and converts each row into a match. The
     * cursor is built with 10 as its row count, and the loop also stops at 10 matches. The cursor
     * is closed before returning, so the list is the only result.
     */
    public final ArrayList<AutocompleteMatch> autocomplete(Context context, String query, AutocompleteType autocompleteType, int limit) {
        int count = 0;
        ArrayList<AutocompleteMatch> arrayList = new ArrayList<>();
        AutocompleteCursor autocompleteCursor = new AutocompleteCursor(this, autocompleteType, 10);
        autocompleteCursor.runQuery(context, query);
        // A null cursor counts as zero rows. runQuery has already moved a non-null cursor to its
        // first row, so the do-while reads that row first.
        int rowCount = autocompleteCursor.cursor != null ? autocompleteCursor.cursor.getCount() : 0;
        if (rowCount > 0) {
            do {
                String title;
                // Search-term types take title, subtitle and display URL from the search column;
                // other types use the page title and URL.
                if (autocompleteCursor.type == AutocompleteType.HISTORY_KEYWORD || autocompleteCursor.type == AutocompleteType.NAVSUGGEST) {
                    title = autocompleteCursor.cursor.getString(autocompleteCursor.cursor.getColumnIndex("search"));
                } else {
                    String pageTitle = autocompleteCursor.cursor.getString(autocompleteCursor.cursor.getColumnIndex("title"));
                    String pageUrl = autocompleteCursor.cursor.getString(autocompleteCursor.cursor.getColumnIndex("url"));
                    // A null, empty or whitespace-only title falls back to the display form of the
                    // URL.
                    if (TextUtils.isEmpty(pageTitle) || TextUtils.getTrimmedLength(pageTitle) == 0) {
                        title = UrlUtils.toDisplayUrl(pageUrl);
                    } else {
                        title = pageTitle;
                    }
                }
                String subtitle;
                if (autocompleteCursor.type == AutocompleteType.HISTORY_KEYWORD || autocompleteCursor.type == AutocompleteType.NAVSUGGEST) {
                    subtitle = autocompleteCursor.cursor.getString(autocompleteCursor.cursor.getColumnIndex("search"));
                } else {
                    String pageTitle = autocompleteCursor.cursor.getString(autocompleteCursor.cursor.getColumnIndex("title"));
                    String pageUrl = autocompleteCursor.cursor.getString(autocompleteCursor.cursor.getColumnIndex("url"));
                    if (TextUtils.isEmpty(pageTitle) || TextUtils.getTrimmedLength(pageTitle) == 0 || pageTitle.equals(pageUrl)) {
                        subtitle = "";
                    } else {
                        subtitle = UrlUtils.toDisplayUrl(pageUrl);
                    }
                }
                String displayUrl;
                if (autocompleteCursor.type == AutocompleteType.HISTORY_KEYWORD || autocompleteCursor.type == AutocompleteType.NAVSUGGEST) {
                    displayUrl = autocompleteCursor.cursor.getString(autocompleteCursor.cursor.getColumnIndex("search"));
                } else {
                    displayUrl = UrlUtils.toDisplayUrl(autocompleteCursor.cursor.getString(autocompleteCursor.cursor.getColumnIndex("url")));
                }
                AutocompleteType matchType;
                // Search-term results become SEARCH_HISTORY matches; every other type becomes
                // HISTORY_URL.
                if (autocompleteType == AutocompleteType.HISTORY_KEYWORD || autocompleteType == AutocompleteType.NAVSUGGEST) {
                    matchType = AutocompleteType.SEARCH_HISTORY;
                } else {
                    matchType = AutocompleteType.HISTORY_URL;
                }
                boolean bookmarked;
                if (autocompleteCursor.type == AutocompleteType.HISTORY_KEYWORD || autocompleteCursor.type == AutocompleteType.NAVSUGGEST) {
                    bookmarked = false;
                } else {
                    // Only a stored bookmark value of exactly 1 marks a match as bookmarked;
                    // search terms never are.
                    bookmarked = autocompleteCursor.cursor.getInt(autocompleteCursor.cursor.getColumnIndex("bookmark")) == 1;
                }
                // By argument order, the subtitle fills the match's url slot and the title its
                // description slot; every row gets relevance 0 and typeRank 1.
                arrayList.add(new AutocompleteMatch(matchType, 0, 1, subtitle, title, displayUrl, bookmarked));
                count++;
            } while (autocompleteCursor.cursor.moveToNext() && count < 10);
        }
        if (autocompleteCursor.cursor != null) {
            autocompleteCursor.cursor.close();
        }
        return arrayList;
    }

    public static IconItem findIcon(Context context, String pageUrl) {
        return FaviconStore.getInstance().findIcon(context, pageUrl);
    }

    public static void clearThumbnails(Context context) {
        FaviconStore.getInstance().clearThumbnails(context);
    }

    /**
     * The search-history list of the suggestion popup is what this clears.
     */
    public static void clearHistory(Context context) {
        FaviconStore.getInstance().clearThumbnails(context);
    }

    public static void saveInput(Context context, String text) {
        FaviconStore.getInstance().saveInput(context, text);
    }

    public static Long findIdByUrl(Context context, String url) {
        return HistoryStore.getInstance().findIdByUrl(context, url);
    }

    public static ArrayList<BookmarkItem> getChildren(Context context, long id) {
        return HistoryStore.getInstance().listChildren(context, id);
    }

    public static ArrayList<BookmarkItem> getFolderEntries(Context context, long id) {
        return HistoryStore.getInstance().getFolderEntries(context, id);
    }

    public static RootFolderInfo getRootFolder(Context context) {
        return HistoryStore.getInstance().getRootFolder(context);
    }

    public static long getFolderId(Context context, String title) {
        return HistoryStore.getInstance().getFolderId(context, title);
    }

    public static HistoryStats getSettings(Context context) {
        return HistoryStore.getInstance().getStats(context);
    }

    /**
     * Drops the current map and reloads it from DrawableCache. An empty result is stored as null,
     * so getDrawableCache treats it the same as a map that was never loaded.
     */
    public static void resetDrawableCache(Context context) {
        if (faviconCache != null) {
            faviconCache.clear();
            faviconCache = null;
        }
        faviconCache = DrawableCache.getInstance().load(context);
        if (faviconCache != null && faviconCache.size() == 0) {
            faviconCache.clear();
            faviconCache = null;
        }
    }

    public static HashMap<String, SoftReference<Drawable>> getDrawableCache(Context context) {
        // With no cached map, each call loads a fresh map from DrawableCache and returns it
        // without storing it in faviconCache.
        if (faviconCache == null || faviconCache.size() <= 0) {
            return DrawableCache.getInstance().load(context);
        }
        return faviconCache;
    }
}
