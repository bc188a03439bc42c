/*
 * Drives MainActivity's tabs through the views a user touches: the switcher button, the new-tab
 * button, switcher rows, swipes and the back key. Helpers click a view and idle the main looper,
 * fire a tab's page callbacks, send a three-step drag and draw the window once. Tests then read
 * state through the tab manager, the switcher's row views, toasts and dialogs. To check what a
 * pause saved, they start the activity again with AppStartTest.start() and read the new instance.
 */
package com.proj.sun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.proj.sun.activity.setting.SettingStore;
import com.proj.sun.ui.ActivityHelper;
import com.proj.sun.ui.DeskMemoryMonitor;
import com.proj.sun.ui.OpenSource;
import com.proj.sun.ui.Tab;
import com.proj.sun.view.hmpage.my.HomePageManager;
import com.rlk.phoenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Tabs from the user's side: new tab and its limit, the tab switcher, swiping through a tab's
 * pages, memory trimming, saved tabs on the next start, and the back key up to the exit.
 */
@RunWith(RobolectricTestRunner.class)
public class TabJobsTest {

    /**
     * Runs main-looper work due in the next second so posted UI changes land before the asserts.
     */
    static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /** The switcher's row i, or its part with the given id. */
    static View row(MainActivity main, int i, int id) {
        // Rows are the children of R.id.linear_layout in tab order; the id picks a view inside row
        // i, such as its title, favicon or close button.
        return ((ViewGroup) main.findViewById(R.id.linear_layout)).getChildAt(i).findViewById(id);
    }

    static WebView openPage(Tab tab, String url, String title) {
        tab.loadUrl(url);
        idle();
        WebView view = (WebView) tab.getWebView();
        // The shadow WebView calls no client methods, so start, title and finish are fired by hand
        // to make the tab show a page with the given title.
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        idle();
        return view;
    }

    static void back(MainActivity main) {
        main.onBackPressed();
        idle();
    }

    /** A finger drag across v from x0 to x1 at height y, in 60 ms. */
    static void drag(View v, float x0, float x1, float y) {
        // All events share the down time t and step 20 ms apart; for x0 200 and x1 20 the moves
        // fall at 140 and 80, so the gesture travels left in even steps.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (2 * x0 + x1) / 3, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (x0 + 2 * x1) / 3, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y, 0));
        idle();
    }

    /** The host draws a frame of the window. */
    static void frame(MainActivity main) {
        // Draws the decor into a bitmap of its size, running each view's draw pass; createBitmap
        // throws if the decor has no width or height yet.
        View decor = main.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void newTabOpensTheHomePageAtTheEndUntilTheLimit() {
        MainActivity main = AppStartTest.start();
        ActivityHelper tabs = main.getTabManager();
        TextView badge = main.findViewById(R.id.tab_switcher_label);
        // The tab limit the app reports for this context; the loop adds tabs until the count
        // reaches it.
        int max = DeskMemoryMonitor.getMaxDesks(main);
        while (tabs.getCount() < max) {
            click(main, R.id.switcher);
            click(main, R.id.toolbar_new_desk);
            assertFalse(main.getTabController().isShowing());
            // The new tab is the last one even though row 0 was picked before it.
            assertEquals(tabs.getCount() - 1, tabs.getCurrentIndex());
            assertTrue(tabs.getCurrentTab().isHomePage());
            assertEquals(OpenSource.FROM_TOOLBAR, tabs.getCurrentTab().getOpenSource());
            assertEquals(String.valueOf(tabs.getCount()), badge.getText().toString());
            click(main, R.id.switcher);
            // Picking row 0 makes the first tab current again, so each round checks a new tab goes
            // to the end rather than next to the current one.
            row(main, 0, R.id.content_item).performClick();
            idle();
        }
        // At the limit another new tab is refused: the count stays, tab 0 stays current and a
        // toast names the limit.
        click(main, R.id.switcher);
        click(main, R.id.toolbar_new_desk);
        assertEquals(max, tabs.getCount());
        assertEquals(0, tabs.getCurrentIndex());
        assertEquals(main.getString(R.string.max_window_limit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switcherListsSelectsAndClosesTabs() {
        MainActivity main = AppStartTest.start();
        ActivityHelper tabs = main.getTabManager();
        Tab first = tabs.getCurrentTab();
        first.loadUrl("http://a.example/");
        idle();
        WebView view = (WebView) first.getWebView();
        Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://a.example/", null);
        // The icon and title received here are what row 0 shows below.
        shadowOf(view).getWebChromeClient().onReceivedIcon(view, icon);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Page A");
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://a.example/");
        click(main, R.id.switcher);
        click(main, R.id.toolbar_new_desk);
        click(main, R.id.switcher);
        assertTrue(main.getTabController().isShowing());
        // Titles are numbered from 1, and a tab still on the home page shows the default name.
        assertEquals("1. Page A", ((TextView) row(main, 0, R.id.title)).getText().toString());
        assertEquals("http://a.example/", ((TextView) row(main, 0, R.id.url)).getText().toString());
        assertSame(icon, ((BitmapDrawable) ((ImageView) row(main, 0, R.id.favicon)).getDrawable()).getBitmap());
        assertEquals("2. " + main.getString(R.string.tab_item_default_name), ((TextView) row(main, 1, R.id.title)).getText().toString());
        // Only the current tab's row, the new second tab, is hovered.
        assertFalse(row(main, 0, R.id.content_item).isHovered());
        assertTrue(row(main, 1, R.id.content_item).isHovered());

        // Picking a row makes its tab current and closes the switcher.
        row(main, 0, R.id.content_item).performClick();
        idle();
        assertSame(first, tabs.getCurrentTab());
        assertFalse(main.getTabController().isShowing());

        click(main, R.id.switcher);
        // Closing row 1 removes the second tab, its row and one from the badge.
        row(main, 1, R.id.close).performClick();
        idle();
        TextView badge = main.findViewById(R.id.tab_switcher_label);
        assertEquals(1, tabs.getCount());
        assertEquals("1", badge.getText().toString());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.linear_layout)).getChildCount());

        click(main, R.id.toolbar_new_desk);
        Tab second = tabs.getCurrentTab();
        click(main, R.id.switcher);
        View list = main.findViewById(R.id.menu_content_list);
        View firstRow = ((ViewGroup) main.findViewById(R.id.linear_layout)).getChildAt(0);
        // Drags row 0 from near the list's left edge to 10 px short of its right edge at the row's
        // middle height; the swipe closes the first tab and leaves the second current.
        drag(list, 20, list.getWidth() - 10, firstRow.getTop() + firstRow.getHeight() / 2f);
        assertEquals(1, tabs.getCount());
        assertSame(second, tabs.getCurrentTab());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void backGoesThroughPageHistoryFirstThenThePageStackAndSwipeGoesForward() {
        MainActivity main = AppStartTest.start();
        Tab tab = main.getTabManager().getCurrentTab();
        WebView page = openPage(tab, "http://a.example/", "A");
        View pager = tab.getContentView();
        // The tab's pager shows the page at a scroll of one width; the home page sits at scroll 0.
        assertEquals(pager.getWidth(), pager.getScrollX());
        // Two history entries let the WebView go back once.
        shadowOf(page).pushEntryToHistory("http://a.example/0");
        shadowOf(page).pushEntryToHistory("http://a.example/");
        frame(main);

        back(main);
        // The first back uses the page's own history: goBack is called once and the same WebView
        // stays.
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertSame(page, tab.getWebView());
        // With no history left, back moves the pager to the home page and keeps the page reachable
        // forward.
        back(main);
        frame(main);
        frame(main);
        assertTrue(tab.isHomePage());
        // After the back and two drawn frames the pager rests at scroll 0.
        assertEquals(0, pager.getScrollX());
        assertTrue(tab.canGoForward());

        // The home page's own pager keeps a forward swipe on its first page.
        HomePageManager.getInstance().toggleTab();
        idle();
        // With slide-to-back-forward off, a left swipe leaves the tab on the home page.
        SettingStore.getInstance().settings.setSlideToBackForward(false);
        drag(pager, 200, 20, 200);
        frame(main);
        frame(main);
        assertTrue(tab.isHomePage());
        // With it on, the same swipe brings the page back and the pager returns to one width.
        SettingStore.getInstance().settings.setSlideToBackForward(true);
        drag(pager, 200, 20, 200);
        frame(main);
        frame(main);
        assertSame(page, tab.getWebView());
        assertEquals(pager.getWidth(), pager.getScrollX());
    }

    @Test
    public void memoryTrimFreesInactiveTabsAndResumeEnforcesTheLimit() {
        MainActivity main = AppStartTest.start();
        ActivityHelper tabs = main.getTabManager();
        Tab first = tabs.getCurrentTab();
        click(main, R.id.switcher);
        click(main, R.id.toolbar_new_desk);
        // Level 20, TRIM_MEMORY_UI_HIDDEN, keeps the inactive tab's WebView; level 40,
        // TRIM_MEMORY_BACKGROUND, frees it while the current tab keeps its own.
        main.onTrimMemory(20);
        assertNotNull(first.getWebView());
        main.onTrimMemory(40);
        assertNull(first.getWebView());
        assertNotNull(tabs.getCurrentTab().getWebView());
        click(main, R.id.switcher);
        // Selecting the freed tab again gives it the home page.
        row(main, 0, R.id.content_item).performClick();
        idle();
        assertTrue(first.isHomePage());
        // Low memory frees the second tab, now the inactive one.
        main.onLowMemory();
        assertNull(tabs.getTabAt(1).getWebView());

        // Pages from outside apps open past the limit; the next resume closes one.
        int max = DeskMemoryMonitor.getMaxDesks(main);
        // The loop runs while the count is at most max, so it ends one tab over the limit.
        while (tabs.getCount() <= max) {
            tabs.openTab("http://x.example/" + tabs.getCount(), OpenSource.FROM_EXTERNAL_APP);
        }
        // A pause and resume cut the count back to max and show the limit toast.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        assertEquals(max, tabs.getCount());
        assertEquals(main.getString(R.string.max_window_limit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsSavedOnPauseComeBackOnTheNextStart() {
        MainActivity main = AppStartTest.start();
        openPage(main.getTabManager().getCurrentTab(), "http://a.example/", "Page A");
        click(main, R.id.switcher);
        click(main, R.id.toolbar_new_desk);
        openPage(main.getTabManager().getCurrentTab(), "http://b.example/", "Page B");
        // Pausing with two tabs open saves them for the next start.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);

        MainActivity next = AppStartTest.start();
        // The restore prompt names Page B, the tab that was current on pause.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals(" Page B. ", ((TextView) prompt.findViewById(R.id.restore_prompt_message)).getText().toString());
        // Ticking the check turns the stored restore-prompt setting off.
        prompt.findViewById(R.id.restore_prompt_check).performClick();
        assertFalse(SettingStore.getInstance().getRestorePageInfo());
        // The negative button still brings both tabs back, with tab b current, marked as restored,
        // and backPressArmed set.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        ActivityHelper tabs = next.getTabManager();
        assertEquals(2, tabs.getCount());
        assertEquals("http://b.example/", tabs.getCurrentTab().getUrl());
        assertEquals(OpenSource.FROM_RESTORE, tabs.getCurrentTab().getOpenSource());
        assertTrue(next.backPressArmed);

        ShadowInstrumentation.getInstrumentation().callActivityOnPause(next);
        // With the prompt turned off, the third start shows no prompt yet restores both tabs in
        // their order.
        MainActivity third = AppStartTest.start();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(2, third.getTabManager().getCount());
        assertEquals("http://a.example/", third.getTabManager().getTabAt(0).getUrl());
    }

    @Test
    public void backClosesLayersInOrderThenPageThenChildTabThenAsksToExit() {
        MainActivity main = AppStartTest.start();
        ActivityHelper tabs = main.getTabManager();
        Tab home = tabs.getCurrentTab();
        // A background open creates a child tab whose parent id is the home tab's.
        main.windowController.openUrlInBackground("http://b.example/");
        Tab child = tabs.getTabAt(1);
        assertEquals(home.getId(), child.getParentId());

        // Home page, search, a full-screen custom view and the switcher are opened on top of each
        // other before the back presses.
        HomePageManager.getInstance().setVisible(true);
        main.openSearch();
        main.windowController.showCustomView(home.getWebView(), new View(main), () -> { });
        click(main, R.id.switcher);
        View editLayer = main.findViewById(R.id.toolbar_edit_layer);
        View findBar = main.findViewById(R.id.main_search_box);
        assertEquals(View.VISIBLE, editLayer.getVisibility());
        // Each back closes one layer: the switcher's edit layer, then the find bar, the custom
        // view, the switcher and finally the menu.
        back(main);
        assertEquals(View.INVISIBLE, editLayer.getVisibility());
        assertTrue(findBar.isShown());
        back(main);
        assertFalse(findBar.isShown());
        assertTrue(main.windowController.isCustomViewShowing());
        back(main);
        assertFalse(main.windowController.isCustomViewShowing());
        assertTrue(main.getTabController().isShowing());
        back(main);
        assertFalse(main.getTabController().isShowing());
        click(main, R.id.toolbar_settings_button);
        assertTrue(main.bottomToolbar.isMenuShowing());
        back(main);
        assertFalse(main.bottomToolbar.isMenuShowing());
        assertSame(home, tabs.getCurrentTab());
        // No exit dialog appears while layers remain.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        click(main, R.id.switcher);
        row(main, 1, R.id.content_item).performClick();
        idle();
        WebView page = (WebView) child.getWebView();
        shadowOf(page).pushEntryToHistory("http://b.example/0");
        shadowOf(page).pushEntryToHistory("http://b.example/");
        // In the child tab, back uses its history first; the next back closes the child and
        // returns to its parent.
        back(main);
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertEquals(2, tabs.getCount());
        back(main);
        assertEquals(1, tabs.getCount());
        assertSame(home, tabs.getCurrentTab());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // On the last tab with nothing left to close, back shows the exit dialog with two list
        // items.
        back(main);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.exit_popup_dialog_title), ((TextView) exit.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(main.getString(R.string.clear_history_title), exit.getListView().getAdapter().getItem(0).toString());
        assertEquals(main.getString(R.string.no_remind), exit.getListView().getAdapter().getItem(1).toString());
        // Picking the no-remind item does not close the app; the positive button finishes it and
        // stores end_app_prompt as false.
        shadowOf(exit.getListView()).performItemClick(1);
        assertFalse(main.isFinishing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        assertFalse(main.getSharedPreferences("main", 0).getBoolean("end_app_prompt", true));
    }

    @Test
    public void backOnAnOutsideAppsTabReturnsToItAndWithoutPromptTwoBacksExit() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("main", 0);
        // end_app_prompt false turns off the exit dialog for this start.
        prefs.edit().putBoolean("end_app_prompt", false).commit();
        MainActivity main = AppStartTest.start();
        ActivityHelper tabs = main.getTabManager();
        // A view intent carrying another app's id opens a second tab marked as from an external
        // app.
        main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://ext.example/"))
                .putExtra("com.android.browser.application_id", "com.other.app"));
        idle();
        assertEquals(2, tabs.getCount());
        assertEquals(OpenSource.FROM_EXTERNAL_APP, tabs.getCurrentTab().getOpenSource());
        // Back on that tab closes it and moves the task to the back.
        back(main);
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertEquals(1, tabs.getCount());

        // Without the prompt, one back only shows the once-more toast and a second back finishes
        // with no dialog.
        back(main);
        assertEquals(main.getString(R.string.once_more_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
