/*
 * Sets SunApp's settingsManager field from a SettingStore provider; the component passes in its
 * memoized provider, so each injection gets the same store.
 */
package com.proj.sun.app;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.proj.sun.activity.setting.SettingStore;

@SuppressWarnings("all")
public final class SunAppMembersInjector implements MembersInjector<SunApp>
{
    private final Provider<SettingStore> settingsProvider;

    public void injectMembers(SunApp paramSunApp)
    {
        // A null target is rejected up front with a NullPointerException instead of failing later
        // on the field write.
        if (paramSunApp == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        paramSunApp.settingsManager = this.settingsProvider.get();
    }

    private SunAppMembersInjector(Provider<SettingStore> paramProvider)
    {
        assert (paramProvider != null);
        this.settingsProvider = paramProvider;
    }

    public static MembersInjector<SunApp> create(Provider<SettingStore> paramProvider)
    {
        return new SunAppMembersInjector(paramProvider);
    }
}
