/*
 * Null-safe emptiness test; white space alone counts as text.
 */
package com.proj.sun.utils;

public final class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
