/*
 * Exercises the bookmarks and history screens as a user reaches them from the running app,
 * checking lists, dialogs, popup menus, the screens each action opens and what ends up in the
 * database, tabs and home cells. setUp gives each test a fresh database and a started
 * MainActivity; openScreen, start, tap, choose and confirm then drive the UI. settle follows
 * nearly every step because list loads, dialogs and some database work come back through the main
 * looper or run on other threads. Started activities are built from the intents their caller
 * recorded, and results are handed back with receiveResult.
 */
package com.proj.sun.bkhis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.proj.sun.activity.AppStartTest;
import com.proj.sun.activity.BHActivity;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.bkhis.activity.BookmarkDirActivity;
import com.proj.sun.bkhis.activity.EditBookmarkActivity;
import com.proj.sun.bkhis.activity.EditQuickActivity;
import com.proj.sun.bkhis.activity.ManageBookmarksActivity;
import com.proj.sun.bkhis.activity.SingleDirActivity;
import com.proj.sun.bkhis.ui.HistoryAdapter;
import com.proj.sun.db.cell.entity.BookmarkExistenceChecker;
import com.proj.sun.db.entity.BookmarkItem;
import com.proj.sun.db.entity.HistoryItem;
import com.proj.sun.db.provider.DbOpenHelper;
import com.proj.sun.history.HistoryFacade;
import com.proj.sun.ui.Tab;
import com.proj.sun.view.hmpage.my.HomePageManager;
import com.proj.sun.view.hmpage.my.homecellview.CellAdapter;
import com.proj.sun.view.hmpage.my.homecellview.CellInfo;
import com.proj.sun.view.hmpage.my.homecellview.CellLayer;
import com.proj.sun.view.menu.MenuEntry;
import com.proj.sun.view.menu.MenuListView;
import com.rlk.phoenix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

/**
 * The bookmarks and history screens, each job from the app's start: menu, bookmarks entry, then
 * the screen's own taps, long presses, dialogs and the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkHistoryJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final HistoryFacade facade = HistoryFacade.getInstance();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // DbOpenHelper keeps its helper in a static field named helper; setting it to null makes
        // the next open build a new one.
        Field helper = DbOpenHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
        // Opened first with this test's context, so each test has a database of its own.
        DbOpenHelper.open(context);
        // The platform refuses app-own receivers registered without an export flag.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        // List loads run at once; their results still come back through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Started last, after the database and executor settings are in place.
        main = AppStartTest.start();
    }

    /**
     * Advances the paused main looper by 100 ms of clock time, then sleeps 5 ms of real time, 20
     * times over: 2 seconds of looper time in all, with short real pauses that let other threads
     * finish and post their results.
     */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Menu, bookmarks entry: the screen the user sees. */
    private BHActivity openScreen() {
        // The settings button opens the app menu; its bookmarks entry is looked up from the
        // window's decor view rather than the activity's content.
        main.findViewById(R.id.toolbar_settings_button).performClick();
        settle();
        main.getWindow().getDecorView().findViewById(R.id.menu_bookmarklist).performClick();
        // BHActivity is built and set up from the intent the bookmarks entry started.
        BHActivity screen = (BHActivity) Robolectric.buildActivity(BHActivity.class, next(main)).setup().get();
        settle();
        return screen;
    }

    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Fails if the caller's next started intent names another class, then builds that activity
     * from the intent and lets pending work settle.
     */
    private static <T extends Activity> T start(Class<T> type, Activity from) {
        Intent intent = next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Reads titles from the adapter, not from views, so items count even when off screen; any item
     * that is not a BookmarkItem is cast to HistoryItem.
     */
    private static List<String> shown(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            titles.add(item instanceof BookmarkItem ? ((BookmarkItem) item).title : ((HistoryItem) item).title);
        }
        return titles;
    }

    private static View row(ListView list, int position) {
        // Child views exist only for laid-out rows, so the position is shifted by the first
        // visible position; an off-screen position yields null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void tap(ListView list, int position) {
        // Clicks through the list's own item-click path with the row view and the adapter's id, as
        // a touch would.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        settle();
    }

    /** Long press on a row, then the caption in its popup menu. */
    private void choose(ListView list, int position, int caption) {
        // The long press must be handled, and it shows a popup window whose content is a
        // MenuListView of MenuEntry items.
        assertTrue(row(list, position).performLongClick());
        MenuListView menu = (MenuListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String text = context.getString(caption);
        // Every entry whose title equals the caption's text is clicked; with no match nothing is
        // clicked and the test carries on.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuEntry) menu.getAdapter().getItem(i)).getTitle().equals(text)) {
                menu.performItemClick(null, i, i);
            }
        }
        settle();
    }

    private static void confirm() {
        // Presses the positive button of the newest alert dialog, so it must follow right after
        // the dialog appears.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private ListView bookmarks(Activity screen) {
        // A screen's bookmark list has the id scroll.
        return (ListView) screen.findViewById(R.id.scroll);
    }

    private String url(Tab tab) {
        // The last URL passed to the tab's WebView, as Robolectric's shadow recorded it.
        return shadowOf((WebView) tab.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void screenHasTwoPagesTitledByPageAndGoesBack() {
        BHActivity screen = openScreen();
        TextView title = (TextView) screen.findViewById(R.id.titlebar_title);
        // The bookmarks page comes first, with the manage button shown.
        assertEquals(context.getString(R.string.tab_bookmarks), title.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.managebookmark).getVisibility());

        // Switching to history retitles the bar and swaps the manage button for clear-history.
        screen.findViewById(R.id.bh_history_icon).performClick();
        settle();
        assertEquals(context.getString(R.string.tab_history), title.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.managebookmark).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.clearHistory).getVisibility());
        // Clear-today has no page of its own: it stays hidden on both.
        assertEquals(View.GONE, screen.findViewById(R.id.clearTodayHistory).getVisibility());

        screen.findViewById(R.id.bh_bookmark_icon).performClick();
        settle();
        assertEquals(context.getString(R.string.tab_bookmarks), title.getText().toString());
        // Back on the bookmarks page closes the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Re-created (e.g. rotated), the screen still opens bookmark management
        screen = Robolectric.buildActivity(BHActivity.class, screen.getIntent()).setup().recreate().get();
        // After recreate the manage button still starts ManageBookmarksActivity, so its click
        // handling is bound again on the new instance.
        screen.findViewById(R.id.managebookmark).performClick();
        start(ManageBookmarksActivity.class, screen);
    }

    @Test
    public void foldersAreBrowsedAndEntriesOpenInCurrentBackgroundOrNewTab() {
        // work is a folder under parent 1 holding W, A is a page under parent 1, and Mobile is a
        // folder under parent 0 holding M.
        BookmarkItem work = facade.insertEntry(context, null, "work", null, null, 1L, true);
        facade.insertPage(context, "http://w.example/", "W", null, work.id);
        facade.insertPage(context, "http://a.example/", "A", null, 1L);
        BookmarkItem mobile = facade.insertEntry(context, null, "Mobile", null, null, 0L, true);
        facade.insertPage(context, "http://m.example/", "M", null, mobile.id);

        BHActivity screen = openScreen();
        ListView list = bookmarks(screen);
        View up = screen.findViewById(R.id.folderbtn);
        // The top list shows Mobile first, then work, then A.
        assertEquals(Arrays.asList("Mobile", "work", "A"), shown(list));
        // Tapping a folder row replaces the list with its contents and shows the up button; up
        // returns to the top list and hides it again.
        tap(list, 1);
        assertEquals(Arrays.asList("W"), shown(list));
        assertEquals(View.VISIBLE, up.getVisibility());
        up.performClick();
        assertEquals(Arrays.asList("Mobile", "work", "A"), shown(list));
        assertEquals(View.GONE, up.getVisibility());
        tap(list, 0);
        assertEquals(Arrays.asList("M"), shown(list));
        up.performClick();

        // Tapping a page closes the screen and loads it in the current tab without opening a new
        // one.
        tap(list, 2);
        assertTrue(screen.isFinishing());
        assertEquals(1, main.getTabManager().getCount());
        Tab current = main.getTabManager().getCurrentTab();
        assertEquals("http://a.example/", url(current));

        screen = openScreen();
        // Opening in a background tab adds a tab but keeps the current one.
        choose(bookmarks(screen), 2, R.string.ct_menu_open_in_new_tab_bg);
        assertTrue(screen.isFinishing());
        assertEquals(2, main.getTabManager().getCount());
        assertSame(current, main.getTabManager().getCurrentTab());

        screen = openScreen();
        // Inside work, opening W in a new tab adds a third tab and makes it current.
        tap(bookmarks(screen), 1);
        choose(bookmarks(screen), 0, R.string.ct_menu_open_in_new_tab);
        assertTrue(screen.isFinishing());
        assertEquals(3, main.getTabManager().getCount());
        assertEquals("http://w.example/", url(main.getTabManager().getCurrentTab()));
    }

    @Test
    public void bookmarkIsAddedIntoPickedFolderOverwrittenEditedAndRemoved() {
        // A folder under parent 1, so the folder picker below lists it after the root.
        BookmarkItem work = facade.insertEntry(context, null, "work", null, null, 1L, true);
        BHActivity screen = openScreen();
        screen.findViewById(R.id.managebookmark).performClick();
        ManageBookmarksActivity manage = start(ManageBookmarksActivity.class, screen);

        manage.findViewById(R.id.addbookmark).performClick();
        EditBookmarkActivity edit = start(EditBookmarkActivity.class, manage);
        ((EditText) edit.findViewById(R.id.url_title)).setText("A");
        ((EditText) edit.findViewById(R.id.compose_address)).setText("http://a.example/");
        // The folder row starts BookmarkDirActivity; the test builds it itself and returns its
        // result to the editor.
        edit.findViewById(R.id.folder).performClick();
        Intent pick = next(edit);
        BookmarkDirActivity dir = Robolectric.buildActivity(BookmarkDirActivity.class, pick).setup().get();
        ListView folders = (ListView) dir.findViewById(R.id.folderlist);
        assertEquals(Arrays.asList(context.getString(R.string.slidingmenu_bookmark_root_folder), "work"), shown(folders));
        // Tapping work finishes the picker with work as its result, which the editor then shows as
        // the folder name.
        tap(folders, 1);
        assertTrue(dir.isFinishing());
        shadowOf(edit).receiveResult(pick, shadowOf(dir).getResultCode(), shadowOf(dir).getResultIntent());
        assertEquals("work", ((TextView) edit.findViewById(R.id.folder)).getText().toString());
        // Saving stores the bookmark under the picked folder and closes the editor.
        edit.findViewById(R.id.titlebar_right).performClick();
        settle();
        assertTrue(edit.isFinishing());
        assertEquals(work.id, HistoryFacade.findByUrl(context, "http://a.example/").parentId);

        // The same address again: the warning's OK overwrites the stored one
        manage.findViewById(R.id.addbookmark).performClick();
        edit = start(EditBookmarkActivity.class, manage);
        ((EditText) edit.findViewById(R.id.url_title)).setText("A2");
        ((EditText) edit.findViewById(R.id.compose_address)).setText("http://a.example/");
        // With an address that is already stored, save only shows a warning, and the editor stays
        // open until that warning is confirmed.
        edit.findViewById(R.id.titlebar_right).performClick();
        assertFalse(edit.isFinishing());
        confirm();
        assertTrue(edit.isFinishing());
        BookmarkItem stored = HistoryFacade.findByUrl(context, "http://a.example/");
        assertEquals("A2", stored.title);
        // The overwrite keeps the new title and puts the bookmark at parent 1, since no folder was
        // picked this time.
        assertEquals(1L, stored.parentId);

        ListView list = bookmarks(screen);
        assertEquals(Arrays.asList("work", "A2"), shown(list));
        // Editing from the long-press menu opens the editor with the stored title; saving a new
        // one updates both the database and the list.
        choose(list, 1, R.string.ct_menu_edit_bookmark);
        edit = start(EditBookmarkActivity.class, screen);
        assertEquals("A2", ((EditText) edit.findViewById(R.id.url_title)).getText().toString());
        ((EditText) edit.findViewById(R.id.url_title)).setText("A3");
        edit.findViewById(R.id.titlebar_right).performClick();
        settle();
        assertEquals("A3", HistoryFacade.findById(context, stored.id).title);
        assertEquals(Arrays.asList("work", "A3"), shown(list));

        // Removal asks for confirmation; once confirmed, the row and the stored bookmark are both
        // gone.
        choose(list, 1, R.string.ct_menu_remove_bookmark);
        confirm();
        assertEquals(Arrays.asList("work"), shown(list));
        assertNull(HistoryFacade.findByUrl(context, "http://a.example/"));
    }

    @Test
    public void folderTreeIsCreatedRenamedAndDeleted() {
        BHActivity screen = openScreen();
        screen.findViewById(R.id.managebookmark).performClick();
        ManageBookmarksActivity manage = start(ManageBookmarksActivity.class, screen);
        manage.findViewById(R.id.newfolder).performClick();
        // A new folder starts with the default name from resources.
        SingleDirActivity folder = start(SingleDirActivity.class, manage);
        EditText name = (EditText) folder.findViewById(R.id.book_input_folder_name);
        assertEquals(context.getString(R.string.new_directory), name.getText().toString());
        name.setText("trip");
        folder.findViewById(R.id.titlebar_right).performClick();
        settle();
        ListView managed = (ListView) manage.findViewById(R.id.list);
        assertEquals(Arrays.asList("trip"), shown(managed));
        // Tapping trip in the manage list enters it, so the next folder is created inside trip.
        tap(managed, 0);
        manage.findViewById(R.id.newfolder).performClick();
        folder = start(SingleDirActivity.class, manage);
        ((EditText) folder.findViewById(R.id.book_input_folder_name)).setText("day1");
        folder.findViewById(R.id.titlebar_right).performClick();
        settle();
        BookmarkItem day1 = HistoryFacade.findByTitle(context, "day1");
        // day1's parent is trip's id.
        assertEquals(HistoryFacade.findByTitle(context, "trip").id, day1.parentId);

        ListView list = bookmarks(screen);
        assertEquals(Arrays.asList("trip"), shown(list));
        // Renaming opens SingleDirActivity filled with the current name; saving updates the list.
        choose(list, 0, R.string.ct_menu_rename_folder);
        folder = start(SingleDirActivity.class, screen);
        name = (EditText) folder.findViewById(R.id.book_input_folder_name);
        assertEquals("trip", name.getText().toString());
        name.setText("journey");
        folder.findViewById(R.id.titlebar_right).performClick();
        settle();
        assertEquals(Arrays.asList("journey"), shown(list));

        choose(list, 0, R.string.ct_menu_delete_root_folder);
        confirm();
        // The tree is deleted on a thread of its own
        for (int i = 0; i < 50 && !shown(list).isEmpty(); i++) {
            // Up to 50 settle rounds, stopping as soon as the list is empty.
            settle();
        }
        assertTrue(shown(list).isEmpty());
        // Both the renamed folder and the child folder under it are removed from the database.
        assertNull(HistoryFacade.findByTitle(context, "journey"));
        assertNull(HistoryFacade.findById(context, day1.id));
    }

    @Test
    public void manageSelectsByLongPressSelectsAllAndDeletesTheSelected() {
        for (String t : new String[] {"A", "B", "C"}) {
            facade.insertPage(context, "http://" + t + ".example/", t, null, 1L);
        }
        BHActivity screen = openScreen();
        screen.findViewById(R.id.managebookmark).performClick();
        ManageBookmarksActivity manage = start(ManageBookmarksActivity.class, screen);
        ListView list = (ListView) manage.findViewById(R.id.list);
        TextView count = (TextView) manage.findViewById(R.id.title);
        // A long press starts selection mode and shows select-all without selecting that row,
        // since the count after one tap reads 1.
        row(list, 0).performLongClick();
        settle();
        assertEquals(View.VISIBLE, manage.findViewById(R.id.selectall_relative).getVisibility());
        tap(list, 1);
        assertEquals(context.getString(R.string.bookmark_manage_select, 1L), count.getText().toString());
        // Select all selects all three rows; pressing it again clears the selection to 0.
        manage.findViewById(R.id.selectall_relative).performClick();
        assertEquals(context.getString(R.string.bookmark_manage_select, 3L), count.getText().toString());
        manage.findViewById(R.id.selectall_relative).performClick();
        assertEquals(context.getString(R.string.bookmark_manage_select, 0L), count.getText().toString());
        // Selecting A and C and deleting them leaves B, both here and on the bookmarks screen
        // underneath.
        tap(list, 0);
        tap(list, 2);
        manage.findViewById(R.id.delete).performClick();
        confirm();
        assertEquals(Arrays.asList("B"), shown(list));
        assertEquals(Arrays.asList("B"), shown(bookmarks(screen)));
    }

    @Test
    public void historyIsGroupedByDayWithIconsStarsRemovalAndClearAll() throws Exception {
        for (String t : new String[] {"O", "Y", "T"}) {
            // Each saveIcon call leaves a history row with that title, which the SQL updates below
            // rely on.
            HistoryFacade.saveIcon(context, "http://" + t + ".example/", t, null);
        }
        // The site icon of T as the image loader keeps it after a download
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 7 by 5 PNG is stored in the image loader's disk cache under T's favicon address;
        // the width 7 later identifies this image on the row's icon.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_ARGB), "png", png);
        ImageLoader.getInstance().getDiskCache().save("http://T.example/favicon.ico", new ByteArrayInputStream(png.toByteArray()), null);
        long today = HistoryAdapter.todayMillis();
        // Y moves to one hour before todayMillis and O to three days before it; T keeps its save
        // time.
        DbOpenHelper.open(context).execSQL("UPDATE history SET date = ? WHERE title = 'Y'", new Object[] {today - 3600000L});
        DbOpenHelper.open(context).execSQL("UPDATE history SET date = ? WHERE title = 'O'", new Object[] {today - 3 * 86400000L});
        BHActivity screen = openScreen();
        screen.findViewById(R.id.bh_history_icon).performClick();
        settle();
        StickyListHeadersListView history = (StickyListHeadersListView) screen.findViewById(R.id.his_list);
        ListView list = history.getWrappedList();
        // Newest first: T under today, Y under yesterday, O under its date as yyyy-MM-dd.
        assertEquals(Arrays.asList("T", "Y", "O"), shown(list));
        String[] days = {context.getString(R.string.history_group_today), context.getString(R.string.history_group_yesterday),
                new SimpleDateFormat("yyyy-MM-dd").format(new Date(today - 3 * 86400000L))};
        for (int i = 0; i < 3; i++) {
            // Each row of the sticky-header list is a WrapperView, whose header holds the day
            // label.
            WrapperView row = (WrapperView) row(list, i);
            assertEquals(days[i], ((TextView) row.getHeader().findViewById(R.id.history_group_listitem)).getText().toString());
        }
        ImageView icon = (ImageView) ((WrapperView) row(list, 0)).getItem().findViewById(R.id.favicon);
        // The icon loads off the main thread, so this waits up to 50 settle rounds for a drawable
        // 7 pixels wide.
        for (int i = 0; i < 50 && icon.getDrawable().getIntrinsicWidth() != 7; i++) {
            settle();
        }
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);
        assertEquals(7, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        // The star bookmarks the page into the top folder, and a second tap takes it out again
        ImageView star = (ImageView) ((WrapperView) row(list, 1)).getItem().findViewById(R.id.addtobookmark);
        // The first star tap bookmarks Y at parent 1, and the bookmarks list shows it; a second
        // tap removes it again.
        star.performClick();
        settle();
        assertEquals(1L, HistoryFacade.findByUrl(context, "http://Y.example/").parentId);
        assertEquals(Arrays.asList("Y"), shown(bookmarks(screen)));
        star.performClick();
        settle();
        assertNull(HistoryFacade.findByUrl(context, "http://Y.example/"));

        // Removing O from the long-press menu drops only that row.
        choose(list, 2, R.string.ct_menu_remove_item);
        assertEquals(Arrays.asList("T", "Y"), shown(list));
        // Clear history, once confirmed, empties the list and shows the empty view with its text.
        screen.findViewById(R.id.clearHistory).performClick();
        confirm();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.history_empty_layout).getVisibility());
        assertEquals(context.getString(R.string.empty_history), ((TextView) screen.findViewById(R.id.history_empty_text)).getText().toString());
    }

    private static List<String> homeCells() {
        List<String> titles = new ArrayList<String>();
        // The home page's cell layer gives its cells in display order through its CellAdapter.
        CellLayer layer = (CellLayer) HomePageManager.getInstance().getView().findViewById(R.id.cell_layer);
        for (CellInfo cell : ((CellAdapter) layer.getAdapter()).getOrderedCells()) {
            titles.add(cell.title);
        }
        return titles;
    }

    @Test
    public void entriesGoToHomeCellsAndAreSharedOrSentToDesktop() {
        facade.insertPage(context, "http://a.example/", "A", null, 1L);
        HistoryFacade.saveIcon(context, "http://h.example/", "H", null);
        BHActivity screen = openScreen();
        int cells = homeCells().size();
        // Add shortcut opens EditQuickActivity filled with the bookmark's title; saving closes it
        // with a success toast.
        choose(bookmarks(screen), 0, R.string.ct_menu_addshortcut);
        EditQuickActivity quick = start(EditQuickActivity.class, screen);
        assertEquals("A", ((EditText) quick.findViewById(R.id.url_title)).getText().toString());
        quick.findViewById(R.id.save).performClick();
        settle();
        assertTrue(quick.isFinishing());
        assertEquals(context.getString(R.string.bookmark_add_success), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.bh_history_icon).performClick();
        settle();
        // The same menu item from a history row, with the title changed before saving.
        choose(((StickyListHeadersListView) screen.findViewById(R.id.his_list)).getWrappedList(), 0, R.string.ct_menu_addshortcut);
        quick = start(EditQuickActivity.class, screen);
        ((EditText) quick.findViewById(R.id.url_title)).setText("Home H");
        quick.findViewById(R.id.save).performClick();
        settle();
        assertEquals(cells + 2, homeCells().size());
        assertTrue(homeCells().containsAll(Arrays.asList("A", "Home H")));
        // After that, BookmarkExistenceChecker reports the history page's address as existing.
        assertTrue(BookmarkExistenceChecker.existsUrl("http://h.example/"));

        // Share starts a chooser wrapping an ACTION_SEND intent with the title as subject and text
        // beginning with the address followed by the share text.
        choose(bookmarks(screen), 0, R.string.ct_menu_shareit);
        Intent chooser = next(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("A", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://a.example/" + context.getString(R.string.share_content_start)));

        // "Send to desktop" only closes its dialog: the code stores nothing for it
        choose(bookmarks(screen), 0, R.string.ct_menu_sendto_desktop);
        quick = start(EditQuickActivity.class, screen);
        // The editor opens titled as send to desktop; save finishes it with RESULT_OK while the
        // cell count stays at two more than before.
        assertEquals(context.getString(R.string.ct_menu_sendto_desktop), ((TextView) quick.findViewById(R.id.compose_title)).getText().toString());
        quick.findViewById(R.id.save).performClick();
        settle();
        assertTrue(quick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(quick).getResultCode());
        assertEquals(cells + 2, homeCells().size());
    }
}
