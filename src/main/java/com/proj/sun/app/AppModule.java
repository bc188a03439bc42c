/*
 * Supplies the application Context and a new WebViewWrapper-backed WebViewManager to the
 * component's factories.
 */
package com.proj.sun.app;

import android.content.Context;

import com.proj.webview.WebViewManager;
import com.proj.a.webview.WebViewFactory;
import com.proj.web.wrapper.WebViewWrapper;

public class AppModule {

    private final SunApp application;

    public AppModule(SunApp app) {
        this.application = app;
    }

    public final Context getContext() {
        return application.getApplicationContext();
    }

    /**
     * Static, so it needs no module instance; each call makes a new wrapper, and the component
     * gets sharing from its DoubleCheck wrapper.
     */
    public static WebViewManager provideClient() {
        return new WebViewWrapper(new WebViewFactory());
    }
}
