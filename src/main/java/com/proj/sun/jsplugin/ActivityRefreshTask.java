/*
 * Runnable that, when run, makes the currently selected tab of the main activity go back one
 * history step.
 */
package com.proj.sun.jsplugin;

import com.proj.sun.activity.MainActivity;

final class ActivityRefreshTask implements Runnable {
    final WebJsBridge bridge;

    ActivityRefreshTask(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        MainActivity.getInstance().getTabManager().getCurrentTab().goBack();
    }
}
