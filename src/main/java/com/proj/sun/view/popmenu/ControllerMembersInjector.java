package com.proj.sun.view.popmenu;

import com.proj.sun.activity.setting.AppSettings;

/**
 * Fills the setting field of ToolBoxCallbackImpl from settingProvider.
 */
public final class ControllerMembersInjector implements a.a_2<ToolBoxCallbackImpl> {
    private final b.a.a_2<AppSettings> settingProvider;

    private ControllerMembersInjector(b.a.a_2<AppSettings> settingProvider) {
        assert settingProvider != null;
        this.settingProvider = settingProvider;
    }

    public static a.a_2<ToolBoxCallbackImpl> create(b.a.a_2<AppSettings> settingProvider) {
        return new ControllerMembersInjector(settingProvider);
    }

    @Override
    public final void a(ToolBoxCallbackImpl instance) {
        // A null instance throws rather than being skipped. The provider is asked again on every
        // injection.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.setting = settingProvider.a();
        }
    }}
