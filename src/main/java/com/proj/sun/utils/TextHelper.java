package com.proj.sun.utils;

import android.text.TextUtils;

public final class TextHelper {

    // True when the text holds more than white space
    public static boolean hasText(String text) {
        return text != null && TextUtils.getTrimmedLength(text) > 0;
    }
}
