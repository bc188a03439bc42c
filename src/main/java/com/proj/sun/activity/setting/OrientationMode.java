package com.proj.sun.activity.setting;

/**
 * Screen orientation kept by SettingStore under its ordinal; OrientationLocker applies it.
 */
public enum OrientationMode {
    AS_SYSTEM, LANDSCAPE, PORTRAIT, KEEP_PORTRAIT, KEEP_REVERSE_PORTRAIT, KEEP_LANDSCAPE,
    KEEP_REVERSE_LANDSCAPE, FOLLOW_SYS;

    public static OrientationMode fromValue(int value) {
        return values()[value];
    }
}
