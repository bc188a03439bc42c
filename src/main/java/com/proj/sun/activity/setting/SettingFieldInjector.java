/*
 * Dagger members injector that assigns a SettingStore's settings field from the AppSettings
 * provider.
 */
package com.proj.sun.activity.setting;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingFieldInjector implements MembersInjector {
    private final Provider<AppSettings> settingsProvider;

    @Override
    public final void injectMembers(Object instance) {
        SettingStore store = (SettingStore) instance;
        // The cast above lets null through, so this explicit check is what rejects a null instance
        // with a NullPointerException.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            store.settings = this.settingsProvider.get();
        }
    }

    private SettingFieldInjector(Provider<AppSettings> provider) {
        assert provider != null;
        this.settingsProvider = provider;
    }

    public static MembersInjector<SettingStore> create(Provider<AppSettings> provider) {
        return new SettingFieldInjector(provider);
    }
}
