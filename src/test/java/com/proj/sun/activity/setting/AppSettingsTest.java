/*
 * Checks that changes made through SettingStore's AppSettings reach the web views the store tracks
 * and are also written to storage. track waits for the store's web configuration, then registers a
 * new WebView's settings through a WebSettingsAdapter built with its private constructor, so later
 * setter calls can be read back from the real WebSettings. The asserted pairs map text-size index
 * 0 to zoom 150, index 2 to 100 and index 4 to 50.
 */
package com.proj.sun.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.proj.a.webview.WebSettingsAdapter;
import com.proj.sun.activity.AppStartTest;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    // A web view's settings, tracked by the store SunApp built, as a tab's would be.
    private static WebSettings track(SettingStore store) throws Exception {
        // InitTask runs on an executor; its ready flag is static and stays set from a former test.
        while (store.webConfig == null) {
            // The loop has no upper bound; it spins until the executor has set webConfig.
            Thread.sleep(5);
        }
        WebSettings settings = new WebView(RuntimeEnvironment.getApplication()).getSettings();
        Constructor<WebSettingsAdapter> adapter =
                WebSettingsAdapter.class.getDeclaredConstructor(WebView.class, WebSettings.class);
        adapter.setAccessible(true);
        // The adapter is given a null WebView; the assertions only read the settings object it
        // wraps.
        store.configureWebView(adapter.newInstance(null, settings));
        return settings;
    }

    @Test
    public void changedSettingsAreKeptAndReachTrackedWebViews() throws Exception {
        SettingStore store = SettingStore.getInstance();
        WebSettings web = track(store);
        assertEquals(100, web.getTextZoom());
        assertTrue(web.getJavaScriptEnabled());
        assertTrue(web.getLoadsImagesAutomatically());

        store.settings.setTextSize(0);
        store.settings.setJavaScriptEnabled(false);
        store.settings.setNoImageModeIndex(1);

        assertEquals(150, web.getTextZoom());
        assertFalse(web.getJavaScriptEnabled());
        assertFalse(web.getLoadsImagesAutomatically());
        // A fresh AppSettings over the application reads the values back, showing the setters
        // stored them and did not only keep them in memory.
        AppSettings reread = new AppSettings(RuntimeEnvironment.getApplication());
        assertEquals(0, reread.getTextSize());
        assertFalse(reread.getJavaScriptEnabled());
        assertEquals(1, reread.getNoImageModeIndex());
    }

    @Test
    public void resetRestoresDefaults() throws Exception {
        // Runs the app start before the store is fetched; only its side effects are used here.
        AppStartTest.start();
        SettingStore store = SettingStore.getInstance();
        WebSettings web = track(store);
        store.settings.setTextSize(4);
        store.settings.setSlideToBackForward(false);
        store.setRotateMode(OrientationMode.KEEP_LANDSCAPE);
        store.setIncognitoMode(true);
        assertEquals(50, web.getTextZoom());

        // After the reset the tracked view is back at zoom 100, so reset pushes to tracked views
        // just as the setters do.
        store.resetSettings();

        assertEquals(2, store.settings.getTextSize());
        assertTrue(store.settings.getSlideToBackForward());
        assertEquals(OrientationMode.AS_SYSTEM, store.getRotateMode());
        assertFalse(store.isIncognitoMode());
        assertEquals(100, web.getTextZoom());
    }
}
