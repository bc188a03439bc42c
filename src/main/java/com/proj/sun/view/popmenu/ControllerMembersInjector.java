/*
 * Dagger members injector for ToolBoxCallbackImpl: create wraps a Provider, and each injectMembers
 * call stores the value returned by provider.get() in the instance's setting field.
 */
package com.proj.sun.view.popmenu;

import com.proj.sun.activity.setting.AppSettings;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ControllerMembersInjector implements MembersInjector<ToolBoxCallbackImpl> {
    private final Provider<AppSettings> settingProvider;

    private ControllerMembersInjector(Provider<AppSettings> settingProvider) {
        assert settingProvider != null;
        this.settingProvider = settingProvider;
    }

    public static MembersInjector<ToolBoxCallbackImpl> create(Provider<AppSettings> settingProvider) {
        return new ControllerMembersInjector(settingProvider);
    }

    @Override
    public final void injectMembers(ToolBoxCallbackImpl instance) {
        // A null target is rejected with a NullPointerException rather than skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.setting = settingProvider.get();
        }
    }}
