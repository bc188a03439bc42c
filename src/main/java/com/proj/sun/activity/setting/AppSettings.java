/*
 * Reads and writes the browser's settings in the private SharedPreferences file app_settings: each
 * getter returns the stored value or a fixed default, and each setter writes one key at once.
 * getTextEncoding and filterUserAgent have no setter in this class, so they return their defaults
 * until something else writes those keys.
 */
package com.proj.sun.activity.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Browser settings shown in SettingActivity's rows. SettingItemView reaches them by name through
 * "get"/"set" + its property attribute; SettingStore listens to these preferences.
 */
public class AppSettings {
    private SharedPreferences prefs;

    public AppSettings(Context context) {
        // SharedPreferences are shared by name within the process, so every AppSettings built from
        // any Context of this app reads the same file and separate instances stay in step.
        this.prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        // The same instance on every call, so listeners registered on it see each write made by
        // the setters below.
        return this.prefs;
    }

    private void putBoolean(String key, boolean value) {
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // getter right after a setter already sees the new value; a failed disk write is not
        // reported.
        this.prefs.edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        this.prefs.edit().putInt(key, value).apply();
    }

    public boolean getLocationEnabled() {
        return this.prefs.getBoolean("location_enabled", true);
    }

    public void setLocationEnabled(boolean enabled) {
        putBoolean("location_enabled", enabled);
    }

    public boolean getJavaScriptEnabled() {
        return this.prefs.getBoolean("javascript_enabled", true);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        putBoolean("javascript_enabled", enabled);
    }

    public boolean getSavePasswordsEnabled() {
        return this.prefs.getBoolean("save_passwords_enabled", true);
    }

    public void setSavePasswordsEnabled(boolean enabled) {
        putBoolean("save_passwords_enabled", enabled);
    }

    public boolean getUseWideViewportEnabled() {
        return this.prefs.getBoolean("use_wide_viewport", true);
    }

    public void setUseWideViewportEnabled(boolean enabled) {
        putBoolean("use_wide_viewport", enabled);
    }

    public boolean getOverviewModeEnabled() {
        return this.prefs.getBoolean("overview_mode", true);
    }

    public void setOverviewModeEnabled(boolean enabled) {
        putBoolean("overview_mode", enabled);
    }

    public boolean getTextReflowEnabled() {
        // Text reflow is the only flag in this class that defaults to off.
        return this.prefs.getBoolean("text_reflow", false);
    }

    public void setTextReflowEnabled(boolean enabled) {
        putBoolean("text_reflow", enabled);
    }

    public boolean getSlideToBackForward() {
        return this.prefs.getBoolean("slide_back_forward", true);
    }

    public void setSlideToBackForward(boolean enabled) {
        putBoolean("slide_back_forward", enabled);
    }

    public boolean getRestoreLostTabsEnabled() {
        return this.prefs.getBoolean("restore_lost_tabs", true);
    }

    public void setRestoreLostTabsEnabled(boolean enabled) {
        putBoolean("restore_lost_tabs", enabled);
    }

    // 0..5 → zoom 150/125/100/75/50/25; 2 is normal
    public int getTextSize() {
        // Nothing here checks the range; a stored index outside 0..5 is returned as it is.
        return this.prefs.getInt("text_size", 2);
    }

    public void setTextSize(int index) {
        putInt("text_size", index);
    }

    // 0 default, 1 iPhone, 2 iPad, 3 PC, 4 custom
    public int getUserAgentChoice() {
        return this.prefs.getInt("user_agent", 0);
    }

    public void setUserAgentChoice(int index) {
        putInt("user_agent", index);
    }

    // index into R.array.set_search_engines
    public int getSearchChoice() {
        // The default 0 picks the first entry of that array.
        return this.prefs.getInt("search_engine", 0);
    }

    public void setSearchChoice(int index) {
        putInt("search_engine", index);
    }

    // 0 off, 1 always, 2 when not on Wi-Fi
    public int getNoImageModeIndex() {
        return this.prefs.getInt("no_image_mode", 0);
    }

    public void setNoImageModeIndex(int index) {
        putInt("no_image_mode", index);
    }

    public String getTextEncoding() {
        return this.prefs.getString("text_encoding", "UTF-8");
    }

    // The custom user agent if one is stored, else the given one.
    public String filterUserAgent(String userAgent) {
        // The given agent is used only when custom_user_agent is absent; any stored value,
        // whatever it holds, takes its place.
        return this.prefs.getString("custom_user_agent", userAgent);
    }
}
