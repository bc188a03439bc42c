/*
 * Drives the browser from its normal start through its real views, with touch and key events,
 * typed text and menu picks, and checks what each one leads to. The host WebView loads nothing, so
 * the tests play each page load by calling the page's WebViewClient and WebChromeClient in the
 * order a load reports. start() must run first in every test, because every helper reads the
 * fields it sets. ShadowHostWebView's finds and certificate are static, so a test that reads them
 * clears or sets them before it acts.
 */
package com.proj.sun.view.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslCertificate;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.proj.sun.activity.AppStartTest;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.activity.setting.SettingStore;
import com.proj.sun.db.entity.HistoryItem;
import com.proj.sun.history.HistoryFacade;
import com.proj.sun.ui.Tab;
import com.proj.sun.view.menu.MenuEntry;
import com.proj.sun.view.menu.MenuListView;
import com.rlk.phoenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Browsing from the URL bar and the bars, driven from the app's start: typing and Go/Enter, the
 * suggestion drop-down, edit mode and its menu, the bottom bar, the watchdog and error page,
 * find in page and page info.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHostWebView.class)
public class UrlBarJobsTest {
    /**
     * Set by start() and null until then; edit is the bar's text field, the target of nearly every
     * event below.
     */
    MainActivity main;
    UrlInputView bar;
    UrlInputView$UrlEditText edit;

    void start() {
        main = AppStartTest.start();
        bar = main.getUrlInput();
        edit = bar.urlBar;
    }

    /**
     * Advances the main looper by one second and runs what falls due in that span. Delays longer
     * than a second, such as the 10 s watchdog, need the longer idles written out in the
     * navigation test.
     */
    static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** A finger tap on v. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up at (5, 5) inside the view, only 50 ms apart, so the view takes them as a tap
        // and not as a long press.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    static void key(View v, int code) {
        // Both halves are sent because a view may act on either the down or the up event.
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    /**
     * The tap first puts the bar into edit mode. The text is then replaced and the caret moved to
     * its end, as if typed, and the idle runs the work the change posts before the caller asserts.
     */
    void type(String text) {
        tap(edit);
        edit.setText(text);
        edit.setSelection(text.length());
        idle();
    }

    /**
     * Looked up again on each call because back and forward swap the tab's WebView; the navigation
     * test checks that page() changes between two loads.
     */
    WebView page() {
        return (WebView) main.getTabManager().getCurrentTab().getWebView();
    }

    /** The host plays a page load: started, progress, title, finished. */
    WebView playLoad(String url, String title) {
        // Started, 50, title, 100, finished: the order a real load reports in. Callers rely on the
        // finish to end loading and on the title to fill the bar.
        WebView view = page();
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 50);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        idle();
        return view;
    }

    @Test
    public void typedUrlLoadsAndTheBarShowsProgressTitleSecurityAndHistory() throws Exception {
        start();
        type("example.com");
        assertTrue(edit.hasFocus());
        key(edit, KeyEvent.KEYCODE_ENTER);
        WebView view = page();
        assertEquals("http://example.com", shadowOf(view).getLastLoadedUrl());
        assertFalse(edit.hasFocus());

        String url = "http://example.com/";
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 50);
        // With no time given, only tasks already due run, so the progress is read at 50 in the
        // middle of the load.
        ShadowLooper.idleMainLooper();
        assertEquals(50, main.toolbarView.progressBar.getProgress());
        Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        icon.eraseColor(0xff3366cc);
        shadowOf(view).getWebChromeClient().onReceivedIcon(view, icon);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Example Domain");
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        idle();
        assertEquals("Example Domain", edit.getText().toString());
        // Once the load finishes, the progress bar drops back to 0 and the bottom bar returns.
        assertEquals(0, main.toolbarView.progressBar.getProgress());
        assertEquals(View.VISIBLE, main.bottomBarLayout.getVisibility());
        ImageView favicon = main.findViewById(R.id.favicon_button);
        assertTrue(icon.sameAs(((BitmapDrawable) favicon.getDrawable()).getBitmap()));

        HistoryItem visit = null;
        // The visit is not listed at once, so this polls up to 50 times, 100 ms apart (5 s in
        // all). The inner loop keeps the last item whose url starts with the visited host.
        for (int i = 0; i < 50 && visit == null; i++) {
            for (HistoryItem item : HistoryFacade.listIcons(main)) {
                visit = item.url.startsWith("http://example.com") ? item : visit;
            }
            Thread.sleep(100);
        }
        assertEquals("Example Domain", visit.title);

        // words become a search with the chosen engine, through the Go button; https shows the lock
        type("hello world");
        main.findViewById(R.id.url_go_btn).performClick();
        idle();
        String search = SettingStore.getInstance().getSearchEngine().replace("%s", "hello%20world");
        assertEquals(search, shadowOf(page()).getLastLoadedUrl());
        playLoad(search, "hello world - Search");
        assertEquals(R.drawable.skin_omnibox_https_valid, shadowOf(favicon.getDrawable()).getCreatedFromResId());

        // an empty Go only leaves edit mode
        String before = shadowOf(page()).getLastLoadedUrl();
        type("");
        main.findViewById(R.id.url_go_btn).performClick();
        idle();
        assertFalse(edit.hasFocus());
        // An unchanged last url shows that the empty Go started no load.
        assertEquals(before, shadowOf(page()).getLastLoadedUrl());
    }

    /** Row i of the showing drop-down, as laid out in its window. */
    SuggestionItemView row(int i) {
        // getChildAt counts only the rows laid out in the window, so index i matches the adapter
        // only while the list shows from its top; rowText reads the adapter instead.
        return (SuggestionItemView) bar.controller.getPopup().getListView().getChildAt(i);
    }

    String rowText(int i) {
        return ((SuggestionItem) bar.controller.getPopup().getListView().getItemAtPosition(i)).getEntry().getDisplayUrl();
    }

    @Test
    public void dropDownMergesSearchesHistoryAndHomeLinksAndItsRowsAct() throws Exception {
        start();
        // Seeds one visited page and one typed search, so that "bbc" has matches of both kinds.
        HistoryFacade.saveIcon(main, "http://bbc.co.uk/", "BBC Home", null);
        HistoryFacade.saveInput(main, "bbc weather");
        type("bbc");
        ListView list = bar.controller.getPopup().getListView();
        assertTrue(bar.controller.getPopup().isShowing());
        assertEquals(4, list.getCount()); // three rows and the clear footer
        assertEquals("bbc weather", rowText(0));
        assertEquals("bbc.co.uk", rowText(1));
        assertEquals("https://www.bbc.com/news", rowText(2));
        // the first match completes the typed text inline, selected
        assertEquals("bbc weather", edit.getText().toString());
        // The caret sits at 3, after the typed "bbc", so only the completed " weather" is selected
        // and the next keystroke replaces it.
        assertEquals(3, edit.getSelectionStart());

        // the arrow copies a row into the bar
        row(1).getChildAt(1).performClick();
        idle();
        assertEquals("bbc.co.uk", edit.getText().toString());

        // the footer clears the search history
        type("bbc");
        assertEquals("bbc weather", rowText(0));
        ((ViewGroup) list.getChildAt(list.getCount() - 1)).getChildAt(0).performClick();
        type("bbc");
        // With the saved search cleared, the visited page moves up to row 0.
        assertEquals("bbc.co.uk", rowText(0));

        // the quick-insert row types its label at the caret
        TextView label = bar.controller.getPopup().getListContainer().findViewById(R.id.label1);
        // The caret at 0 makes the label go in front of the existing text.
        edit.setSelection(0);
        label.performClick();
        assertEquals(label.getText() + "bbc.co.uk", edit.getText().toString());
        bar.controller.getPopup().getListContainer().findViewById(R.id.moveleft).performClick();
        // After the insert the caret sits at label.length(); moveleft steps it back one place, to
        // label.length() - 1.
        assertEquals(label.length() - 1, edit.getSelectionStart());

        // a tap on a row opens it
        type("bbc");
        row(1).getChildAt(0).performClick();
        idle();
        // After the clear, the rows are bbc.co.uk and then the news link, so row 1 is the link,
        // and its body opens it.
        assertEquals("https://www.bbc.com/news", shadowOf(page()).getLastLoadedUrl());
    }

    /**
     * Sent on the pre-IME path, where a focused text field sees back before the input method does.
     */
    static void back(View v) {
        v.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        v.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Picks an entry of the URL bar's long-press menu by its title. */
    void pick(int title) {
        // Clicks every entry whose title matches the string resource. If none matches, nothing is
        // clicked and the caller's next assertion fails.
        MenuListView list = bar.contextMenu.list;
        assertTrue(bar.contextMenu.window.isShowing());
        for (int i = 0; i < list.getCount(); i++) {
            if (((MenuEntry) list.getItemAtPosition(i)).getTitle().equals(main.getString(title))) {
                // With no view, the position doubles as the item id.
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }

    @Test
    public void editModeShowsKeyboardGoCancelClearCapAndBackLeaves() {
        start();
        InputMethodManager imm = (InputMethodManager)
                main.getSystemService(Context.INPUT_METHOD_SERVICE);
        TextView go = main.findViewById(R.id.url_go_btn);
        tap(edit);
        assertTrue(edit.hasFocus());
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertEquals(View.VISIBLE, go.getVisibility());
        assertFalse(main.findViewById(R.id.url_action_button).isShown());
        assertEquals(View.GONE, main.bottomBarLayout.getVisibility());
        edit.setText("news");
        assertEquals(main.getString(R.string.inputurl_btn_go), go.getText().toString());
        View clear = main.findViewById(R.id.delete_button);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", edit.getText().toString());
        assertEquals(main.getString(R.string.inputurl_btn_cancel), go.getText().toString());
        // 1500 'a's, built from a zero-filled char array. The bar keeps 1024 of them and drops the
        // other 476.
        edit.setText(new String(new char[1500]).replace('\0', 'a'));
        assertEquals(1024, edit.length());

        // long-press menu: copy all, paste, paste and go
        type("example.org");
        edit.performLongClick();
        pick(R.string.ct_menu_clip_copy_all);
        ClipboardManager clip = (ClipboardManager)
                main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example.org", clip.getText().toString());
        edit.setText("www.");
        edit.setSelection(4);
        edit.performLongClick();
        pick(R.string.ct_menu_clip_paste);
        assertEquals("www.example.org", edit.getText().toString());
        edit.performLongClick();
        // Nothing is asserted here; the pick only has to run without error.
        pick(R.string.ct_menu_clip_select); // the platform's word selection
        edit.performLongClick();
        pick(R.string.ct_menu_clip_paste_enter);
        assertEquals("http://example.org", shadowOf(page()).getLastLoadedUrl());

        // back hides the keyboard first, then leaves edit mode
        type("exa");
        assertTrue(bar.controller.getPopup().isShowing());
        // The first back only hides the keyboard and the field keeps focus; the second back leaves
        // edit mode.
        back(edit);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertTrue(edit.hasFocus());
        back(edit);
        assertFalse(edit.hasFocus());
        assertEquals(View.VISIBLE, main.bottomBarLayout.getVisibility());
        assertFalse(go.isShown());
    }

    /** A tap on the view with this id; the host then draws frames, which settle page scrolls. */
    void click(int id) {
        main.findViewById(id).performClick();
        frames();
    }

    /**
     * Each pass idles and then draws the whole window into a scratch bitmap of its size, so work
     * done at draw time can run. The final idle runs what those draws posted.
     */
    void frames() {
        View decor = main.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            idle();
            decor.draw(new Canvas(Bitmap.createBitmap(
                    decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        idle();
    }

    /** A finger tap on the screen over the view, 10 by 30 dp into it. */
    void tapOnScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float dp = main.getResources().getDisplayMetrics().density;
        // The window position plus 10 and 30 dp, scaled by density: at density 2 the point lies 20
        // and 60 px into the view.
        float x = at[0] + 10 * dp, y = at[1] + 30 * dp;
        long t = SystemClock.uptimeMillis();
        View decor = main.getWindow().getDecorView();
        // Sent to the decor view rather than to v, so normal hit-testing picks the view under the
        // point.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    WebView open(String typed, String url, String title) {
        type(typed);
        key(edit, KeyEvent.KEYCODE_ENTER);
        return playLoad(url, title);
    }

    @Test
    public void bottomBarAndUrlBarNavigateStopReloadAndTheErrorPageRetries() {
        start();
        Tab tab = main.getTabManager().getCurrentTab();
        // Each load gives the tab a new WebView, which the assertion below confirms, so back and
        // forward are checked by which view is current.
        WebView a = open("a.example", "http://a.example/", "A");
        WebView b = open("b.example", "http://b.example/", "B");
        assertTrue(b != a);
        click(R.id.toolbar_back_button);
        assertEquals(a, page());
        click(R.id.toolbar_forward_button);
        assertEquals(b, page());

        // the URL bar's button reloads a loaded page and stops a loading one
        View action = main.findViewById(R.id.url_action_button);
        action.performClick();
        // At 9 s the watchdog has not fired yet. One more second, at 429, reaches 10 s and shows
        // the error page.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(1, shadowOf(b).getReloadInvocations());
        assertFalse(errorShown());
        // the watchdog: a reload that has not got going after 10 s shows the error page
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(errorShown());
        // a tap on the error page reloads it; the page replaces it once it loads
        main.findViewById(R.id.error_layout).performClick();
        idle();
        assertEquals("http://b.example", shadowOf(page()).getLastLoadedUrl());
        b = playLoad("http://b.example/", "B");
        assertFalse(errorShown());
        // a load that finishes in time stops the watchdog
        action.performClick();
        playLoad("http://b.example/", "B");
        // Eleven seconds after a load that finished shows no error, so finishing cancelled the
        // watchdog.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertFalse(errorShown());

        // A start with no finish leaves the tab loading, so the same button now stops the load
        // instead of reloading.
        shadowOf(b).getWebViewClient().onPageStarted(b, "http://b.example/", null);
        idle();
        assertTrue(tab.isLoading());
        action.performClick();
        idle();
        assertFalse(tab.isLoading());

        // the bottom bar's forward button stops a loading page
        shadowOf(b).getWebViewClient().onPageStarted(b, "http://b.example/", null);
        idle();
        click(R.id.toolbar_forward_button);
        assertTrue(tab.stoppedByUser);
        assertFalse(tab.isLoading());

        // a link that fails shows the error page too; a tap on it loads the failed address again
        b.loadUrl("http://down.example/");
        shadowOf(b).getWebViewClient().onPageStarted(b, "http://down.example/", null);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, reported through the older four-argument
        // callback.
        shadowOf(b).getWebViewClient().onReceivedError(b, -2, "net::ERR_NAME_NOT_RESOLVED", "http://down.example/");
        idle();
        assertTrue(errorShown());
        main.findViewById(R.id.error_layout).performClick();
        idle();
        // The retry loads the failed address exactly, trailing slash included, and the tab keeps
        // it as its url.
        assertEquals("http://down.example/", shadowOf(page()).getLastLoadedUrl());
        assertEquals("http://down.example/", tab.getUrl());

        click(R.id.toolbar_home_button);
        assertTrue(tab.isHomePage());
    }

    @Test
    public void backHomeAndANewTabShowTheHomePageAndTheBarAsAtTheStart() {
        start();
        String atStart = edit.getText().toString();
        open("a.example", "http://a.example/", "Page A");
        main.onBackPressed();
        frames();
        assertTrue(main.getTabManager().getCurrentTab().isHomePage());
        assertEquals(atStart, edit.getText().toString());

        // the bottom bar's Home from a page: the home page shows and its links open
        click(R.id.toolbar_forward_button);
        click(R.id.toolbar_home_button);
        assertEquals("proj://newtab/", main.getTabManager().getCurrentTab().getUrl());
        assertEquals(atStart, edit.getText().toString());
        // The point 10 by 30 dp into the home page's link group falls on its first link, which the
        // assertion expects to be Wikipedia.
        tapOnScreen(main.findViewById(R.id.group_data));
        assertEquals("https://www.wikipedia.org/", shadowOf(page()).getLastLoadedUrl());

        click(R.id.switcher);
        // The tab switcher's new-tab button opens a fresh tab, and the bar shows its start text
        // again.
        click(R.id.toolbar_new_desk);
        assertEquals(atStart, edit.getText().toString());
    }

    boolean errorShown() {
        View error = main.findViewById(R.id.error_layout);
        // The null check covers a layout where the error view does not exist yet.
        return error != null && error.isShown();
    }

    /** Menu, its toolbox, then the toolbox's find-in-page entry. */
    void openFind() {
        click(R.id.toolbar_settings_button);
        click(R.id.menu_toolbox);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_find_inpage).performClick();
        idle();
    }

    static boolean hasText(View v, String text) {
        // Depth-first through the tree: a TextView matches when its text contains the string, and
        // the search stops at the first match.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void findBarFromTheToolboxFindsStepsAndCloses() {
        start();
        // Cleared because the static list would otherwise still hold finds recorded by earlier
        // tests.
        ShadowHostWebView.finds.clear();
        open("example.com", "http://example.com/", "Example Domain");
        openFind();
        View findBar = main.findViewById(R.id.main_search_box);
        assertEquals(View.GONE, main.toolbarView.getVisibility());
        // The find bar replaces the toolbar and takes focus at once, ready for typing.
        assertTrue(findBar.isShown() && findBar.hasFocus());
        ((EditText) findBar).setText("domain");
        click(R.id.main_search_down);
        click(R.id.main_search_up);
        // Setting the text makes one search for it; down then records "next" and up records
        // "previous", in that order.
        assertEquals(Arrays.asList("domain", "next", "previous"), ShadowHostWebView.finds);
        click(R.id.main_search_cancel);
        assertFalse(findBar.isShown());
        assertEquals(View.VISIBLE, main.toolbarView.getVisibility());
        openFind();
        // Back also closes the find bar once it is open again.
        main.onBackPressed();
        assertFalse(findBar.isShown());
    }

    @Test
    public void faviconOpensPageInfoWithAddressTitleAndCertificate() {
        start();
        // Issued to example.com by Example CA, valid from the epoch until far ahead, so the page
        // info shows it as current.
        ShadowHostWebView.certificate = new SslCertificate(
                "CN=example.com", "CN=Example CA", new Date(0), new Date(Long.MAX_VALUE / 2));
        open("https://example.com", "https://example.com/", "Example Domain");
        main.findViewById(R.id.favicon_button).performClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("https://example.com/", ((TextView) info.findViewById(R.id.address)).getText().toString());
        assertEquals("Example Domain", ((TextView) info.findViewById(R.id.title)).getText().toString());
        // The neutral button opens a second dialog for the certificate, and this becomes the
        // latest alert dialog.
        info.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        AlertDialog cert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(cert != info && cert.isShowing());
        // The issuer's name is searched across all of the dialog's views, since no view id is used
        // here.
        assertTrue(hasText(cert.getWindow().getDecorView(), "Example CA"));
    }
}
