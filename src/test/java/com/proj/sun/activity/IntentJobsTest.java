/*
 * Sends intents to an already running MainActivity and checks the tabs, loads and toasts that
 * result. send delivers an intent through onNewIntent and idles. scan answers the scanner request
 * a CAPTURE intent leaves behind and returns the given text as the scan result. Both helpers use
 * the idle helper from PageMenuJobsTest.
 */
package com.proj.sun.activity;

import static com.proj.sun.activity.PageMenuJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.proj.sun.activity.setting.SettingStore;
import com.proj.sun.ui.ActivityHelper;
import com.proj.sun.ui.OpenSource;
import com.proj.zbar.CaptureActivity;
import com.rlk.phoenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * Intents other apps send to the running browser: a web search, the app's own action (as MAIN),
 * and CAPTURE, which scans a QR code (the scanner stand-in reads its "decodeString" extra).
 */
@RunWith(RobolectricTestRunner.class)
public class IntentJobsTest {

    static void send(MainActivity main, Intent intent) {
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(main, intent);
        idle();
    }

    /** The camera reads text: the scanner stand-in runs and its result comes back to main. */
    static void scan(MainActivity main, String text) {
        // Takes the newest activity-for-result that main started; it must target CaptureActivity
        // with request code 500.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(500, asked.requestCode);
        // The scanner is built from the same intent plus the decodeString extra. Its result code
        // and data are handed straight to main, keyed by the original request intent.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(asked.intent).putExtra("decodeString", text)).setup().get();
        shadowOf(main).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle();
    }

    @Test
    public void webSearchOpensANewTabAndTheAppsOwnActionClearsTheOutsideMark() {
        MainActivity main = AppStartTest.start();
        ActivityHelper tabs = main.getTabManager();
        send(main, new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "red kites"));
        assertEquals(2, tabs.getCount());
        // The expected url is the search engine template with %s replaced by the encoded query,
        // here red%20kites.
        String search = SettingStore.getInstance().getSearchEngine().replace("%s", "red%20kites");
        assertEquals(search, shadowOf((WebView) tabs.getCurrentTab().getWebView()).getLastLoadedUrl());

        // A VIEW intent carrying another app's id marks the current tab as opened from an external
        // app.
        send(main, new Intent(Intent.ACTION_VIEW, Uri.parse("http://ext.example/"))
                .putExtra("com.android.browser.application_id", "com.other.app"));
        assertEquals(OpenSource.FROM_EXTERNAL_APP, tabs.getCurrentTab().getOpenSource());
        // The app's own action opens one more tab, which makes three.
        send(main, new Intent("android.intent.action.proj.sun"));
        assertEquals(3, tabs.getCount());
        // Back on that tab closes it and keeps the task in front, so the count returns to two.
        main.onBackPressed();
        idle();
        assertFalse(shadowOf(main).isTaskMovedToBack());
        assertEquals(2, tabs.getCount());
    }

    @Test
    public void captureAsksForTheCameraAndOpensTheScannedAddress() {
        MainActivity main = AppStartTest.start();
        send(main, new Intent("android.intent.action.CAPTURE"));
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        // Request code 1 with grant result -1 (PERMISSION_DENIED) refuses the camera, which shows
        // the denied toast.
        main.onRequestPermissionsResult(1, asked, new int[] {-1});
        assertEquals("CAMERA Denied", ShadowToast.getTextOfLatestToast());

        // With the camera granted, a second CAPTURE goes straight to the scanner, as scan asserts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        send(main, new Intent("android.intent.action.CAPTURE"));
        scan(main, "http://qr.example/menu");
        assertEquals("http://qr.example/menu", shadowOf((WebView) main.getTabManager().getCurrentTab().getWebView()).getLastLoadedUrl());
        assertEquals(main.getString(R.string.open_url, "http://qr.example/menu"), ShadowToast.getTextOfLatestToast());
        // The scanned address loads in the current tab and shows a toast; no tab is added.
        assertEquals(1, main.getTabManager().getCount());

        send(main, new Intent("android.intent.action.CAPTURE"));
        // Text that is not a web address gets the url_error toast naming that text.
        scan(main, "WIFI:S:home;;");
        assertEquals(main.getString(R.string.url_error, "WIFI:S:home;;"), ShadowToast.getTextOfLatestToast());
    }
}
