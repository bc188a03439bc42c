/*
 * Setting for the floating page control; isEnabled is false only for PAGE_NONE, and usesKey is
 * true for both key modes.
 */
package com.proj.sun.view.scroller;

public enum PageMode {
    PAGE_NONE, PAGE_FLOAT, PAGE_KEY, PAGE_FLOAT_AND_KEY;

    public final boolean isEnabled() {
        return this != PAGE_NONE;
    }

    public final boolean usesKey() {
        return PAGE_KEY == this || PAGE_FLOAT_AND_KEY == this;
    }
}
