/*
 * Dagger members injector for SettingItemView: injectMembers rejects a null view with
 * NullPointerException, then sets its reflector field to whatever the AppSettings provider
 * returns.
 */
package com.proj.sun.activity.setting;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingItemInjector implements MembersInjector<SettingItemView> {
    private final Provider<AppSettings> settingsProvider;

    @Override
    public final void injectMembers(SettingItemView view) {
        if (view == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked on every injection, so whether views share one AppSettings depends
        // on that provider's scope.
        view.reflector = this.settingsProvider.get();
    }

    private SettingItemInjector(Provider<AppSettings> provider) {
        assert provider != null;
        this.settingsProvider = provider;
    }

    public static MembersInjector<SettingItemView> create(Provider<AppSettings> provider) {
        return new SettingItemInjector(provider);
    }
}
