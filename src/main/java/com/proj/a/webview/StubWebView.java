/*
 * A FrameLayout that satisfies WebViewHost without any web engine, so subclasses such as ErrorView
 * can sit where a web view is expected. Most methods do nothing or return false, 0 or null. The
 * only state it keeps is a chrome client, a PageState and the last URL passed to loadUrl(String).
 * destroy clears the client and URL, but isDestroyed stays false. Many members are final, so
 * subclasses can only change the non-final ones, such as loadUrl, getTitle, destroy, onPause and
 * onResume.
 */
package com.proj.a.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.widget.FrameLayout;

import com.proj.webview.CertificateListener;
import com.proj.webview.PageState;
import com.proj.webview.ScrollListener;
import com.proj.webview.WebSettingsSetter;
import com.proj.webview.WebViewChromeClient;
import com.proj.webview.WebViewDrawListener;
import com.proj.webview.WebViewHost;

import java.util.Map;

public class StubWebView extends FrameLayout implements WebViewHost {
    /**
     * Set only through setChromeClient; unlike ProjWebView, getChromeClient returns null until
     * then, and LoadUrlRunnable checks for that.
     */
    private WebViewChromeClient client;
    /**
     * One PageState per instance, returned by getState for the host's whole life.
     */
    PageState history;
    /**
     * Holds the last loadUrl(String) argument and becomes null after destroy.
     */
    private String url;


    public StubWebView(Context context) {
        super(context);
        url = "";
        history = new PageState();
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public boolean isHomePage() {
        return false;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public void findNext(boolean forward) {

    }

    @Override
    public void findAllAsync(String find) {

    }

    @Override
    public void setMapTrackballToArrowKeys(boolean setMap) {

    }

    @Override
    public void destroy() {
        client = null;
        url = null;
    }

    @Override
    public final boolean isDestroyed() {
        // Final and always false, even after destroy has run.
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public final void setChromeClient(WebViewChromeClient client) {
        this.client = client;
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {

    }

    @Override
    public final WebViewChromeClient getChromeClient() {
        return client;
    }

    @Override
    public void loadUrl(String url) {
        // Only records the URL for getUrl; nothing is loaded or shown.
        this.url = url;
    }

    @Override
    public void reload() {

    }

    @Override
    public void stopLoading() {
        // The only effect of stopping is to notify the client's onRequestFocus, and only when a
        // client is set.
        if (client != null) {
            client.onRequestFocus(this);
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getTitle() {
        // Null title; ErrorView overrides this to return its error title.
        return null;
    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public Bitmap getFavicon() {
        return null;
    }
    @Override
    public final int getEngineContentWidth() {
        return 0;
    }

    @Override
    public boolean canGoBack() {
        return false;
    }
    @Override
    public boolean canGoBackOrForward(int steps) {
        return false;
    }

    @Override
    public boolean canGoForward() {
        return false;
    }

    @Override
    public boolean toggleHomePage(int ignored) {
        return false;
    }

    @Override
    public void goBack() {

    }

    @Override
    public void goForward() {

    }

    @Override
    public final void stopScroll() {

    }

    @Override
    public final int contentToViewY(int contentY) {
        return 0;
    }

    @Override
    public void clearView() {

    }

    @Override
    public boolean pageDown(boolean bottom) {
        return false;
    }

    @Override
    public boolean pageUp(boolean top) {
        return false;
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {

    }

    @Override
    public final WebSettingsSetter getSettingsSetter() {
        // Returns null, so callers that configure settings through a host have to check for it.
        return null;
    }

    @Override
    public void removeJavascriptInterface(String interfaceName) {

    }

    @Override
    public final PageState getState() {
        return history;
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {

    }

    @Override
    public final int getSecurityLevel() {
        // Security level 0 is also what ProjWebView.getSecurityLevel returns for plain HTTP.
        return 0;
    }

    @Override
    public final void setPageBackgroundColor(int color) {

    }

    @Override
    public final int getTitleHeight() {
        return 0;
    }

    @Override
    public final String getOriginalUrl() {
        return null;
    }

    @Override
    public final void loadBaseUrl(String url) {

    }

    @Override
    public Picture capturePicture() {
        return null;
    }

    @Override
    public void pauseTimers() {

    }

    @Override
    public void resumeTimers() {

    }

    @Override
    public void freeMemory() {

    }

    @Override
    public final void setLoadMode(int mode, String url) {

    }

    @Override
    public final void markForwardLimit(boolean ignored) {

    }

    @Override
    public final void setCertificateListener(CertificateListener listener) {

    }

    @Override
    public WebBackForwardList saveState(Bundle outState) {
        // saveState and restoreState both return null and keep nothing from the bundle.
        return null;
    }

    @Override
    public WebBackForwardList restoreState(Bundle inState) {
        return null;
    }

    @Override
    public final boolean isPaused() {
        return false;
    }

    @Override
    public final void stopAudioPlay() {

    }

    /**
     * Unlike the one-argument overload, this does not even record the URL.
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {

    }

    @Override
    public boolean canScrollVerticallyBy(int amount) {
        return false;
    }

    @Override
    public final void setDrawListener(WebViewDrawListener listener) {

    }

    @Override
    public int computeVerticalScrollRange() {
        // Widens View's protected method to public while keeping FrameLayout's computation;
        // computeVerticalScrollOffset below does the same.
        return super.computeVerticalScrollRange();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    public final void setScrollListener(ScrollListener listener) {

    }



}
