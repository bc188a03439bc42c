/*
 * Drives the bottom pop menu of a freshly started MainActivity through the settings button or the
 * Menu key, and the toolbox dialog opened from it. Each test calls AppStartTest.start, and all the
 * steps run on the main looper, advanced a second at a time by idle. openMenu opens the menu, tap
 * reopens it and clicks one item, and tapTool taps the toolbox item and then a tool inside the
 * dialog it shows. openPage plays a page load into the shadow WebView so page actions have a URL
 * and title to act on. The tests check menu visibility, night mode and the skin colours, the
 * toggles stored in SettingStore and AppSettings, and the intents or effects of the page actions.
 */
package com.proj.sun.view.popmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.proj.sun.activity.AppStartTest;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.activity.setting.AppSettings;
import com.proj.sun.activity.setting.OrientationMode;
import com.proj.sun.activity.setting.SettingActivity;
import com.proj.sun.activity.setting.SettingStore;
import com.proj.sun.bkhis.activity.AddQuickActivity;
import com.proj.sun.db.entity.HistoryItem;
import com.proj.sun.history.HistoryFacade;
import com.proj.sun.ui.Tab;
import com.rlk.phoenix.R;
import com.skin.manager.SkinManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The bottom pop menu and its toolbox, driven from the Menu button or key: show/hide, night mode,
 * the toggles, and the page actions.
 */
@RunWith(RobolectricTestRunner.class)
public class PopMenuJobsTest {

    /**
     * Advances the main looper by one second of clock time so posted and delayed work runs.
     */
    public static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Clicks the toolbar settings button, which opens the menu.
     */
    static void openMenu(MainActivity main) {
        main.findViewById(R.id.toolbar_settings_button).performClick();
        idle();
    }

    /**
     * Reopens the menu each time so the item's view is on screen when it is clicked.
     */
    public static void tap(MainActivity main, int menuId) {
        openMenu(main);
        main.findViewById(menuId).performClick();
        idle();
    }

    /**
     * Tools live in the dialog the toolbox item shows, so they are looked up in the latest dialog
     * rather than in the activity.
     */
    public static void tapTool(MainActivity main, int toolId) {
        tap(main, R.id.menu_toolbox);
        ShadowAlertDialog.getLatestDialog().findViewById(toolId).performClick();
        idle();
    }

    /**
     * Calls the clients' callbacks itself, in the order of a real load: started, title, finished.
     * It then pushes the URL into the shadow's history, so the tab reports the page with the title
     * "Page".
     */
    public static WebView openPage(MainActivity main, String url) {
        Tab tab = main.getTabManager().getCurrentTab();
        tab.loadUrl(url);
        idle();
        WebView view = (WebView) tab.getWebView();
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Page");
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        shadowOf(view).pushEntryToHistory(url);
        idle();
        return view;
    }

    @Test
    public void menuShowsHidesClosesOnOutsideTouchAndIsRebuiltOnRotation() {
        MainActivity main = AppStartTest.start();
        View mask = main.findViewById(R.id.pop_mask);
        // One key-up event is reused: the first key-up after the key-down opens the menu, and a
        // second key-up on its own closes it.
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        main.onKeyUp(KeyEvent.KEYCODE_MENU, up);
        idle();
        assertTrue(main.bottomToolbar.isMenuShowing());
        assertEquals(View.VISIBLE, mask.getVisibility());
        main.onKeyUp(KeyEvent.KEYCODE_MENU, up);
        idle();
        assertFalse(main.bottomToolbar.isMenuShowing());
        assertEquals(View.GONE, main.findViewById(R.id.menu_container).getVisibility());

        openMenu(main);
        View decor = main.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // A touch one third of the way down the window, above the menu, closes it; the mask then
        // ends up INVISIBLE, where a Menu-key close hid the container with GONE.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, decor.getHeight() / 3f, 0));
        idle();
        assertFalse(main.bottomToolbar.isMenuShowing());
        assertEquals(View.INVISIBLE, mask.getVisibility());

        // Turns incognito on so that its item shows as hovered when the menu is opened again.
        tap(main, R.id.menu_no_history1);
        openMenu(main);
        View before = main.findViewById(R.id.menu_no_history1);
        assertTrue(before.isHovered());
        // The landscape qualifier is applied, then both the activity and the decor view are told
        // of the new configuration. The menu item views are rebuilt, yet they keep the hovered
        // state and the menu stays open.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration config = main.getResources().getConfiguration();
        main.onConfigurationChanged(config);
        decor.dispatchConfigurationChanged(config);
        idle();
        View after = main.findViewById(R.id.menu_no_history1);
        assertNotSame(before, after);
        assertTrue(after.isHovered());
        assertTrue(main.bottomToolbar.isMenuShowing());
    }

    @Test
    public void openMenuLeavesTheBottomBarTappable() {
        MainActivity main = AppStartTest.start();
        openMenu(main);
        View button = main.findViewById(R.id.toolbar_settings_button);
        // Takes the settings button's centre in screen coordinates so the touch sent through the
        // decor view lands on it while the menu is open.
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        View decor = main.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertFalse(main.bottomToolbar.isMenuShowing());
        // A tap on the button while the menu is open only closes the menu; no activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Returns 0 for any background that is not a plain colour, so such views compare equal to each
     * other.
     */
    static int colour(View view) {
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
    }

    /**
     * Waits for the skin switch by polling up to 50 times, each a 100ms sleep plus one second of
     * looper time, then asserts so a timeout fails with the actual state.
     */
    static void awaitNight(boolean night) throws InterruptedException {
        for (int i = 0; i < 50 && SkinManager.getInstance().isNightMode() != night; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(night, SkinManager.getInstance().isNightMode());
    }

    @Test
    public void nightModeLoadsNightSkinRecoloursAndTogglesBack() throws Exception {
        MainActivity main = AppStartTest.start();
        View top = main.findViewById(R.id.top_bar_layout);
        View home = main.findViewById(R.id.hp_container);
        // The day colours of the bars, the home container and the status bar are taken before
        // switching.
        int day = main.getResources().getColor(R.color.bar_bg), homeDay = colour(home), statusDay = main.getWindow().getStatusBarColor();
        tap(main, R.id.menu_night_mode_page1);
        awaitNight(true);
        assertTrue(day != colour(top));
        // In night mode the top bar and the bottom toolbar share one colour.
        assertEquals(colour(top), colour(main.bottomToolbar));
        assertTrue(homeDay != colour(home));
        assertTrue(statusDay != main.getWindow().getStatusBarColor());

        int homeNight = colour(home), statusNight = main.getWindow().getStatusBarColor();
        openMenu(main);
        assertTrue(main.findViewById(R.id.menu_night_mode_page1).isHovered());
        main.findViewById(R.id.menu_night_mode_page1).performClick();
        // Going back to day is done at once, with no wait needed.
        assertFalse(SkinManager.getInstance().isNightMode());
        assertEquals(day, colour(top));
        assertTrue(homeNight != colour(home));
        assertTrue(statusNight != main.getWindow().getStatusBarColor());

        // The copied skin is loaded again at once; a tap while it loads only shows a toast.
        openMenu(main);
        main.findViewById(R.id.menu_night_mode_page1).performClick();
        // The menu is reopened without idling, so the second night tap lands while the skin is
        // still loading.
        main.findViewById(R.id.toolbar_settings_button).performClick();
        main.findViewById(R.id.menu_night_mode_page1).performClick();
        assertEquals(main.getString(R.string.change_night_running), ShadowToast.getTextOfLatestToast());
        awaitNight(true);
    }

    @Test
    public void togglesBlockImagesStopHistoryKeepScreenOnLockRotationAndAskForReadMode() throws Exception {
        MainActivity main = AppStartTest.start();
        WebView view = openPage(main, "http://example.com/a");
        tap(main, R.id.menu_no_pic);
        assertEquals(main.getString(R.string.toast_no_imgmode_opened), ShadowToast.getTextOfLatestToast());
        assertFalse(view.getSettings().getLoadsImagesAutomatically());
        assertTrue(main.findViewById(R.id.menu_no_pic).isHovered());
        tap(main, R.id.menu_no_pic);
        assertTrue(view.getSettings().getLoadsImagesAutomatically());
        // "Off Wi-Fi only" (2) also turns off.
        new AppSettings(main).setNoImageModeIndex(2);
        tap(main, R.id.menu_no_pic);
        // A tap while the index is 2 counts as a tap with the mode on and sets the index to 0.
        assertEquals(0, new AppSettings(main).getNoImageModeIndex());

        tap(main, R.id.menu_no_history1);
        assertTrue(SettingStore.getInstance().isIncognitoMode());
        // This page is opened while incognito is on; the next tap turns incognito off before
        // "/open" is loaded.
        openPage(main, "http://example.com/secret");
        tap(main, R.id.menu_no_history1);
        openPage(main, "http://example.com/open");
        String seen = "";
        // History is read back up to 50 times, 100ms apart, until "/open" appears; only then is
        // the absence of "/secret" checked.
        for (int i = 0; i < 50 && !seen.contains("/open"); i++) {
            Thread.sleep(100);
            seen = "";
            for (HistoryItem item : HistoryFacade.listIcons(main)) {
                seen += item.url + " ";
            }
        }
        assertTrue(seen.contains("/open") && !seen.contains("/secret"));

        tapTool(main, R.id.menu_light_always_setting);
        assertEquals(main.getString(R.string.screen_always_light_open_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(SettingStore.getInstance().isScreenAlwaysLight());

        // The rotate tool toggles between keeping portrait and following the system.
        tapTool(main, R.id.menu_rotate_screen);
        assertEquals(OrientationMode.KEEP_PORTRAIT, SettingStore.getInstance().getRotateMode());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        tapTool(main, R.id.menu_rotate_screen);
        assertEquals(OrientationMode.AS_SYSTEM, SettingStore.getInstance().getRotateMode());

        // The first tap only shows a prompt; read mode turns on when its positive button is
        // pressed.
        tapTool(main, R.id.menu_easy_read1);
        assertFalse(SettingStore.getInstance().isReadModeOn());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(SettingStore.getInstance().isReadModeOn());
        tapTool(main, R.id.menu_easy_read1);
        assertFalse(SettingStore.getInstance().isReadModeOn());
        // "Don't ask again" turns read mode on without the prompt next time.
        tapTool(main, R.id.menu_easy_read1);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        View wifi = prompt.findViewById(R.id.readmode_prompt_dialog_wifi);
        ((CheckBox) (wifi.getVisibility() == View.VISIBLE ? wifi : prompt.findViewById(R.id.readmode_prompt_dialog_network))).setChecked(true);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        tapTool(main, R.id.menu_easy_read1);
        // The first tap turns read mode off; the second turns it on with no prompt to confirm,
        // which is what the checked box changed.
        tapTool(main, R.id.menu_easy_read1);
        assertTrue(SettingStore.getInstance().isReadModeOn());
    }

    @Test
    public void pageActionsAddBookmarkShareSettingsDownloadsRefreshAndExit() throws Exception {
        MainActivity main = AppStartTest.start();
        WebView view = openPage(main, "http://example.com/b");
        tap(main, R.id.menu_add_slide_bookmark);
        Intent add = shadowOf(main).getNextStartedActivity();
        // The add-bookmark action starts an activity whose intent carries the page URL.
        assertEquals("http://example.com/b", add.getStringExtra("url"));
        AddQuickActivity quick = Robolectric.buildActivity(AddQuickActivity.class, add).setup().get();
        quick.findViewById(R.id.titlebar_right).performClick();
        assertEquals(quick.getString(R.string.bookmark_add_success), ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        quick = Robolectric.buildActivity(AddQuickActivity.class, add).setup().get();
        quick.findViewById(R.id.titlebar_right).performClick();
        assertEquals(quick.getString(R.string.deskview_bookmark_exist), ShadowToast.getTextOfLatestToast());
        // With lightapp_item_top clicked before each save, the first pass reports success and the
        // second reports that the entry exists.
        for (int i = 0; i < 2; i++) {
            quick = Robolectric.buildActivity(AddQuickActivity.class, add).setup().get();
            quick.findViewById(R.id.lightapp_item_top).performClick();
            quick.findViewById(R.id.titlebar_right).performClick();
            idle();
            assertEquals(quick.getString(i == 0 ? R.string.bookmark_add_success : R.string.deskview_bookmark_exist),
                    ShadowToast.getTextOfLatestToast());
        }

        tap(main, R.id.menu_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        // Share goes through a chooser wrapping the send intent, whose text starts with the page
        // URL and which carries a screenshot extra.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://example.com/b"));
        assertTrue(send.hasExtra("share_screenshot"));

        tap(main, R.id.menu_settings1);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main, R.id.menu_dowload_manager1);
        assertEquals("android.intent.action.VIEW_DOWNLOADS", shadowOf(main).getNextStartedActivity().getAction());
        tap(main, R.id.menu_refresh);
        // Refresh reloads the current WebView exactly once.
        assertEquals(1, shadowOf(view).getReloadInvocations());
        tap(main, R.id.menu_exit1);
        // Exit finishes the main activity.
        assertTrue(main.isFinishing());
    }
}
