/*
 * Exercises bookmark and history storage on a database reset before each test. The bookmark test
 * builds a root > work > deep tree, then checks lookups, child listing, the stored order value and
 * a recursive folder delete. The history test backdates rows with raw SQL to check day grouping in
 * HistoryAdapter, the star toggle and clearing. The last test sends typed input and visited pages
 * through the registered content provider into autocomplete. Package-private screen classes are
 * built and called by reflection, so their constructor argument order must match the arguments
 * passed.
 */
package com.proj.sun.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.proj.sun.bkhis.ui.HistoryAdapter;
import com.proj.sun.db.entity.BookmarkItem;
import com.proj.sun.db.entity.HistoryItem;
import com.proj.sun.db.provider.DbOpenHelper;
import com.proj.sun.db.provider.HistoryProvider;
import com.proj.sun.db.provider.HistoryUris;
import com.proj.sun.history.AutocompleteMatch;
import com.proj.sun.history.AutocompleteType;
import com.proj.sun.history.HistoryFacade;
import com.rlk.phoenix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Bookmark and history storage through HistoryFacade and the bookmark/history screens' own
 * listeners (package-private, so built by reflection).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageTest {
    /**
     * Milliseconds in a day, 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;
    private final HistoryFacade facade = HistoryFacade.getInstance();
    private Context context;

    @Before
    public void freshDatabase() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Nulling DbOpenHelper's static helper before each test makes the next open build a new
        // one instead of reusing the previous test's.
        Field helper = DbOpenHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    private static Object create(String className, Object... args) throws Exception {
        // Takes the first declared constructor, so each class built here must have exactly one;
        // args are passed to it in order.
        Constructor<?> constructor = Class.forName(className).getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        return constructor.newInstance(args);
    }

    /**
     * Items that aren't BookmarkItem are cast to HistoryItem, so a list of anything else fails
     * with a ClassCastException.
     */
    private static List<String> titles(List<?> items) {
        List<String> titles = new ArrayList<String>();
        for (Object item : items) {
            titles.add(item instanceof BookmarkItem ? ((BookmarkItem) item).title : ((HistoryItem) item).title);
        }
        return titles;
    }

    @Test
    public void bookmarksAreAddedFoundOrderedAndDeletedAsATree() throws Exception {
        BookmarkItem page = facade.insertPage(context, "http://a.example/", "A", null, 1L);
        BookmarkItem found = HistoryFacade.findByUrl(context, "http://a.example/");
        assertEquals(page.id, found.id);
        assertEquals("A", found.title);
        assertNull(HistoryFacade.findByUrl(context, "http://b.example/"));

        // Folders as BookmarkUtils.createFolder makes them: root > work > deep.
        BookmarkItem work = facade.insertEntry(context, null, "work", null, null, 1L, true);
        BookmarkItem deep = facade.insertEntry(context, null, "deep", null, null, work.id, true);
        BookmarkItem w = facade.insertPage(context, "http://w.example/", "W", null, work.id);
        BookmarkItem x = facade.insertPage(context, "http://x.example/", "X", null, work.id);
        facade.insertPage(context, "http://d.example/", "D", null, deep.id);
        // deep, two folders below the root, reports level 2.
        assertEquals(2, HistoryFacade.findById(context, deep.id).level);
        assertEquals(work.id, HistoryFacade.findByTitle(context, "work").id);
        // getLastVisit returns the parent's id, here work.
        assertEquals(work.id, HistoryFacade.getLastVisit(context, deep.id));
        // The root holds folder work and page A yet counts 1, so only folders are counted.
        assertEquals(1, HistoryFacade.countVisits(context, 1L));
        // Folders come before pages among the root's children.
        assertEquals(Arrays.asList("work", "A"), titles(HistoryFacade.getChildren(context, 1L)));
        // listPrevious lists only subfolders: deep, not pages W and X.
        assertEquals(Arrays.asList("deep"), titles(HistoryFacade.listPrevious(context, work.id)));

        // The manage screen saves its order as count - position; folders stay first.
        HistoryFacade.setVisits(context, w.id, 2);
        HistoryFacade.setVisits(context, x.id, 1);
        // Higher values come first after folders: W=2 comes before X=1, and raising X to 3 then
        // puts X ahead.
        assertEquals(Arrays.asList("deep", "W", "X"), titles(HistoryFacade.listRecent(context, work.id)));
        HistoryFacade.setVisits(context, x.id, 3);
        assertEquals(Arrays.asList("deep", "X", "W"), titles(HistoryFacade.listRecent(context, work.id)));

        ((Runnable) create("com.proj.sun.bkhis.ui.DeleteFolderRunnable",
                create("com.proj.sun.bkhis.ui.DeleteFolderListener", work.id, context))).run();
        // The delete removes work's whole subtree: folder deep, its page D and work's own pages,
        // leaving only A at the root.
        assertNull(HistoryFacade.findById(context, deep.id));
        assertNull(HistoryFacade.findByUrl(context, "http://d.example/"));
        assertNull(HistoryFacade.findByUrl(context, "http://w.example/"));
        assertEquals(Arrays.asList("A"), titles(HistoryFacade.getChildren(context, 1L)));

        // "Remove bookmark" only calls setBookmarked.
        HistoryFacade.setBookmarked(context, page.id, true);
        // Passing true removes page A, leaving the root empty.
        assertTrue(HistoryFacade.getChildren(context, 1L).isEmpty());
    }

    @Test
    public void historyIsGroupedByDayStarredAndClearedForToday() throws Exception {
        HistoryFacade.saveIcon(context, "http://old.example/", "Old", null);
        HistoryFacade.saveIcon(context, "http://y.example/", "Y", null);
        HistoryFacade.saveIcon(context, "http://t.example/", "T", null);
        // A second save of the same address replaces the title, so only T2 is listed for it.
        HistoryFacade.saveIcon(context, "http://t.example/", "T2", null);
        long today = HistoryAdapter.todayMillis();
        // Backdates Old by three days and Y to one hour before todayMillis, the start of today,
        // which puts Y in yesterday.
        DbOpenHelper.open(context).execSQL("UPDATE history SET date = ? WHERE url = ?", new Object[] {today - 3 * DAY, "http://old.example/"});
        DbOpenHelper.open(context).execSQL("UPDATE history SET date = ? WHERE url = ?", new Object[] {today - 3600000L, "http://y.example/"});

        ArrayList<HistoryItem> items = HistoryFacade.listIcons(context);
        // Listed newest first.
        assertEquals(Arrays.asList("T2", "Y", "Old"), titles(items));
        HistoryAdapter adapter = (HistoryAdapter) create(HistoryAdapter.class.getName(), context, null);
        Method setItems = HistoryAdapter.class.getDeclaredMethod("setItems", ArrayList.class);
        setItems.setAccessible(true);
        // setItems is private; calling it fills each item's groupLabel, which the checks below
        // read.
        setItems.invoke(adapter, items);
        assertEquals(today, adapter.getHeaderId(0));
        assertEquals(context.getString(R.string.history_group_today), items.get(0).groupLabel);
        assertEquals(context.getString(R.string.history_group_yesterday), items.get(1).groupLabel);
        // Days before yesterday are labelled by date in yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(today - 3 * DAY)), items.get(2).groupLabel);

        // The listener is built for Y; the first click bookmarks Y under its history title and the
        // second removes it again.
        View.OnClickListener star = (View.OnClickListener) create("com.proj.sun.bkhis.ui.HistoryStarClickListener", adapter, items.get(1));
        star.onClick(new ImageView(context));
        assertTrue(HistoryFacade.hasIcon(context, "http://y.example/"));
        assertEquals("Y", HistoryFacade.findByUrl(context, "http://y.example/").title);
        star.onClick(new ImageView(context));
        assertFalse(HistoryFacade.hasIcon(context, "http://y.example/"));

        // Flagging from today's start drops today's entry T2 and keeps the older ones.
        HistoryFacade.flagIcon(context, HistoryAdapter.todayMillis(), true);
        assertEquals(Arrays.asList("Y", "Old"), titles(HistoryFacade.listIcons(context)));
        HistoryFacade.clearIcons(context);
        assertTrue(HistoryFacade.listIcons(context).isEmpty());
    }

    @Test
    public void typedSearchesAndVisitedPagesComeBackThroughTheProvider() {
        // Registers HistoryProvider under its authority so autocomplete's provider queries reach
        // the test database.
        Robolectric.setupContentProvider(HistoryProvider.class, HistoryUris.AUTHORITY);
        HistoryFacade.saveInput(context, "kittens");
        HistoryFacade.saveIcon(context, "http://kittens.example/", "Kittens", null);

        // The prefix kit gives one NAVSUGGEST match.
        assertEquals(1, facade.autocomplete(context, "kit", AutocompleteType.NAVSUGGEST, 10).size());
        ArrayList<AutocompleteMatch> pages = facade.autocomplete(context, "kittens", AutocompleteType.HISTORY_BODY, 10);
        assertEquals(Arrays.asList("Kittens"), Arrays.asList(pages.get(0).getDescription()));
        HistoryFacade.clearHistory(context);
        // After clearHistory, even a null query returns no keyword matches.
        assertTrue(facade.autocomplete(context, null, AutocompleteType.HISTORY_KEYWORD, 10).isEmpty());
    }
}
