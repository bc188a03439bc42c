package com.proj.sun.view.toolbar;

/**
 * Security level of the current page. WebViewHost.getSecurityLevel() indexes levelMap(); levels
 * start at 1, as SecurityStateSwitch reads them one-based.
 */
final class SecurityState {
    // not secure or not known: the favicon is shown
    static final int UNKNOWN = 1;
    private static final int[] LEVELS = {UNKNOWN, 2, 3, 4, 5};

    static int[] levelMap() {
        return LEVELS;
    }
}
