/*
 * Forwards WebViewClient callbacks to the ProjWebView's client, falling back to the super method
 * or doing nothing when client is null. Page start and finish also update the ProjWebView's load
 * flags and post RequestConfig events on the default EventBus carrying the URL as endpoint.
 * shouldOverrideUrlLoading decides whether a navigation goes to the client or takes the default
 * path, using the URL scheme, the load mode, and the time since lastTouchTime. After it hands a
 * URL to the client it resets lastTouchTime and isImageLink, so one touch is counted only once.
 */
package com.proj.a.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.proj.sun.model.RequestConfig;
import com.proj.webview.LoadMode;

import org.greenrobot.eventbus.EventBus;

final class WebClientAdapter extends WebViewClient {
    final ProjWebView webView;

    WebClientAdapter(ProjWebView webview) {
        webView = webview;
    }

    @Override
    public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
        // Page start sets isRedirect false, isFirstLoad false and isLoadPending true;
        // onPageFinished sets isRedirect true and isLoadPending false.
        webView.isRedirect = false;
        webView.isFirstLoad = false;
        webView.isLoadPending = true;
        if (webView.client != null)
            webView.client.onPageStarted(webView, url);
        // The start event is posted with retries 1 and the URL as endpoint, even when no client is
        // set.
        EventBus.getDefault().post(new RequestConfig(webView).setRetries(1).setEndpoint(url));
    }

    @Override
    public final void onScaleChanged(WebView webview, float oldScale, float newScale) {
        super.onScaleChanged(webview, oldScale, newScale);
    }

    @Override
    public final void onPageFinished(WebView webview, String url) {
        webView.isRedirect = true;
        webView.isLoadPending = false;
        if (webView.client != null)
            webView.client.onPageFinished(webView, url);
        // While isLinkPressed is set, a finished load does not record currentLink, does not set
        // isFirstLoad and posts no event.
        if (!webView.isLinkPressed) {
            webView.isFirstLoad = true;
            webView.currentLink = url;
            EventBus.getDefault().post((new RequestConfig(webView)).setRetries(2).setEndpoint(url));
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
        boolean overridden = true;
        long now = System.currentTimeMillis();
        if (!url.contains("jsmcc://")) {
            // When lastTouchTime is Long.MAX_VALUE, this difference is negative, so both
            // touch-time checks below fail.
            long sinceTouch = now - webView.lastTouchTime;
            if (url != null) {
                String scheme = Uri.parse(url).getScheme();
                // The rtsp, tel, wtai and intent schemes go straight to the client only when one
                // is set; with no client they fall through to the rules below.
                if (scheme != null && (scheme.equalsIgnoreCase("rtsp") || scheme.equalsIgnoreCase("tel")
                        || scheme.equalsIgnoreCase("wtai") || scheme.equalsIgnoreCase("intent")) && webView.client != null) {
                    // Setting lastTouchTime to Long.MAX_VALUE makes later sinceTouch values
                    // negative, so this touch cannot mark another navigation.
                    webView.lastTouchTime = Long.MAX_VALUE;
                    webView.isImageLink = false;
                    return webView.client.shouldOverrideUrlLoading(webView, url);
                }
            }
            // Outside FULL mode, every URL calls setLoadMode(0, url); in FULL mode, only URLs that
            // are not https, data or about switch to SIMPLE.
            if (webView.loadState != LoadMode.FULL) {
                webView.setLoadMode(0, url);
            } else if (!URLUtil.isHttpsUrl(url) && !URLUtil.isDataUrl(url) && !URLUtil.isAboutUrl(url))
                webView.setLoadMode(LoadMode.SIMPLE, null);
            // A navigation soon after a touch on a hit-tested target is handed to the client
            if (sinceTouch < 10000L && Build.VERSION.SDK_INT <= 15) {
                // Only on SDK 15 and below, and within 10 seconds of the touch, a hit test that is
                // a link with non-null extra data sets isImageLink.
                WebView.HitTestResult hitTestResult = webview.getHitTestResult();
                if ((hitTestResult != null ? webView.isLinkResult(hitTestResult) : false)
                        && hitTestResult.getExtra() != null)
                    webView.isImageLink = true;
            }
            // A navigation from 1 to 999 ms after a touch also sets isImageLink; a touch 400 ms
            // earlier qualifies, but one 1200 ms earlier does not.
            if (!webView.isImageLink && sinceTouch < 1000L && sinceTouch > 0L)
                webView.isImageLink = true;
            // With no client the method returns false, so the WebView loads the URL itself.
            if (webView.client != null) {
                if (!webView.isImageLink) {
                    webView.client.onDefaultUrlLoading();
                    // The client is notified through onDefaultUrlLoading, and then the platform
                    // default gives the result.
                    overridden = super.shouldOverrideUrlLoading(webView, url);
                } else {
                    // The touch state is reset before the client decides, so the next navigation
                    // starts without this touch.
                    webView.lastTouchTime = Long.MAX_VALUE;
                    webView.isImageLink = false;
                    overridden = webView.client.shouldOverrideUrlLoading(webView, url);
                }
            } else {
                overridden = false;
            }
        }
        return overridden;
    }

    @Override
    public final void onLoadResource(WebView webview, String url) {
    }

    @Override
    public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
        // -10 is WebViewClient.ERROR_UNSUPPORTED_SCHEME, the error for a URL whose scheme the
        // WebView cannot load.
        if (errorCode == -10) {
            Uri uri = Uri.parse(failingUrl);
            // A failing taobao URL is opened in an external app as a BROWSABLE VIEW intent; if no
            // activity handles it, the exception is ignored and the error still reaches the
            // client.
            if (uri.getScheme().equalsIgnoreCase("taobao")) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.putExtra("com.android.browser.application_id", webView.getContext().getPackageName());
                    webView.getContext().startActivity(intent);
                } catch (ActivityNotFoundException activitynotfoundexception) {
                }
            }
        }
        if (webView.client != null) {
            // The client receives only the failing URL; the error code and description are not
            // passed on.
            webView.client.onReceivedError(webView, failingUrl);
            return;
        } else {
            return;
        }
    }

    @Override
    public final boolean shouldOverrideKeyEvent(WebView webview, KeyEvent keyevent) {
        // With a client set, its onInterceptKey alone decides whether the WebView skips the key.
        if (webView.client != null)
            return webView.client.onInterceptKey(keyevent);
        else
            return super.shouldOverrideKeyEvent(webview, keyevent);
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView webview, HttpAuthHandler httpauthhandler, String host, String realm) {
        if (webView.client != null) {
            webView.client.onReceivedHttpAuthRequest(httpauthhandler);
            return;
        } else {
            super.onReceivedHttpAuthRequest(webview, httpauthhandler, host, realm);
            return;
        }
    }

    @Override
    public final void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror) {
        if (webView.client != null) {
            webView.client.onReceivedSslError(webView, sslerrorhandler, sslerror);
            return;
        } else {
            super.onReceivedSslError(webview, sslerrorhandler, sslerror);
            return;
        }
    }

    @Override
    public final void onFormResubmission(WebView webview, Message dontResend, Message resend) {
        if (webView.client != null) {
            // The client receives only the dontResend message; the resend message is not passed
            // on.
            webView.client.onFormResubmission(dontResend);
            return;
        } else {
            super.onFormResubmission(webview, dontResend, resend);
            return;
        }
    }
}
