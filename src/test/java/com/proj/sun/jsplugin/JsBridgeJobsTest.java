/*
 * Plays the calls a page's script makes on the bridge objects the app hands each web view. After
 * the app starts and a page opens, the shadow's map gives back every object the view was given,
 * found by class. Each call runs on its own thread and is then drained through the main looper
 * before the checks. The checks cover history moves, the two load reports and the sliding flag.
 */
package com.proj.sun.jsplugin;

import static com.proj.sun.activity.PageMenuJobsTest.idle;
import static com.proj.sun.activity.PageMenuJobsTest.openPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.webkit.WebView;

import com.proj.sun.activity.AppStartTest;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.ui.Tab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * The page's script calls on the JS bridges every web page gets, played from another thread as a
 * page's script runs. Without the native library the bridge names and scripts are hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsBridgeJobsTest.ShadowScriptWebView.class)
public class JsBridgeJobsTest {
    /** The host's part: the page sees each object a web view was given, whatever its name. */
    @Implements(WebView.class)
    public static class ShadowScriptWebView extends ShadowWebView {
        /**
         * Keyed by class so the test can fetch a bridge by type without knowing the name it was
         * added under; a second object of the same class replaces the first.
         */
        final Map<Class<?>, Object> given = new HashMap<>();

        @Implementation
        protected void addJavascriptInterface(Object object, String name) {
            // Recorded before calling super, so the stock shadow still answers
            // getJavascriptInterface by name, which the check on "sunHtmlProxy" relies on.
            given.put(object.getClass(), object);
            super.addJavascriptInterface(object, name);
        }
    }

    /**
     * Runs the script on a fresh thread and joins it, as page script calls arrive off the main
     * thread; the idle afterwards runs whatever the call posted to the main looper, else the
     * asserts would see the state before it.
     */
    static void fromPage(Runnable script) throws InterruptedException {
        Thread page = new Thread(script);
        page.start();
        page.join();
        idle();
    }

    @Test
    public void pageScriptsMoveTheTabReportLoadsAndTrackSliding() throws Exception {
        MainActivity main = AppStartTest.start();
        Tab tab = main.getTabManager().getCurrentTab();
        WebView view = openPage(main, "http://site.example/2");
        Map<Class<?>, Object> given = ((ShadowScriptWebView) Shadow.extract(view)).given;
        assertTrue(shadowOf(view).getJavascriptInterface("sunHtmlProxy") instanceof WebJsBridge);
        HistoryJsInterface history = (HistoryJsInterface) given.get(HistoryJsInterface.class);
        shadowOf(view).pushEntryToHistory("http://site.example/1");
        shadowOf(view).pushEntryToHistory("http://site.example/2");
        // Two back calls and one forward call reach the view: navGo("-1") is expected to count as
        // a back move, giving goBack 2 and goForward 1.
        fromPage(history::navBack);
        fromPage(history::navForward);
        fromPage(() -> history.navGo("-1"));
        assertEquals(2, shadowOf(view).getGoBackInvocations());
        assertEquals(1, shadowOf(view).getGoForwardInvocations());

        PageJsInterface page = (PageJsInterface) given.get(PageJsInterface.class);
        // The page start comes first and pageReady is forced to false, so the next assert proves
        // onDOMContentLoaded set it rather than an earlier load.
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://site.example/3", null);
        setField(tab, "pageReady", false);
        fromPage(() -> page.onDOMContentLoaded("0"));
        assertEquals(true, getField(tab, "pageReady"));
        fromPage(() -> page.onWindowLoaded("0"));
        assertTrue(tab.pageFinished);

        SlideJsInterface slide = (SlideJsInterface) given.get(SlideJsInterface.class);
        // Called on the test thread with no idle, so the sliding flag is expected to flip at once
        // on move and clear on end.
        slide.move();
        assertEquals(true, getField(tab.getWebView().getState(), "sliding"));
        slide.end();
        assertEquals(false, getField(tab.getWebView().getState(), "sliding"));
    }
}
