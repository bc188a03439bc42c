/*
 * Dagger factory for AppSettings: each get builds a fresh AppSettings from the Context the
 * provider returns at that moment, so any sharing of one instance has to come from the component's
 * scoping.
 */
package com.proj.sun.activity.setting;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppSettingsFactory implements Factory<AppSettings> {
    private final Provider<Context> contextProvider;

    @Override
    public final AppSettings get() {
        return new AppSettings(this.contextProvider.get());
    }

    private AppSettingsFactory(Provider<Context> provider) {
        assert provider != null;
        this.contextProvider = provider;
    }

    public static Factory<AppSettings> create(Provider<Context> provider) {
        return new AppSettingsFactory(provider);
    }
}
