/*
 * Dagger injector that fills PopMenu.settings from its provider; updateItemStates needs that field
 * set before it runs.
 */
package com.proj.sun.view.popmenu;

import com.proj.sun.activity.setting.AppSettings;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PopMenuMembersInjector implements MembersInjector<PopMenu> {
    private final Provider<AppSettings> settingsProvider;

    private PopMenuMembersInjector(Provider<AppSettings> settingsProvider1) {
        // This check runs only when assertions are enabled; otherwise a null provider surfaces
        // later, at the get call.
        assert settingsProvider1 != null;
        settingsProvider = settingsProvider1;
    }

    public static MembersInjector<PopMenu> create(Provider<AppSettings> settingsProvider1) {
        return new PopMenuMembersInjector(settingsProvider1);
    }

    @Override
    public final void injectMembers(PopMenu instance) {

        // A null instance fails at once with a NullPointerException and its message.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.settings = settingsProvider.get();
    }
}
