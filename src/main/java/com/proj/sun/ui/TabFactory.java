/*
 * Tab's constructor reads appContext right after its inject call, so injectMembers must fill these
 * fields first. create wraps four providers, and injectMembers takes one value from each and
 * writes it into Tab's package-private fields.
 */
package com.proj.sun.ui;

import android.content.Context;

import com.proj.sun.activity.setting.SettingStore;
import com.proj.sun.jsplugin.JsPluginManager;
import com.proj.webview.WebViewManager;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger members injector that fills Tab's web view manager, script provider, context and
 * settings store.
 */
public final class TabFactory implements MembersInjector<Tab> {
    private final Provider<WebViewManager> webViewManagerProvider;
    private final Provider<JsPluginManager> pluginProvider;
    private final Provider<Context> contextProvider;
    private final Provider<SettingStore> settingStoreProvider;

    private TabFactory(Provider<WebViewManager> webViewManagerProvider, Provider<JsPluginManager> pluginProvider,
                       Provider<Context> contextProvider, Provider<SettingStore> settingStoreProvider) {
        // The asserts run only when assertions are enabled; otherwise a null provider is kept and
        // fails later, on get in injectMembers.
        assert webViewManagerProvider != null;
        this.webViewManagerProvider = webViewManagerProvider;
        assert pluginProvider != null;
        this.pluginProvider = pluginProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert settingStoreProvider != null;
        this.settingStoreProvider = settingStoreProvider;
    }

    /**
     * The constructor is private, so this is the only way to build the injector.
     */
    public static MembersInjector<Tab> create(Provider<WebViewManager> webViewManagerProvider, Provider<JsPluginManager> pluginProvider,
                                              Provider<Context> contextProvider, Provider<SettingStore> settingStoreProvider) {
        return new TabFactory(webViewManagerProvider, pluginProvider, contextProvider, settingStoreProvider);
    }

    @Override
    public final void injectMembers(Tab tab) {
        // A null tab is rejected with a clear message before any field is written.
        if (tab == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each field takes whatever its provider returns now, so whether tabs share one instance
        // depends on the provider's scope.
        tab.webViewFactory = this.webViewManagerProvider.get();
        tab.scriptProvider = this.pluginProvider.get();
        tab.appContext = this.contextProvider.get();
        tab.settingStore = this.settingStoreProvider.get();
    }
}
