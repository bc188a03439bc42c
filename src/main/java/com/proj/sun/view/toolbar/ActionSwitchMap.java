/*
 * Builds a lookup array sized by the number of UrlInputState values. Each named state's constant,
 * minus one, is the index for a small case number. Each store is wrapped so that a missing field
 * leaves its slot at zero instead of failing class setup.
 */
package com.proj.sun.view.toolbar;

final class ActionSwitchMap {
    static final int[] stateSwitch = new int[UrlInputState.values().length];

    static {
        try {
            stateSwitch[UrlInputState.IDLE - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            stateSwitch[UrlInputState.EDITING - 1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            stateSwitch[UrlInputState.FINISHED - 1] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            stateSwitch[UrlInputState.LOADING - 1] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            stateSwitch[UrlInputState.FOCUSED - 1] = 5;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
