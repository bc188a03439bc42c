package com.proj.web.wrapper;

import android.app.Activity;
import android.content.Context;

import com.proj.a.errorpage.ErrorView;
import com.proj.sun.activity.DownloadPermissionHelper;
import com.proj.sun.activity.setting.SettingStore;
import com.proj.sun.app.SunApp;
import com.proj.sun.jsplugin.JsPluginManager;
import com.proj.webview.WebSettingsSetter;
import com.proj.webview.WebViewHost;
import com.proj.webview.WebViewManager;

/**
 * The app's WebViewManager: the wrapped manager makes web pages (1) and home pages (2), this adds
 * the error page (4); only the low 8 bits pick the type. Web pages get the settings and the JS
 * plugins here, and lose them again when handed back.
 */
public final class WebViewWrapper implements WebViewManager {
    private final WebViewManager webViews;
    private Context context;
    SettingStore settingStore;
    JsPluginManager pluginManager;

    public WebViewWrapper(WebViewManager webViews) {
        this.webViews = webViews;
        SunApp.getAppComponent().inject(this);
    }

    @Override
    public final void attachToActivity(Activity activity) {
        context = activity;
        webViews.attachToActivity(activity);
    }

    @Override
    public final WebViewHost getWebViewAt(int type) {
        WebViewHost host = (type & 0xff) == 4 ? new ErrorView(context) : webViews.getWebViewAt(type);
        WebSettingsSetter settings = host != null ? host.getSettingsSetter() : null;
        if (settings != null) {
            settingStore.configureWebView(settings);
            pluginManager.attach(host);
            // Long presses reach MainActivity's context menu; downloads ask for storage first.
            ((Activity) context).registerForContextMenu(host.getView());
            host.setDownloadListener((url, userAgent, disposition, mimeType, length) -> DownloadPermissionHelper
                    .requestDownloadPermission((Activity) context, null, url, userAgent, disposition, mimeType));
        }
        return host;
    }

    @Override
    public final WebViewHost getCurrentWebView() {
        return getWebViewAt(1);
    }

    @Override
    public final void addWebView(WebViewHost host) {
        WebSettingsSetter settings = host != null ? host.getSettingsSetter() : null;
        if (settings != null) {
            settingStore.removeWebView(settings);
            pluginManager.detach(host);
        }
        webViews.addWebView(host);
    }
}
