/*
 * Drives tabs and the tab list against the app's own web views in a bare activity. Page callbacks
 * are played straight on each view's clients and the tab's fields are read back. Tab order and the
 * current tab are checked through opens and closes. The tab limit is checked for two memory
 * classes, saved state through a second tab list reading what the first saved, and the url filter
 * on the app's own file paths.
 */
package com.proj.sun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.proj.a.webview.ProjWebView;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.db.entity.HistoryItem;
import com.proj.sun.db.provider.DbOpenHelper;
import com.proj.sun.history.HistoryFacade;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * A tab and the tab list on the app's own web views: loading, the page callbacks, where tabs go,
 * which tab is current after a close, the tab limit, saved tabs, and the url filter.
 */
@RunWith(RobolectricTestRunner.class)
public class TabTest {
    private MainActivity activity;
    private ActivityHelper tabs;

    @Before
    public void setUp() throws Exception {
        // The static database helper is cleared so this test opens its own database instead of one
        // tied to the previous test's activity.
        Field helper = DbOpenHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
        // get() without setup hands back the activity without running its lifecycle, so the tests
        // drive tabs through their own ActivityHelper.
        activity = Robolectric.buildActivity(MainActivity.class).get();
        tabs = new ActivityHelper(activity);
        // The shared WebViewManager needs the activity before the first view is made.
        new Tab(activity, tabs, 0, OpenSource.FROM_TOOLBAR).webViewFactory.attachToActivity(activity);
        // Deleted so no test restores tabs saved by an earlier one.
        activity.deleteFile("tab_state");
    }

    @Test
    public void tabLoadsUrlAndTakesTitleProgressAndHistoryFromPage() throws Exception {
        String url = "http://example.com/";
        Tab tab = tabs.openTab(url, OpenSource.FROM_TOOLBAR);
        WebView view = (WebView) tab.getWebView();
        assertTrue(view instanceof ProjWebView);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());

        WebViewClient client = shadowOf(view).getWebViewClient();
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        client.onPageStarted(view, url, null);
        assertTrue(tab.loading);
        chrome.onProgressChanged(view, 40);
        assertEquals(40, tab.getProgress());
        chrome.onReceivedTitle(view, "Example Domain");
        assertEquals("Example Domain", tab.getTitle());
        client.onPageFinished(view, url);
        assertTrue(tab.pageFinished);
        assertFalse(tab.loading);
        assertEquals(url, tab.getUrl());

        // Polls up to 50 times at 100 ms, about 5 s in all, since the visit row is expected to be
        // written later; the inner loop keeps the last item whose url matches.
        HistoryItem visit = null;
        for (int i = 0; i < 50 && visit == null; i++) {
            for (HistoryItem item : HistoryFacade.listIcons(activity)) {
                visit = url.equals(item.url) ? item : visit;
            }
            Thread.sleep(100);
        }
        assertEquals("Example Domain", visit.title);
    }

    @Test
    public void newTabsGoAfterCurrentOrParentAndClosingPicksNextCurrent() {
        Tab a = tabs.openTab("http://a.example/", OpenSource.FROM_TOOLBAR);
        Tab b = tabs.openTab("http://b.example/", OpenSource.FROM_TOOLBAR);
        assertSame(b, tabs.getCurrentTab());
        // With the first tab current, the link tab lands at index 1, between a and b, and becomes
        // current.
        tabs.setCurrentTab(0);
        Tab link = tabs.addTab("http://c.example/", OpenSource.FROM_LINK, 1, -1);
        assertEquals(1, tabs.indexOfTab(link.getId()));
        assertSame(link, tabs.getCurrentTab());

        tabs.setCurrentTab(0);
        // Two long-press tabs opened from a: first goes to index 1 and second to index 2 right
        // after it, both with a as parent, while a stays current and second opens in the
        // background.
        Tab first = tabs.addTab("http://d.example/", OpenSource.FROM_LONGPRESS, 1, -1);
        Tab second = tabs.addTab("http://e.example/", OpenSource.FROM_LONGPRESS, 1, -1);
        assertSame(a, tabs.getCurrentTab());
        assertEquals(1, tabs.indexOfTab(first.getId()));
        assertEquals(2, tabs.indexOfTab(second.getId()));
        assertEquals(a.getId(), second.getParentId());
        assertTrue(second.isBackground());

        // Trace from [a, first, second, link, b]: closing current second returns to its parent a;
        // closing a leaves [first, link, b] with first current; closing current last tab b makes
        // the new last one, link, current, leaving 2 tabs.
        tabs.setCurrentTab(tabs.indexOfTab(second.getId()));
        tabs.closeTab(second, true);
        assertSame(a, tabs.getCurrentTab());
        tabs.closeTab(a, false);
        assertSame(first, tabs.getCurrentTab());
        tabs.setCurrentTab(tabs.getCount() - 1);
        tabs.closeTab(b, false);
        assertSame(tabs.getTabAt(tabs.getCount() - 1), tabs.getCurrentTab());
        assertEquals(2, tabs.getCount());
    }

    @Test
    public void tabLimitFollowsMemoryClass() throws Exception {
        // The cached limit is set to -1 before each read; the test expects the next call to
        // recompute from the memory class rather than return the earlier result.
        Field cached = DeskMemoryMonitor.class.getDeclaredField("maxDesks");
        cached.setAccessible(true);
        cached.set(null, -1);
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // A memory class of 32 gives 8 tabs and 512 gives 16.
        shadowOf(am).setMemoryClass(32);
        assertEquals(8, TabLimits.getMaxTabCount(activity));
        cached.set(null, -1);
        shadowOf(am).setMemoryClass(512);
        assertEquals(16, TabLimits.getMaxTabCount(activity));
    }

    @Test
    public void savedTabsRoundTrip() {
        Tab a = tabs.openTab("http://a.example/", OpenSource.FROM_TOOLBAR);
        Tab b = tabs.openTab("http://b.example/", OpenSource.FROM_TOOLBAR);
        b.setTitle("B page");
        // A second tab list made on the same activity reads back what the first saved, so only
        // saved state links the two.
        tabs.saveState();

        ActivityHelper next = new ActivityHelper(activity);
        next.prepare();
        next.loadSavedState();
        assertTrue(next.hasTabsToRestore());
        // The saved url and title are those of the tab current at save time, b.
        assertEquals("http://b.example/", next.getSavedUrl());
        assertEquals("B page", next.getSavedTitle());
        // Restore keeps order and tab ids, makes b current again and marks it FROM_RESTORE.
        next.restoreSavedTabs();
        assertEquals(2, next.getCount());
        assertEquals(a.getId(), next.getTabAt(0).getId());
        assertEquals("http://a.example/", next.getTabAt(0).getUrl());
        assertEquals(b.getId(), next.getCurrentTab().getId());
        assertEquals(OpenSource.FROM_RESTORE, next.getCurrentTab().getOpenSource());

        // After destroyAll a fresh list finds nothing to restore and no saved url.
        next.destroyAll();
        ActivityHelper empty = new ActivityHelper(activity);
        empty.loadSavedState();
        assertFalse(empty.hasTabsToRestore());
        assertNull(empty.getSavedUrl());
    }

    @Test
    public void urlFilterRefusesTheAppsOwnFiles() {
        UrlFilter filter = new UrlFilter(activity);
        // Both data path forms are refused, with the scheme in upper case and a leading space
        // still caught; a file on external storage and an http url holding the package name pass,
        // and so does null.
        assertTrue(filter.isFiltered("file:///data/data/" + activity.getPackageName() + "/shared_prefs/main.xml"));
        assertTrue(filter.isFiltered(" FILE:///data/user/0/" + activity.getPackageName() + "//databases"));
        assertFalse(filter.isFiltered("file:///sdcard/Download/page.html"));
        assertFalse(filter.isFiltered("http://example.com/" + activity.getPackageName() + "/"));
        assertFalse(filter.isFiltered(null));
    }
}
