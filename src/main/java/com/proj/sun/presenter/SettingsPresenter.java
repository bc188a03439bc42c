package com.proj.sun.presenter;

import com.proj.sun.activity.setting.AppSettings;

/**
 * Holds the app settings for a settings screen; AppComponent.inject fills the field.
 */
public final class SettingsPresenter {
    AppSettings settings;
}
