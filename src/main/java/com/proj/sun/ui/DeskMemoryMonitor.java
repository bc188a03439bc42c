/*
 * Keeps desk ids in most-recently-used order from TabEvent posts and asks a TabController to close
 * desks that fall past a set count. The constructor registers the instance on the default
 * EventBus, and events arrive on the main thread; release() unregisters it and drops the
 * controller. A Blank post triggers trimInactiveTabs, which destroys tabs read from the
 * controller's ActivityHelper. A static helper derives a desk count from the device memory class
 * and caches it in static fields on its first call.
 */
package com.proj.sun.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.proj.sun.app.SunApp;
import com.proj.sun.model.Blank;
import com.proj.sun.model.TabEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeskMemoryMonitor {

    /**
     * Cleared by release(), so closeOverflowTabs and trimInactiveTabs need a call made before
     * release.
     */
    private TabController tabController;
    private int maxActive;
    /**
     * Desk ids, most recent first; level 3 removes an id before adding it again at the front,
     * while level 48 inserts without removing.
     */
    private ArrayList<Integer> activeDesks = new ArrayList<>();
    /**
     * Process-wide caches filled by the first getMaxDesks call; -1 means not yet computed.
     */
    private static int maxDesks = -1;
    private static int cacheSize = -1;

    /**
     * Wraps the helper in the package-private TabControllerImpl, so callers outside the package
     * get a TabController without seeing that class.
     */
    public static TabController newTabController(ActivityHelper helper) {
        return new TabControllerImpl(helper);
    }

    /**
     * Registers on the event bus to keep track of the most recently used desks.
     * @param maxActive  the max active desks count
     * @param contoller  the tab controller
     */
    public DeskMemoryMonitor(int maxActive, TabController contoller) {
        this.maxActive = maxActive;
        Log.i("MemoryMonitor", "Max active desks = "+this.maxActive);
        tabController = contoller;
        // Registration routes TabEvent and Blank posts to the @Subscribe methods below; release()
        // undoes it.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvtDesk(TabEvent event) {
        int id;
        // Level 3 brings a desk to the front, 48 adds a desk and 36 drops it; the desk id travels
        // in the count field, and other levels are ignored.
        switch (event.getLevel()) {
            case 3:
                id = event.getCount();
                // Integer.valueOf makes this remove the element equal to id, not the element at
                // index id; with [5, 2] and id 2 the list becomes [5], then [2, 5].
                activeDesks.remove(Integer.valueOf(id));
                activeDesks.add(0, id);
                closeOverflowTabs();
                break;
            case 48:
                id = event.getCount();
                if (event.getActive() || activeDesks.size() == 0) {
                    // an active desk, or an empty list with no slot behind the front one
                    activeDesks.add(0, id);
                } else {
                    // a background desk goes right behind the front one
                    activeDesks.add(1, id);
                }
                closeOverflowTabs();
                break;
            case 36:
                id = event.getCount();
                // Only drops the id from the ordering; no tab is closed here.
                activeDesks.remove(Integer.valueOf(id));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvtOutOfMemory(Blank blank) {
        // Blank serves only as the signal; its content is not read.
        trimInactiveTabs();
    }

    /**
     * Clears the controller and stops event delivery.
     */
    public final void release() {
        tabController = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null context falls back to the application context from SunApp. Memory class 192 gives
     * min(48, 16) = 16; memory class 24 gives 6; memory class 2 gives 0, raised to 1.
     */
    public static int getMaxDesks(Context context) {
        if (maxDesks < 0) {
            if (context == null) {
                context = SunApp.getContext();
            }
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int memClass = am.getMemoryClass();
            // a quarter of the memory class, kept between 1 and 16
            maxDesks = Math.min(memClass / 4, 16);
            maxDesks = Math.max(maxDesks, 1);
            // The /2*2 rounds down to an even number, so cacheSize is always odd: 192/16 = 12
            // gives 13, 24/6 = 4 gives 5, 2/1 = 2 gives 3.
            cacheSize = memClass / maxDesks / 2 * 2 + 1;
        }
        return maxDesks;
    }

    /**
     * Gathers candidates in one pass and destroys them in a second, so the index loop reads the
     * whole tab list before any tab is destroyed.
     */
    public final void trimInactiveTabs() {
        ArrayList<Tab> inactives = new ArrayList<>();
        ActivityHelper tabManager = tabController.getTabManager();
        for (int i = 0; i < tabManager.getCount(); i++) {
            // Skips the tab at the current index and any tab that reports isBackground().
            if (i != tabManager.getCurrentIndex() && !tabManager.getTabAt(i).isBackground()) {
                inactives.add(tabManager.getTabAt(i));
            }
        }
        Tab currentTab = tabManager.getCurrentTab();
        // With no current tab both ids are -1, so the check below compares only against -1.
        int currId = currentTab != null ? currentTab.getId() : -1;
        int focusId = currentTab != null ? currentTab.getDeskId() : -1;
        for (int i = 0; i < inactives.size(); i++) {
            Tab inactive = inactives.get(i);
            if (inactive.getDeskId() != currId && inactive.getId() != focusId) {
                inactive.destroy();
            }
        }
    }

    private void closeOverflowTabs() {
        // Walks from the tail down to index maxActive and closes every desk past the first
        // maxActive; with maxActive 2 and [7, 4, 9, 1], it closes 1 and then 9. The list itself is
        // left unchanged here.
        for (int i = activeDesks.size() - 1; i >= maxActive; i--) {
            tabController.closeTab(activeDesks.get(i));
        }
    }

}
