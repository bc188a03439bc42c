/*
 * Drives MainActivity through a page's long-press menus and its downloads, with Robolectric
 * shadows standing in for the WebView host and the wallpaper service. openPage loads a url and
 * fires the page's start, title and finish callbacks by hand. longPress sets the hit-test result
 * and the href bundle the shadow returns, then hands back the popup's list, and tap finds an entry
 * by title and clicks it. download walks the storage permission grant and an optional network
 * confirm, then returns the newest DownloadManager request. Each step calls idle() so work posted
 * to the main looper has run before the asserts.
 */
package com.proj.sun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.proj.sun.ui.OpenSource;
import com.proj.sun.view.menu.MenuEntry;
import com.rlk.phoenix.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The long-press menu on a link, an image and the page, and downloads, from the app's start. The
 * picture comes from a server on 127.0.0.1 that the test starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PageMenuJobsTest.ShadowHrefWebView.class, PageMenuJobsTest.ShadowWallpaper.class})
public class PageMenuJobsTest {
    // Body the local test server sends for every path except /gone.png; the image test compares
    // the shared file's size with this length.
    static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);

    /** The host's part: the page answers requestFocusNodeHref; a "javascript:" load keeps the url. */
    @Implements(WebView.class)
    public static class ShadowHrefWebView extends ShadowWebView {
        /**
         * Shared by every press: longPress writes url and title into it, and requestFocusNodeHref
         * gives this same Bundle to the app's message, so values stay until a later press
         * overwrites them.
         */
        static Bundle href = new Bundle();

        /**
         * ShadowWebView records each loaded url as the page's url; dropping javascript: loads
         * keeps that record on the page that openPage loaded.
         */
        @Implementation
        protected void loadUrl(String url) {
            if (!url.startsWith("javascript:")) {
                super.loadUrl(url);
            }
        }

        /**
         * Answers at once: the message is filled and queued to its handler, which runs on the next
         * idle(), so callers idle before reading the menu.
         */
        @Implementation
        protected void requestFocusNodeHref(Message msg) {
            msg.setData(href);
            msg.sendToTarget();
        }
    }

    /** The host's wallpaper: Robolectric's own shadow needs a class this android-all lacks. */
    @Implements(WallpaperManager.class)
    public static class ShadowWallpaper {
        /**
         * Static so the test can read it after the app sets a wallpaper; null until setBitmap
         * runs.
         */
        static Bitmap wallpaper;

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            wallpaper = bitmap;
        }
    }

    // Runs main-looper work due within the next second; the helpers call it after each action so
    // posted callbacks, menus and toasts exist before the asserts.
    public static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Opens url in the current tab; the page starts, is titled "The page" and finishes. */
    public static WebView openPage(MainActivity main, String url) {
        main.getTabManager().getCurrentTab().loadUrl(url);
        idle();
        WebView view = (WebView) main.getTabManager().getCurrentTab().getWebView();
        // The shadow WebView fetches nothing and calls no client methods, so started, title and
        // finished are fired by hand to make the tab hold a loaded page titled for the later
        // asserts.
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "The page");
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        idle();
        return view;
    }

    /** A long press where the page hit-tests type/extra and reports url and title (src for images). */
    static ListView longPress(WebView view, int type, String extra, String url, String title) {
        // The hit-test result decides which menu the app builds; SRC_ANCHOR_TYPE is 7, IMAGE_TYPE
        // 5 and UNKNOWN_TYPE 0, which later calls pass as bare numbers.
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        // A null url or title is stored as a null value, so an image press clears what an earlier
        // link press left.
        ShadowHrefWebView.href.putString("url", url);
        ShadowHrefWebView.href.putString("title", title);
        view.performLongClick();
        idle();
        // Takes the newest popup the application shadow saw; if it is not showing, as after a
        // press the app ignores, the method returns null instead of a list.
        ListPopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        return menu.isShowing() ? menu.getListView() : null;
    }

    // Joins every entry's title with a trailing bar, so three entries A, B, C give "A|B|C|" and
    // asserts compare the whole menu order in one string.
    static String titles(ListView menu) {
        String out = "";
        for (int i = 0; i < menu.getCount(); i++) {
            out += ((MenuEntry) menu.getItemAtPosition(i)).getTitle() + "|";
        }
        return out;
    }

    static void tap(ListView menu, String title) {
        // Counts bars before the title's first match to get its index: for "Open in background"
        // the prefix "Open in new tab|" splits into two parts, so i is 1, and the first entry
        // gives an empty prefix and i 0. The -1 limit keeps the trailing empty part; a title
        // missing from the menu makes indexOf return -1 and substring throw.
        int i = titles(menu).substring(0, titles(menu).indexOf(title)).split("\\|", -1).length - 1;
        menu.performItemClick(null, i, i);
        idle();
    }

    // Polls up to 100 times, sleeping 50 ms and idling each round, so background work such as the
    // picture fetch gets about five seconds before the final assert fails.
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    // Sets a connected active network of the given type; the tests use Wi-Fi to save without a
    // confirm and mobile to get one.
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The user allows storage when asked (and says yes off Wi-Fi); the request DownloadManager got. */
    static DownloadManager.Request download(MainActivity main, boolean confirm) {
        // The app must have just asked for both storage permissions, in this order; otherwise the
        // assert fails here.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals("[android.permission.READ_EXTERNAL_STORAGE, android.permission.WRITE_EXTERNAL_STORAGE]", java.util.Arrays.toString(asked));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Grant codes 0 are PERMISSION_GRANTED; the result is delivered by hand since no system
        // prompt is shown under Robolectric.
        main.onRequestPermissionsResult(1, asked, new int[] {0, 0});
        idle();
        // A dialog must appear exactly when confirm is true; a dialog left from an earlier step
        // counts too, which is why the image test resets the dialog shadow before its Wi-Fi save.
        assertEquals(confirm, ShadowAlertDialog.getLatestAlertDialog() != null);
        if (confirm) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Returns the newest request DownloadManager recorded.
        return shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1);
    }

    @Test
    public void linkMenuOpensCopiesAndSharesTheLink() {
        // Each test starts its own MainActivity through AppStartTest.start().
        MainActivity main = AppStartTest.start();
        WebView view = openPage(main, "http://page.example/");
        String link = "http://link.example/a";
        ListView menu = longPress(view, WebView.HitTestResult.SRC_ANCHOR_TYPE, link, link, "Link text");
        assertEquals("Open in new tab|Open in background|Copy link text|Share link|", titles(menu));
        tap(menu, "Open in background");
        // The background open adds a second tab but leaves the first one current.
        assertEquals(2, main.getTabManager().getCount());
        assertEquals(0, main.getTabManager().getCurrentIndex());
        // A javascript: link and a press with no link at all both show no menu, so longPress
        // returns null.
        assertEquals(null, longPress(view, 7, "javascript:void(0)", "javascript:void(0)", "Nothing"));
        assertEquals(null, longPress(view, 7, null, null, null));
        tap(longPress(view, 7, link, link, "Link text"), "Copy link text");
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Link text", clip.getText().toString());
        assertEquals(main.getString(R.string.copylinktitle), ShadowToast.getTextOfLatestToast());
        tap(longPress(view, 7, link, link, "Link text"), "Share link");
        // Sharing goes through a chooser whose EXTRA_INTENT carries the send intent with the link
        // title and url in its text.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Link: Link text , Shared from Phoenix " + link, send.getStringExtra(Intent.EXTRA_TEXT));
        tap(longPress(view, 7, link, link, "Link text"), "Open in new tab");
        // Opening in a new tab adds a third tab, makes it current and tags it as opened from a
        // link.
        assertEquals(3, main.getTabManager().getCount());
        assertEquals(link, main.getTabManager().getCurrentTab().getUrl());
        assertEquals(OpenSource.FROM_LINK, main.getTabManager().getCurrentTab().getOpenSource());
    }

    @Test
    public void imageMenuSharesSetsWallpaperAndSavesOnWifiAtOnce() throws Exception {
        // Port 0 lets the system pick a free loopback port, read back when the image url is built;
        // backlog 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The root context answers every path with PNG; the longer /gone.png context wins for that
        // path and replies 404 with length -1, meaning no body.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, PNG.length);
            exchange.getResponseBody().write(PNG);
            exchange.close();
        });
        server.createContext("/gone.png", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        // The finally block stops the server even when an assert fails; stop(0) does not wait for
        // open exchanges.
        try {
            // Reports external storage as mounted before the app starts.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            MainActivity main = AppStartTest.start();
            WebView view = openPage(main, "http://page.example/");
            String img = "http://127.0.0.1:" + server.getAddress().getPort() + "/cat.png";
            // Image presses pass no url or title, so the href bundle holds nulls.
            ListView menu = longPress(view, WebView.HitTestResult.IMAGE_TYPE, img, null, null);
            assertEquals("Save image|Share image|Set as wallpaper|", titles(menu));
            tap(menu, "Share image");
            // The share completes only after the picture is fetched from the server, so the test
            // polls for the chooser.
            await(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // The shared file has exactly PNG.length bytes, so the whole body was written.
            assertEquals(PNG.length, new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length());
            // Swapping cat for gone points the press at the 404 context.
            tap(longPress(view, 5, img.replace("cat", "gone"), null, null), "Share image");
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message) != null);
            assertEquals(main.getString(R.string.network_error_shared_pic), ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message)).getText().toString());
            // The failed fetch starts no share.
            assertEquals(null, shadowOf(main).peekNextStartedActivity());

            tap(longPress(view, 5, img, null, null), "Set as wallpaper");
            await(() -> main.getString(R.string.wallpaper_set_success).equals(ShadowToast.getTextOfLatestToast()));
            assertNotNull(ShadowWallpaper.wallpaper);

            network(ConnectivityManager.TYPE_WIFI);
            // Clears the error dialog left by the failed share so download() sees no dialog on
            // Wi-Fi.
            ShadowAlertDialog.reset();
            tap(longPress(view, 5, img, null, null), "Save image");
            // On Wi-Fi the save goes straight to DownloadManager with the image url and a queued
            // toast.
            assertEquals(img, shadowOf(download(main, false)).getUri().toString());
            assertEquals("File add to Download quene", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void pageDownloadOffWifiAsksFirst() {
        MainActivity main = AppStartTest.start();
        WebView view = openPage(main, "http://page.example/");
        // On a mobile network the download has to be confirmed first.
        network(ConnectivityManager.TYPE_MOBILE);
        // Fires the page's download listener as the WebView would, with a Content-Disposition
        // naming report.pdf and a length of 10.
        shadowOf(view).getDownloadListener().onDownloadStart("http://page.example/get?id=1", "UA/1",
                "attachment; filename=\"report.pdf\"", "application/pdf", 10);
        DownloadManager.Request request = download(main, true);
        // The confirm dialog is still the latest one after its button is pressed, so its message
        // can be read.
        assertEquals(main.getString(R.string.dialog_save_pic), ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message)).getText().toString());
        assertEquals("http://page.example/get?id=1", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("report.pdf"));
        // The user agent handed to the listener is passed on as a request header.
        assertTrue(shadowOf(request).getRequestHeaders().toString().contains("UA/1"));

        // Without a file name from the server, the page's MIME type names the file.
        shadowOf(view).getDownloadListener().onDownloadStart("http://files.example/dl?id=7", "UA/1", null, "application/pdf", 10);
        request = download(main, true);
        // The name comes from the url path's last segment, dl, plus the extension for
        // application/pdf.
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/dl.pdf"));
        assertEquals("application/pdf", shadowOf(request).getMimeType());
    }

    @Test
    public void pageMenuCopiesLinkAddsToDesktopAndShowsPageInfo() {
        MainActivity main = AppStartTest.start();
        WebView view = openPage(main, "http://page.example/");
        // An unknown hit type gives the page menu, used again by the later presses with type 0.
        ListView menu = longPress(view, WebView.HitTestResult.UNKNOWN_TYPE, null, null, null);
        assertEquals("Copy link|Add to home screen|Page info|", titles(menu));
        tap(menu, "Copy link");
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link puts the page url, not a link, into the primary clip.
        assertEquals("http://page.example/", clip.getPrimaryClip().getItemAt(0).getText().toString());
        tap(longPress(view, 0, null, null, null), "Add to home screen");
        // The first recorded broadcast is the launcher's install-shortcut request, named by the
        // page title and opening the page url.
        Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("The page", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals("http://page.example/", ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getDataString());
        tap(longPress(view, 0, null, null, null), "Page info");
        // Page info shows the url and the title that openPage set.
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("http://page.example/", ((TextView) info.findViewById(R.id.address)).getText().toString());
        assertEquals("The page", ((TextView) info.findViewById(R.id.title)).getText().toString());
    }
}
