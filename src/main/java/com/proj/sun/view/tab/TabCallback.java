/*
 * Listener for the tab switcher window: it turns close, select, new-tab and outside-touch actions
 * into tab manager calls, then keeps the switcher in step. After changing tabs it posts TabEvent
 * level 1006, which makes PageScrollView re-check its visibility.
 */
package com.proj.sun.view.tab;

import com.proj.sun.model.TabEvent;
import com.proj.sun.ui.Tab;
import com.proj.sun.view.tab.impl.TabListener;

import org.greenrobot.eventbus.EventBus;

final class TabCallback implements TabListener {
    TabCallback(TabController owner) {
        this.owner = owner;
    }

    private final TabController owner;

    @Override
    public final void onTabClosed(int id) {
        if(owner.getTabs() != null) {
            Tab tab = owner.getTabs().getTab(id);
            if(tab != null) {
                int size = -1;
                if(owner.getTabs() != null) {
                    size = owner.getTabs().getCount();
                }
                // The last remaining tab has its content cleared before closing; if no tabs remain
                // afterwards, onNewTab opens one, since a count of zero passes its check.
                if(size == 1) {
                    tab.clearContent();
                }
                owner.getTabs().closeTab(tab, false);
            }
        }
        if(owner.activity.getTabManager().getCount() <= 0) {
            onNewTab();
        }
        owner.syncCurrent();
        EventBus.getDefault().post(new TabEvent(1006));
        owner.scheduleRefresh();
    }

    @Override
    public final void onTabSelected(int id) {
        owner.hide(false);
        if(owner.getTabs() != null) {
            int i = owner.getTabs().indexOfTab(id);
            owner.getTabs().setCurrentTab(i);
        }
        EventBus.getDefault().post(new TabEvent(1006));
        return;
    }

    @Override
    public final void onNewTab() {
        int size = owner.activity.getTabManager().getCount();
        // hide sets dirty and show clears it, so once the switcher has been hidden, further calls
        // are ignored until it is shown again, unless no tabs are left.
        if(!owner.dirty || size == 0) {
            owner.hide(false);
            owner.activity.windowController.openNewTab();
            EventBus.getDefault().post(new TabEvent(1006));
            owner.scheduleRefresh();
            owner.syncCurrent();
        }
    }

    @Override
    public final void onOutsideTouch() {
        owner.hide(false);
    }
}
