/*
 * Plays a page's requests for dialogs and hand-offs as calls on its web view's clients, after a
 * full app start. Stub auth and SSL handlers and lambda callbacks write each answer into one
 * shared list, whose text is then checked in order. Dialog buttons are clicked on the latest alert
 * and the looper drained. Permission requests are answered through the activity's result method,
 * with a helper that also grants the permission. Two shadows make the engine's file-list parsing
 * and a start-if-needed visible to the test.
 */
package com.proj.sun.ui;

import static com.proj.sun.activity.PageMenuJobsTest.idle;
import static com.proj.sun.activity.PageMenuJobsTest.openPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.proj.sun.activity.AppStartTest;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.model.Toggle;
import com.rlk.phoenix.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The dialogs and hand-offs a page asks for, played as the page's callbacks from the app's start:
 * sign-in, location, SSL warning, file upload, fullscreen video, new windows and other apps' links.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebDialogJobsTest.ShadowFileChooserParams.class, WebDialogJobsTest.ShadowLaunchingActivity.class})
public class WebDialogJobsTest {
    /** The host's part: the web engine turns a picker's result into the page's file list. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        /**
         * One-element array holding the picked uri on RESULT_OK with data, null otherwise.
         */
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            return resultCode == Activity.RESULT_OK && data != null ? new Uri[] {data.getData()} : null;
        }
    }

    /** The system's part: a start asked for only if needed is recorded like any other start. */
    @Implements(Activity.class)
    public static class ShadowLaunchingActivity extends ShadowActivity {
        @RealObject Activity realActivity;

        /**
         * Routed into startActivity so the shadow records it and getNextStartedActivity can return
         * it; true reports the start as made.
         */
        @Implementation
        protected boolean startActivityIfNeeded(Intent intent, int requestCode) {
            realActivity.startActivity(intent);
            return true;
        }
    }

    // Shared log for all handlers and callbacks in a test; the asserts compare its whole text, so
    // order matters.
    final List<String> calls = new ArrayList<>();

    class Auth extends HttpAuthHandler {
        @Override public void proceed(String name, String password) { calls.add("proceed " + name + "/" + password); }
        @Override public void cancel() { calls.add("cancel"); }
    }

    class Ssl extends SslErrorHandler {
        @Override public void proceed() { calls.add("proceed"); }
        @Override public void cancel() { calls.add("cancel"); }
    }

    // Counts Toggle events posted on the default EventBus while registered.
    public static class Toggles {
        public int count;
        @Subscribe public void on(Toggle toggle) { count++; }
    }

    // Clicks a button on the most recent alert, then idles so work the click posted has run.
    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    // Draws the decor view three times, idling after each, so work tied to drawing and layout
    // settles before the checks.
    static void frames(MainActivity main) {
        View decor = main.getWindow().getDecorView();
        for (int i = 0; i < 3; i++, idle()) {
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    // Checks the first permission asked for is the expected one, grants it in the shadow app, then
    // reports request code 1 with result 0, the granted value.
    static void grant(MainActivity main, String permission) {
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(permission, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        main.onRequestPermissionsResult(1, asked, new int[] {0});
        idle();
    }

    @Test
    public void signInTrimsOrCancelsAndLocationAsksThenAllowsOrDenies() {
        MainActivity main = AppStartTest.start();
        WebView view = openPage(main, "http://site.example/");
        shadowOf(view).getWebViewClient().onReceivedHttpAuthRequest(view, new Auth(), "site.example", "realm");
        // The custom area holds a group whose first two children are the name and password fields;
        // the padded input is expected to proceed trimmed as bob/secret.
        ViewGroup fields = (ViewGroup) ((ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.custom)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("  bob ");
        ((EditText) fields.getChildAt(1)).setText(" secret  ");
        click(DialogInterface.BUTTON_POSITIVE);
        shadowOf(view).getWebViewClient().onReceivedHttpAuthRequest(view, new Auth(), "site.example", "realm");
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[proceed bob/secret, cancel]", calls.toString());

        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        // The first prompt asks for fine location first; after the grant, positive allows with
        // retain true. The second prompt needs no new grant and negative denies, still with retain
        // true.
        chrome.onGeolocationPermissionsShowPrompt("http://site.example", (origin, allow, retain) -> calls.add(origin + " " + allow + " " + retain));
        grant(main, Manifest.permission.ACCESS_FINE_LOCATION);
        click(DialogInterface.BUTTON_POSITIVE);
        chrome.onGeolocationPermissionsShowPrompt("http://site.example", (origin, allow, retain) -> calls.add(origin + " " + allow + " " + retain));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[proceed bob/secret, cancel, http://site.example true true, http://site.example false true]", calls.toString());
    }

    @Test
    public void sslWarningContinuesShowsCertificateOrGoesBackAndUploadAsksCameraFirst() {
        MainActivity main = AppStartTest.start();
        WebView view = openPage(main, "https://bad.example/");
        // Good then bad in history so a go-back has somewhere to go.
        shadowOf(view).pushEntryToHistory("https://good.example/");
        shadowOf(view).pushEntryToHistory("https://bad.example/");
        SslError error = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("CN=bad", "CN=ca", new Date(0), new Date()), "https://bad.example/");
        shadowOf(view).getWebViewClient().onReceivedSslError(view, new Ssl(), error);
        assertEquals(main.getString(R.string.ssl_warnings_header), ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message)).getText().toString());
        // Positive proceeds; neutral opens the certificate dialog without answering the handler,
        // as the log shows only proceed then cancel; negative cancels and goes back once.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[proceed]", calls.toString());
        shadowOf(view).getWebViewClient().onReceivedSslError(view, new Ssl(), error);
        click(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(main.getString(R.string.ssl_certificate), ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alertTitle)).getText().toString());
        shadowOf(view).getWebViewClient().onReceivedSslError(view, new Ssl(), error);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[proceed, cancel]", calls.toString());
        assertEquals(1, shadowOf(view).getGoBackInvocations());

        List<Uri[]> denied = new ArrayList<>();
        // A denied result (-1) for the permission the chooser asked for answers the page with
        // null, logged as "[null]".
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, denied::add, null);
        main.onRequestPermissionsResult(1, shadowOf(main).getLastRequestedPermission().requestedPermissions, new int[] {-1});
        assertEquals("[null]", denied.toString());
        List<Uri> chosen = new ArrayList<>();
        // After camera is granted, a chooser is started for result; returning RESULT_OK with a
        // content uri hands that uri to the page through parseResult.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> chosen.addAll(Arrays.asList(uris)), null);
        grant(main, Manifest.permission.CAMERA);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://files/1");
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals("[" + file + "]", chosen.toString());
    }

    @Test
    public void videoGoesFullscreenAndBackWhileWindowsAndOtherAppsLinksLeaveThePage() {
        MainActivity main = AppStartTest.start();
        Tab tab = main.getTabManager().getCurrentTab();
        WebView view = openPage(main, "http://site.example/");
        Toggles toggles = new Toggles();
        EventBus.getDefault().register(toggles);
        View video = new View(main);
        // The video is wrapped in a box added to the decor view and the page view goes invisible;
        // hiding removes the box, shows the page again and calls the page's hide callback. Show
        // and hide together post two Toggle events.
        shadowOf(view).getWebChromeClient().onShowCustomView(video, () -> calls.add("hidden"));
        View box = (View) video.getParent();
        assertSame(main.getWindow().getDecorView(), box.getParent());
        assertEquals(View.INVISIBLE, view.getVisibility());
        shadowOf(view).getWebChromeClient().onHideCustomView();
        assertNull(box.getParent());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("[hidden]", calls.toString());
        assertEquals(2, toggles.count);

        // The transport rides in the message; after onCreateWindow returns true and the looper
        // idles, it holds the new window's view.
        WebView.WebViewTransport transport = view.new WebViewTransport();
        Message created = Message.obtain(main.getHandler(), 0, transport);
        assertTrue(shadowOf(view).getWebChromeClient().onCreateWindow(view, false, true, created));
        idle();
        WebView popup = transport.getWebView();
        // The popup's load is played through its own clients; after the frames the tab shows the
        // popup and the url bar shows its title.
        shadowOf(popup).getWebViewClient().onPageStarted(popup, "http://site.example/new", null);
        shadowOf(popup).getWebChromeClient().onReceivedTitle(popup, "New window");
        shadowOf(popup).getWebChromeClient().onProgressChanged(popup, 100);
        shadowOf(popup).getWebViewClient().onPageFinished(popup, "http://site.example/new");
        frames(main);
        assertSame(popup, tab.getWebView());
        assertEquals("New window", ((TextView) main.findViewById(R.id.url_bar)).getText().toString());
        // Back closes the popup and the tab shows the opener again.
        main.onBackPressed();
        frames(main);
        assertSame(view, tab.getWebView());
        // The opener's title as Robolectric's WebView reports it: its url.
        assertEquals("http://site.example/", ((TextView) main.findViewById(R.id.url_bar)).getText().toString());

        List<String> out = new ArrayList<>();
        for (String url : new String[] {"tel:123", "rtsp://media.example/v", "intent://scan/#Intent;scheme=zxing;package=com.example.scan;end"}) {
            assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, url));
            Intent sent = shadowOf(main).getNextStartedActivity();
            out.add(sent.getAction() + " " + sent.getDataString());
        }
        assertEquals("[android.intent.action.VIEW tel:123, android.intent.action.VIEW rtsp://media.example/v, android.intent.action.VIEW zxing://scan/]", out.toString());
        // A typed rtsp url is handed off the same way; the null check makes a missing start fail
        // as an unequal string rather than a crash.
        idle();
        main.getUrlInput().loadUrl("rtsp://media.example/v", 1);
        Intent typed = shadowOf(main).getNextStartedActivity();
        assertEquals("android.intent.action.VIEW rtsp://media.example/v", typed == null ? null : typed.getAction() + " " + typed.getDataString());
    }
}
