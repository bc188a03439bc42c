/*
 * Forwards WebSettingsSetter calls to one WebSettings instance, passing most arguments through
 * unchanged. Several setters ignore their argument and write a fixed value. App cache, database,
 * DOM storage, file access, built-in zoom and smooth transition are always enabled. Content access
 * and light touch are always disabled, and the font sizes are fixed. The WebView passed to the
 * constructor is not kept. ProjWebView builds one instance lazily in getSettingsSetter and reuses
 * it afterwards.
 */
package com.proj.a.webview;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.proj.webview.WebSettingsSetter;

public final class WebSettingsAdapter implements WebSettingsSetter {
    /**
     * The only state; every setter writes straight through to it, so it must be non-null before
     * any setter runs.
     */
    private WebSettings settings;

    WebSettingsAdapter(WebView holder, WebSettings settings) {
        this.settings = settings;
    }

    @Override
    public void setAppCacheEnabled(boolean ignored) {
        // Always true: the app cache cannot be turned off through this adapter.
        settings.setAppCacheEnabled(true);
    }

    @Override
    public void setAppCacheMaxSize(long appCacheMaxSize) {
        // The size is passed on unchanged, so any limit checks are left to WebSettings.
        settings.setAppCacheMaxSize(appCacheMaxSize);
    }

    @Override
    public void setAppCachePath(String path) {
        settings.setAppCachePath(path);
    }

    @Override
    public void setDatabaseEnabled(boolean ignored) {
        // Always true: databases cannot be turned off through this adapter.
        settings.setDatabaseEnabled(true);
    }

    @Override
    public void setDatabasePath(String path) {
        settings.setDatabasePath(path);
    }

    @Override
    public void setGeolocationDatabasePath(String path) {
        settings.setGeolocationDatabasePath(path);
    }

    @Override
    public void setDomStorageEnabled(boolean ignored) {
        // Always true: DOM storage cannot be turned off through this adapter.
        settings.setDomStorageEnabled(true);
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean allow) {
        settings.setJavaScriptCanOpenWindowsAutomatically(allow);
    }

    @Override
    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    @Override
    public void setUserAgentString(String userAgent) {
        settings.setUserAgentString(userAgent);
    }

    /**
     * The argument is ignored; the default font size is always 16.
     */
    @Override
    public void setDefaultFontSize(int ignored) {
        settings.setDefaultFontSize(16);
    }

    /**
     * The argument is ignored; the fixed font size is always 13.
     */
    @Override
    public void setDefaultFixedFontSize(int ignored) {
        settings.setDefaultFixedFontSize(13);
    }

    @Override
    public void setAllowContentAccess(boolean ignored) {
        // Always false: content access stays off even when true is passed.
        settings.setAllowContentAccess(false);
    }

    @Override
    public void setAllowFileAccess(boolean ignored) {
        // Always true: file access stays on even when false is passed.
        settings.setAllowFileAccess(true);
    }

    @Override
    public void setDefaultZoom(WebSettings.ZoomDensity zoomDensity) {
        settings.setDefaultZoom(zoomDensity);
    }

    @Override
    public void setBuiltInZoomControls(boolean ignored) {
        // Built-in zoom is forced on, while showing the on-screen controls still follows
        // setDisplayZoomControls.
        settings.setBuiltInZoomControls(true);
    }

    @Override
    public void setDisplayZoomControls(boolean enabled) {
        settings.setDisplayZoomControls(enabled);
    }

    @Override
    public void setGeolocationEnabled(boolean enabled) {
        settings.setGeolocationEnabled(enabled);
    }

    @Override
    public void setDefaultTextEncodingName(String encoding) {
        settings.setDefaultTextEncodingName(encoding);
    }

    @Override
    public void setPluginState(WebSettings.PluginState pluginState) {
        settings.setPluginState(pluginState);
    }

    @Override
    public void setLightTouchEnabled(boolean ignored) {
        // Always false: light touch stays off whatever is passed.
        settings.setLightTouchEnabled(false);
    }

    @Override
    public void setLayoutAlgorithm(WebSettings.LayoutAlgorithm algorithm) {
        settings.setLayoutAlgorithm(algorithm);
    }

    @Override
    public void setLoadsImagesAutomatically(boolean load) {
        settings.setLoadsImagesAutomatically(load);
    }

    @Override
    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    @Override
    public void setEnableSmoothTransition(boolean ignored) {
        // Always true: smooth transitions stay on whatever is passed.
        settings.setEnableSmoothTransition(true);
    }

    @Override
    public void setSupportMultipleWindows(boolean support) {
        settings.setSupportMultipleWindows(support);
    }

    @Override
    public void setSaveFormData(boolean save) {
        settings.setSaveFormData(save);
    }

    @Override
    public void setSavePassword(boolean save) {
       // Unlike the fixed setters, the form-data and password flags pass through as given.
       settings.setSavePassword(save);
    }

    /**
     * Fixed value of 1 whatever is passed.
     */
    @Override
    public void setMinimumFontSize(int ignored) {
        settings.setMinimumFontSize(1);
    }

    @Override
    public void setMinimumLogicalFontSize(int ignored) {
       // Fixed at 1 whatever is passed, matching setMinimumFontSize.
       settings.setMinimumLogicalFontSize(1);
    }

    /**
     * The percentage goes straight to WebSettings.setTextZoom, so 100 means unscaled text.
     */
    @Override
    public void setTextZoom(int percent) {
        settings.setTextZoom(percent);
    }
}
