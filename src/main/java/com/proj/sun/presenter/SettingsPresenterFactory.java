/*
 * Dagger member injector that fills SettingsPresenter.settings by calling the provider's get each
 * time injectMembers runs.
 */
package com.proj.sun.presenter;

import com.proj.sun.activity.setting.AppSettings;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets SettingsPresenter.settings from the provider.
 */
public final class SettingsPresenterFactory implements MembersInjector<SettingsPresenter> {
    private final Provider<AppSettings> settingsProvider;

    private SettingsPresenterFactory(Provider<AppSettings> provider) {
        // The assert runs only with assertions enabled; otherwise a null provider fails later in
        // injectMembers.
        assert provider != null;
        this.settingsProvider = provider;
    }

    public static MembersInjector<SettingsPresenter> create(Provider<AppSettings> provider) {
        return new SettingsPresenterFactory(provider);
    }

    @Override
    public final void injectMembers(SettingsPresenter presenter) {
        // A null presenter fails here with a clear message.
        if (presenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        presenter.settings = settingsProvider.get();
    }
}
