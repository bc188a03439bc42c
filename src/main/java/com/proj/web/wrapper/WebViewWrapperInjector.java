/*
 * Copies a SettingStore and a JsPluginManager from their providers into a WebViewWrapper's package
 * fields. This must happen before getWebViewAt or addWebView runs, since both use these fields.
 */
package com.proj.web.wrapper;

import com.proj.sun.activity.setting.SettingStore;
import com.proj.sun.jsplugin.JsPluginManager;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger members injector that fills WebViewWrapper's settings store and plugin manager.
 */
public final class WebViewWrapperInjector implements MembersInjector<WebViewWrapper> {
    /**
     * get() is called once on each provider for each injected wrapper.
     */
    private final Provider<SettingStore> settingStoreProvider;
    private final Provider<JsPluginManager> pluginProvider;

    /**
     * The asserts check for null only when Java assertions are enabled; otherwise a null provider
     * fails later, in injectMembers.
     */
    private WebViewWrapperInjector(Provider<SettingStore> settingStoreProvider, Provider<JsPluginManager> pluginProvider) {
        assert settingStoreProvider != null;
        this.settingStoreProvider = settingStoreProvider;
        assert pluginProvider != null;
        this.pluginProvider = pluginProvider;
    }

    public static MembersInjector<WebViewWrapper> create(Provider<SettingStore> settingStoreProvider, Provider<JsPluginManager> pluginProvider) {
        return new WebViewWrapperInjector(settingStoreProvider, pluginProvider);
    }

    @Override
    public final void injectMembers(WebViewWrapper wrapper) {
        // A null wrapper fails at once with a clear message instead of a bare field-access
        // exception.
        if (wrapper == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        wrapper.settingStore = this.settingStoreProvider.get();
        wrapper.pluginManager = this.pluginProvider.get();
    }
}
