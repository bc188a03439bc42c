/*
 * Posts a ViewSpec event to the event bus with width 20 and the tab's id as its score.
 */
package com.proj.sun.ui;

import android.os.Bundle;

import com.proj.sun.model.ViewSpec;

import org.greenrobot.eventbus.EventBus;

final class TabEventRunnable implements Runnable {
    final Tab tab;
    TabEventRunnable(Tab tab) {
        this.tab = tab;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putInt("tabId", tab.tabId);
        EventBus.getDefault().post(new ViewSpec().setWidth(20).setScore(tab.tabId));
    }
}
