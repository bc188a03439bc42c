package com.proj.sun.ui;

import android.content.Intent;

/**
 * Receives the urls that IntentHandler takes from intents.
 */
public interface TabEventListener {

    /**
     * modifiers is 1-based: 1 regular, 2 same tab, 3 new tab.
     */
    void shouldOverrideUrl(String url, int modifiers, String originalPackage, Intent intent);

    void openInNewTab(String url, String callerPackage);

    boolean isExternalViewIntent(String callerPackage, Intent intent);
}
