/*
 * Dagger members injector that fills ActivityController.downloadSetting from an AppSettings
 * provider; create builds it, and each injectMembers call asks the provider for one value.
 */
package com.proj.sun.activity;

import com.proj.sun.activity.setting.AppSettings;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BrowserActivityInjector
    implements MembersInjector
{

    private final Provider<AppSettings> restoreSettings;

    private BrowserActivityInjector(Provider<AppSettings> provider)
    {
        // The assert is checked only when Java assertions are enabled; otherwise a null provider
        // is stored and fails later at get().
        assert provider != null;
        restoreSettings = provider;
    }

    public static MembersInjector<ActivityController> create(Provider<AppSettings> provider)
    {
        return new BrowserActivityInjector(provider);
    }

    @Override
    public final void injectMembers(Object obj)
    {
        // An argument of any other type fails this cast with ClassCastException; null passes the
        // cast and is rejected below.
        ActivityController activitycontroller = (ActivityController)obj;
        if (activitycontroller == null)
        {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else
        {
            activitycontroller.downloadSetting = restoreSettings.get();
            return;
        }
    }
}
