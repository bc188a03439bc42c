package com.proj.sun.ui;

import android.content.Intent;

/**
 * Opens the page a launch or VIEW intent carries through its TabEventListener. An intent from
 * another app opens in a new tab when the extra create_new_tab asks for it, or when this handler
 * was made to open outside intents in new tabs.
 */
public final class IntentHandler {
    private static final String EXTRA_APPLICATION_ID = "com.android.browser.application_id";
    private TabEventListener listener;
    private final String packageName;
    private final boolean newTabForOtherApps;

    public IntentHandler(TabEventListener listener, String packageName, boolean newTabForOtherApps) {
        this.listener = listener;
        this.packageName = packageName;
        this.newTabForOtherApps = newTabForOtherApps;
    }

    public final void init(TabEventListener listener, Intent intent) {
        this.listener = listener;
    }

    public final boolean opensPage(Intent intent) {
        return Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getDataString() != null;
    }

    /**
     * Returns true when the intent opened a page.
     */
    public final boolean handle(Intent intent) {
        if (!opensPage(intent)) {
            return false;
        }
        String caller = intent.getStringExtra(EXTRA_APPLICATION_ID);
        if (caller == null) {
            caller = packageName;
        }
        boolean newTab = intent.getBooleanExtra("create_new_tab", false)
                || (newTabForOtherApps && listener.isExternalViewIntent(caller, intent));
        listener.shouldOverrideUrl(intent.getDataString(), newTab ? 3 : 1, caller, intent);
        return true;
    }
}
