package com.proj.sun;

import com.rlk.phoenix.R;

/**
 * Attribute arrays for custom views. SETTING_ITEM_VIEW is read by index: type, title, summary,
 * property, entries, split line.
 */
public final class Styleables {
    public static final int[] SETTING_ITEM_VIEW = R.styleable.SettingItemView;
}
