/*
 * Dagger members injector that sets TabRestoreHelper's settings and restoreSettings from two
 * providers; create builds it, and each injectMembers call asks each provider for one value.
 */
package com.proj.sun.activity;

import com.proj.sun.activity.setting.AppSettings;
import com.proj.sun.activity.setting.SettingStore;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TabRestoreHelperInjector
    implements MembersInjector
{

    private final Provider<SettingStore> settingsProvider;
    private final Provider<AppSettings> restoreSettingsProvider;

    private TabRestoreHelperInjector(Provider<SettingStore> provider, Provider<AppSettings> restoreProvider)
    {
        // These asserts are checked only when Java assertions are enabled; otherwise a null
        // provider is stored and fails later at get().
        assert provider != null;
        settingsProvider = provider;
        assert restoreProvider != null;
        restoreSettingsProvider = restoreProvider;
    }

    public static MembersInjector<TabRestoreHelper> create(Provider<SettingStore> provider, Provider<AppSettings> restoreProvider)
    {
        return new TabRestoreHelperInjector(provider, restoreProvider);
    }

    @Override
    public final void injectMembers(Object obj)
    {
        // An argument of any other type fails this cast with ClassCastException; null passes the
        // cast and is rejected below.
        TabRestoreHelper tabRestoreHelper = (TabRestoreHelper)obj;
        if (tabRestoreHelper == null)
        {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else
        {
            tabRestoreHelper.settings = settingsProvider.get();
            tabRestoreHelper.restoreSettings = restoreSettingsProvider.get();
            return;
        }
    }
}
