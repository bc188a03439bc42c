/*
 * Fills stateIndex with a value from 1 to 4 for each LoadMode constant, at position constant minus
 * one. If a constant cannot be resolved when the class initialises, its position keeps the default
 * 0.
 */
package com.proj.a.webview;

import com.proj.webview.LoadMode;

// position of each load mode, read by ProjWebView.getSecurityLevel()
final class PolicyIndexMap {
    static final int[] stateIndex = new int[LoadMode.getValues().length];

    static {
        try {
            stateIndex[LoadMode.HTTP - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            stateIndex[LoadMode.HTTPS - 1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            stateIndex[LoadMode.LOCAL - 1] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            stateIndex[LoadMode.MIXED - 1] = 4;
        } catch (NoSuchFieldError ignored) {
        }

    }
}
