/*
 * Dagger members injector that fills a MainActivity's webContainer and settings fields by calling
 * each of its two providers once per injection, after rejecting a null target.
 */
package com.proj.sun.activity;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.proj.webview.WebViewManager;
import com.proj.sun.activity.setting.SettingStore;

public final class MainActivityInjector implements MembersInjector<MainActivity> {
    private final Provider<SettingStore> settingProvider;
    private final Provider<WebViewManager> settingsProvider;

    @Override
    public final void injectMembers(MainActivity mainActivity) {
        if (mainActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // settingsProvider supplies the WebViewManager for webContainer, and settingProvider
        // supplies the SettingStore for settings; the names are close, so keep each pairing when
        // editing.
        mainActivity.webContainer = this.settingsProvider.get();
        mainActivity.settings = this.settingProvider.get();
    }

    /**
     * The null checks are Java asserts, so they run only when assertions are enabled.
     */
    private MainActivityInjector(Provider<WebViewManager> settingsProvider, Provider<SettingStore> settingProvider) {
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert settingProvider != null;
        this.settingProvider = settingProvider;
    }

    public static MembersInjector<MainActivity> create(Provider<WebViewManager> settingsProvider, Provider<SettingStore> settingProvider) {
        return new MainActivityInjector(settingsProvider, settingProvider);
    }
}
