/*
 * Dagger members injector that fills TabPresenter's package-visible tabStore and jsPlugin fields
 * from two providers. create() builds it, and injectMembers calls get() on each provider once per
 * presenter. Each injection therefore receives whatever instance the provider returns at that
 * moment.
 */
package com.proj.sun.ui;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.proj.webview.WebViewManager;
import com.proj.sun.jsplugin.JsPluginManager;

public final class TabPresenterMembersInjector implements MembersInjector<TabPresenter> {
    private final Provider<WebViewManager> storeProvider;
    private final Provider<JsPluginManager> pluginProvider;

    @Override
    public final void injectMembers(TabPresenter tabPresenter) {
        // A null presenter fails at once, before either provider is touched.
        if (tabPresenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        tabPresenter.tabStore = this.storeProvider.get();
        tabPresenter.jsPlugin = this.pluginProvider.get();
    }

    private TabPresenterMembersInjector(Provider<WebViewManager> webViewManagerProvider, Provider<JsPluginManager> jsPluginManagerProvider) {
        // These asserts run only with assertions enabled; otherwise a null provider is stored and
        // fails at injection.
        assert webViewManagerProvider != null;
        this.storeProvider = webViewManagerProvider;
        assert jsPluginManagerProvider != null;
        this.pluginProvider = jsPluginManagerProvider;
    }

    public static MembersInjector<TabPresenter> create(Provider<WebViewManager> webViewManagerProvider, Provider<JsPluginManager> jsPluginManagerProvider) {
        return new TabPresenterMembersInjector(webViewManagerProvider, jsPluginManagerProvider);
    }
}
