/*
 * Drives the settings screen as a user reaches it from the main activity's menu, and checks what
 * each action changes in the app, in the current tab's web view and on the screens it opens.
 * openSettings, row and pick are the shared steps: open the screen from the menu, find a row by
 * its property name, and choose an entry from a spinner row's dialog; clearData does the same for
 * the clear-data dialog. WebDb replaces WebViewDatabase in the clear-data test so the cleared
 * credentials and form data can be seen. Several steps idle the main looper or poll, since some
 * work is posted or runs on other threads.
 */
package com.proj.sun.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.proj.sun.activity.AppStartTest;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.db.provider.DbOpenHelper;
import com.proj.sun.history.HistoryFacade;
import com.proj.sun.utils.UrlUtils;
import com.proj.sun.view.scroller.PageMode;
import com.skin.manager.SkinManager;
import com.rlk.phoenix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Settings, clear data, reset, default browser, feedback, about and the status bar, from the start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    // Menu button, then the menu's settings entry: the settings screen as the user opens it.
    private static SettingActivity openSettings(MainActivity main) {
        main.findViewById(R.id.toolbar_settings_button).performClick();
        // The menu is shown through the main looper, so its entries exist only after idling.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.menu_settings1).performClick();
        // The settings entry starts SettingActivity by intent; that intent is checked, then used
        // to build and set up the activity by hand.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, next).setup().get();
    }

    /**
     * Scans the screen's item container for the row whose propertyName matches; a missing row
     * fails the test with the property as its message.
     */
    private static SettingItemView row(SettingActivity settings, String property) {
        for (int i = 0; i < settings.items.getChildCount(); i++) {
            SettingItemView row = (SettingItemView) settings.items.getChildAt(i);
            if (property.equals(row.propertyName)) {
                return row;
            }
        }
        throw new AssertionError(property);
    }

    // Taps a spinner row and picks an entry of its dialog.
    private static void pick(SettingItemView row, int which) {
        row.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An item click on the dialog's list selects that entry, and the assertion requires that
        // picking closes the dialog.
        dialog.getListView().performItemClick(null, which, which);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rowsChangeSettingsThatReachWebViewsAndApp() {
        // A page is loaded first so the current tab has a WebView whose settings can be checked
        // against the rows.
        MainActivity main = AppStartTest.start();
        main.getTabManager().getCurrentTab().loadUrl("http://example.com/");
        WebSettings web = ((WebView) main.getTabManager().getCurrentWebView()).getSettings();
        SettingActivity settings = openSettings(main);
        AppSettings app = SettingStore.getInstance().settings;

        // The update row shows no arrow and only the version text in this setup.
        assertEquals(View.GONE, settings.updateView.moreView.getVisibility());
        assertEquals("Version 1.0", settings.updateView.descView.getText().toString());
        assertEquals(View.VISIBLE, ((SettingItemView) settings.findViewById(R.id.def_bro_settings)).moreView.getVisibility());
        SettingItemView js = row(settings, "JavaScriptEnabled");
        assertEquals(View.VISIBLE, js.checkView.getVisibility());
        assertTrue(js.checkView.isChecked());
        // A tap on a check row flips its box and writes the new value to AppSettings and to the
        // tab's WebSettings at once, with no looper idling in between.
        js.performClick();
        assertFalse(js.checkView.isChecked());
        assertFalse(app.getJavaScriptEnabled());
        assertFalse(web.getJavaScriptEnabled());
        settings.backForward.performClick();
        assertFalse(app.getSlideToBackForward());

        assertEquals("Normal", settings.fontSize.spinnerTextView.getText().toString());
        // Entry 0 of the font-size dialog is the largest size, shown as Largest and applied as
        // text zoom 150.
        pick(settings.fontSize, 0);
        assertEquals("Largest", settings.fontSize.spinnerTextView.getText().toString());
        assertEquals(150, web.getTextZoom());
        pick(row(settings, "NoImageModeIndex"), 1);
        assertFalse(web.getLoadsImagesAutomatically());
        pick(row(settings, "SearchChoice"), 1);
        // Entry 1 of the search-engine dialog changes how UrlUtils.normalize turns plain words
        // into a search URL, here with the space encoded as %20.
        assertEquals("https://www.bing.com/search?q=a%20b", UrlUtils.normalize("a b"));
    }

    // Taps the clear-data row, toggles the given boxes and confirms.
    private static void clearData(SettingActivity settings, int... toggle) {
        // Each listed index is clicked once, flipping that box from its default; an empty list
        // confirms the defaults unchanged. The dialog is built and the clearing finishes through
        // the main looper, hence the idles before reading the dialog and before checking the
        // toast.
        settings.findViewById(R.id.clear_data_settings).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int which : toggle) {
            dialog.getListView().performItemClick(null, which, which);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Cleared", ShadowToast.getTextOfLatestToast());
    }

    /** The host's web database: records what is cleared (Robolectric's keeps nothing). */
    @Implements(WebViewDatabase.class)
    public static class WebDb {
        /**
         * Static, so it collects every clear made through any database this shadow hands out
         * during the run.
         */
        static final List<String> cleared = new ArrayList<>();

        @Implementation
        protected static WebViewDatabase getInstance(Context context) {
            // Each call returns a new anonymous database whose has-checks answer false and whose
            // clear methods only record a label; the setter ignores its input and the getter
            // returns null.
            return new WebViewDatabase() {
                @Override public boolean hasUsernamePassword() { return false; }
                @Override public void clearUsernamePassword() { cleared.add("passwords"); }
                @Override public boolean hasHttpAuthUsernamePassword() { return false; }
                @Override public void clearHttpAuthUsernamePassword() { cleared.add("http auth"); }
                @Override public void setHttpAuthUsernamePassword(String h, String r, String u, String p) { }
                @Override public String[] getHttpAuthUsernamePassword(String h, String r) { return null; }
                @Override public boolean hasFormData() { return false; }
                @Override public void clearFormData() { cleared.add("form data"); }
            };
        }
    }

    @Test
    @Config(shadows = WebDb.class)
    public void clearDataClearsWhatEachCheckedBoxNames() {
        MainActivity main = AppStartTest.start();
        SettingActivity settings = openSettings(main);
        Context ctx = main.getApplicationContext();
        CookieManager cookies = CookieManager.getInstance();
        // One history entry, one search input and one cookie give each default box something to
        // remove.
        HistoryFacade.saveIcon(ctx, "http://a.example/", "A", null);
        HistoryFacade.saveInput(ctx, "query");
        cookies.setCookie("http://a.example/", "k=v");

        // Default boxes: history, search history, cache, cookies; not form data or passwords.
        clearData(settings);
        assertEquals(0, HistoryFacade.listIcons(ctx).size());
        assertEquals(0, DatabaseUtils.queryNumEntries(DbOpenHelper.open(ctx), "searches"));
        assertFalse(cookies.hasCookies());
        // None of the unchecked credential or form-data boxes reached the database.
        assertEquals(0, WebDb.cleared.size());

        HistoryFacade.saveIcon(ctx, "http://a.example/", "A", null);
        // Clicking all six entries flips every box: the four default boxes turn off and the two
        // others turn on, so the new history entry survives while passwords, HTTP auth and form
        // data are cleared in that order.
        clearData(settings, 0, 1, 2, 3, 4, 5);
        assertEquals(1, HistoryFacade.listIcons(ctx).size());
        assertEquals(Arrays.asList("passwords", "http auth", "form data"), WebDb.cleared);
    }

    @Test
    public void resetRestoresDefaultsShownInRowsAndApp() {
        MainActivity main = AppStartTest.start();
        SettingActivity settings = openSettings(main);
        SettingStore store = SettingStore.getInstance();
        SettingItemView js = row(settings, "JavaScriptEnabled");
        js.performClick();
        pick(settings.fontSize, 5);
        // Paging by volume key is what makes the volume-down press below be consumed; after reset
        // the same press is no longer handled.
        store.setPageModel(PageMode.PAGE_KEY);
        store.setRestorePageInfo(false);
        // The reset is expected to remove this stored preference, not merely set it back.
        main.getSharedPreferences("main", 0).edit().putBoolean("end_app_prompt", false).apply();
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, volume));

        settings.findViewById(R.id.reset_settings).performClick();
        // The reset asks for confirmation; its positive button performs it, and the toast appears
        // after idling.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("Settings restored", ShadowToast.getTextOfLatestToast());
        // Rows already on screen refresh after reset: the JavaScript box is checked again and the
        // font row reads Normal.
        assertTrue(js.checkView.isChecked());
        assertEquals("Normal", settings.fontSize.spinnerTextView.getText().toString());
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, volume));
        assertTrue(store.getRestorePageInfo());
        assertFalse(main.getSharedPreferences("main", 0).contains("end_app_prompt"));
    }

    @Test
    public void defaultBrowserSetClearAndProbe() {
        MainActivity main = AppStartTest.start();
        SettingActivity settings = openSettings(main);
        PackageManager pm = main.getPackageManager();
        // Several browsers and none preferred: the system's chooser answers the browse intent.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        // The browse intent registered here is the one DefaultBrowserHelper builds, so the app's
        // own lookup finds this entry.
        shadowOf(pm).addResolveInfoForIntent(DefaultBrowserHelper.createBrowseIntent(), chooser);

        // The default-browser row starts SetDefaultActivity; with no default set, it offers set
        // and hides clear.
        settings.findViewById(R.id.def_bro_settings).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        var started = Robolectric.buildActivity(SetDefaultActivity.class, next).setup();
        SetDefaultActivity screen = started.get();
        View set = screen.findViewById(R.id.set_default_browser);
        View clear = screen.findViewById(R.id.clear_default_browser);
        assertEquals(View.VISIBLE, set.getVisibility());
        assertEquals(View.GONE, clear.getVisibility());
        // Set launches an ACTION_VIEW browse intent.
        set.performClick();
        Intent browse = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // The chooser hands the browse intent back to the app, which reports the outcome.
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(main, browse);
        // While the chooser still answers, the returned intent is reported as a failure.
        assertEquals(main.getString(R.string.setting_defbrowsesr_failed), ShadowToast.getTextOfLatestToast());

        // The user picked this app: it answers the browse intent now.
        shadowOf(pm).removeResolveInfosForIntent(DefaultBrowserHelper.createBrowseIntent(), "android");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // The main activity becomes the preferred handler for ACTION_VIEW, so the same returned
        // intent now reports success.
        pm.addPreferredActivity(filter, 0, null, main.getComponentName());
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(main, browse);
        assertEquals(main.getString(R.string.setting_defbrowsesr_successfull), ShadowToast.getTextOfLatestToast());
        // Visibility is refreshed on resume, so the screen is paused and resumed before set and
        // clear are checked.
        started.pause().resume();
        assertEquals(View.GONE, set.getVisibility());
        assertEquals(View.VISIBLE, clear.getVisibility());
        List<IntentFilter> filters = new ArrayList<>();
        assertEquals(1, pm.getPreferredActivities(filters, new ArrayList<>(), main.getPackageName()));
        // Clear removes the app's preferred-activity entry, shows its toast and brings set back.
        clear.performClick();
        assertEquals(main.getString(R.string.setting_defbrowsesr_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(0, pm.getPreferredActivities(filters, new ArrayList<>(), main.getPackageName()));
        assertEquals(View.VISIBLE, set.getVisibility());
    }

    @Test
    public void feedbackAndAboutLoadTheirPagesInTheCurrentTab() {
        MainActivity main = AppStartTest.start();
        SettingActivity settings = openSettings(main);
        // Feedback loads its page in the main activity's current tab and closes settings at once.
        settings.findViewById(R.id.feedback_settings).performClick();
        assertEquals("http://browser.example/phoenix/mobile/advice",
                shadowOf((WebView) main.getTabManager().getCurrentWebView()).getLastLoadedUrl());
        assertTrue(settings.isFinishing());

        settings = openSettings(main);
        settings.findViewById(R.id.about_settings).performClick();
        // About is started for a result; its intent is reused below to build two separate about
        // screens.
        var forResult = shadowOf(settings).getNextStartedActivityForResult();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, forResult.intent).setup().get();
        // The title's back area only closes the about screen.
        about.findViewById(R.id.title_back_layout).performClick();
        assertTrue(about.isFinishing());
        about = Robolectric.buildActivity(AboutActivity.class, forResult.intent).setup().get();
        // The about-page link loads its address in the current tab and sets RESULT_OK; handing
        // that result back to settings makes settings finish too.
        about.findViewById(R.id.about_page).performClick();
        assertEquals("http://browser.example/phoenix/mobile/about ",
                shadowOf((WebView) main.getTabManager().getCurrentWebView()).getLastLoadedUrl());
        assertEquals(Activity.RESULT_OK, shadowOf(about).getResultCode());
        shadowOf(settings).receiveResult(forResult.intent, shadowOf(about).getResultCode(), null);
        assertTrue(settings.isFinishing());
        // ButterKnife's clicks are off until a posted runnable turns them on again (static state).
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void statusBarIsWhiteByDayAndTakesTheNightColour() throws Exception {
        MainActivity main = AppStartTest.start();
        SettingActivity settings = openSettings(main);
        // In day mode the status bars of both windows are white.
        assertEquals(Color.WHITE, settings.getWindow().getStatusBarColor());
        assertEquals(Color.WHITE, main.getWindow().getStatusBarColor());

        main.findViewById(R.id.toolbar_settings_button).performClick();
        ShadowLooper.idleMainLooper();
        // The menu's night-mode entry toggles night mode; the same entry is pressed again at the
        // end to turn it off.
        main.findViewById(R.id.menu_night_mode_page1).performClick();
        // The skin file is copied on a pool thread and applied on the main thread.
        for (int i = 0; i < 100 && !SkinManager.getInstance().isNightMode(); i++) {
            // Up to 100 rounds of a 20 ms sleep plus looper idling, stopping as soon as
            // SkinManager reports night mode.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Night mode takes the stored brightness (16) as the colour.
        assertEquals(16, settings.getWindow().getStatusBarColor());
        assertEquals(16, main.getWindow().getStatusBarColor());

        main.findViewById(R.id.toolbar_settings_button).performClick();
        ShadowLooper.idleMainLooper();
        // Turning night mode off brings white back, checked at once with no waiting.
        main.findViewById(R.id.menu_night_mode_page1).performClick();
        assertEquals(Color.WHITE, settings.getWindow().getStatusBarColor());
    }
}
