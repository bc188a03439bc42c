/*
 * Dagger factory that produces a SettingStore: get builds a new store from the provided Context,
 * then passes it to the members injector. Each get call creates another store, and the store's
 * constructor replaces the static instance that SettingStore.getInstance returns.
 */
package com.proj.sun.activity.setting;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingFactory implements Factory {
    private final MembersInjector<SettingStore> settingsProvider;
    private final Provider<Context> contextProvider;

    @Override
    public final Object get() {
        MembersInjector<SettingStore> membersInjector = this.settingsProvider;
        SettingStore settingStore = new SettingStore(this.contextProvider.get());
        membersInjector.injectMembers(settingStore);
        return settingStore;
    }

    private SettingFactory(MembersInjector<SettingStore> membersInjector, Provider<Context> provider) {
        // These asserts only run when assertions are enabled; otherwise a null argument is stored
        // as is.
        assert (membersInjector != null);
        this.settingsProvider = membersInjector;
        assert (provider != null);
        this.contextProvider = provider;
    }

    public static Factory<SettingStore> create(MembersInjector<SettingStore> membersInjector, Provider<Context> provider) {
        return new SettingFactory(membersInjector, provider);
    }
}
