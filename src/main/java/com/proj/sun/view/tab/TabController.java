/*
 * Drives the full-screen tab switcher window over the activity's content frame and keeps a TabItem
 * list that mirrors the activity's tabs. EventBus events and TabCallback actions call
 * scheduleRefresh, which merges requests into one delayed refreshItems. The rebuilt list is pushed
 * to the window only while it is shown, and the dirty flag set by show and hide controls
 * TabCallback.onNewTab.
 */
package com.proj.sun.view.tab;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.proj.sun.activity.MainActivity;
import com.proj.sun.model.TabEvent;
import com.proj.sun.model.ViewSpec;
import com.proj.sun.ui.ActivityHelper;
import com.proj.sun.ui.Tab;
import com.proj.sun.view.tab.impl.PopDesksWindow;
import com.proj.sun.view.tab.impl.TabListener;
import com.rlk.phoenix.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class TabController  {
    public static TabController create(MainActivity activity) {
        return new TabController(activity);
    }

    /**
     * Toggles: a call while shown hides with animation. Otherwise the bar view is re-added if it
     * is missing or not last, so it sits above every other child of the content frame.
     */
    public final void show(boolean animate) {
        if(!shown) {
            shown = true;
            dirty = false;
            int count = container.getChildCount();
            int index = container.indexOfChild(barView);
            if(index < 0) {
                container.addView(barView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else if(index != count - 1) {
                container.removeView(barView);
                container.addView(barView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            tabBar.refresh();
            syncCurrent();
            tabBar.show();
        } else {
            hide(true);
        }
    }

    public final boolean isShowing() {
        return shown;
    }
    /**
     * Caches the tab manager on the first non-null read; later calls return the cached object,
     * while other methods ask the activity each time.
     */
    final ActivityHelper getTabs() {
        if(tabs == null)
            tabs = activity.getTabManager();
        return tabs;
    }

    private TabController(MainActivity activity) {
        this.tabBar = null;
        this.barView = null;
        this.dirty = false;
        this.listener = new TabCallback(this);
        this.items = new ArrayList<TabItem>();
        // A Handler made without a Looper binds to the constructing thread's looper, so the
        // controller must be created on a thread that has one.
        this.handler = new Handler();
        this.refreshTask = new RefreshTask(this);
        this.activity = activity;
        EventBus.getDefault().register(this);
        PopDesksWindow w = new PopDesksWindow(activity);
        tabBar = w;
        tabBar.setTabListener(listener);
        this.barView = w.getView();
        FrameLayout layout = ((FrameLayout)activity.getWindow().getDecorView().findViewById(
                android.R.id.content));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        if(barView != null) {
            layout.addView(barView, params);
        }
        container = layout;
        // The window starts dismissed with this list; refreshItems then clears and refills the
        // same list object rather than replacing it.
        w.setTabs(items);
        w.dismiss(false);
        refreshItems();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvtDesk(TabEvent event) {
        // These levels schedule a refresh; every other level, including 1006, is ignored here.
        switch (event.getLevel()) {
            case 2:
            case 3:
            case 12:
            case 63:
                this.scheduleRefresh();
                return;
            default:
                return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvtSunViewLifeCur(ViewSpec viewSpec) {
        // ViewSpec carries an event code in width, a tab id or position in score and a title in
        // description. Codes 8 and 9 schedule a full refresh, and code 10 updates one row, falling
        // back to the tab's own title when none is given.
        switch (viewSpec.getWidth()) {
            case 8:
            case 9:
                this.scheduleRefresh();
                return;
            case 10:
                int id = viewSpec.getScore();
                String title = viewSpec.getDescription();
                ActivityHelper manager = activity.getTabManager();
                if(manager != null) {
                    Tab tab = manager.getTab(id);
                    if(tab != null) {
                        String url = tab.getUrl();
                        if(title == null) {
                            title = tab.getTitle();
                        }
                        tabBar.updateItem(id, title, url);
                        tabBar.refresh();
                    }
                }
                return;
            case 11:
                int position = viewSpec.getScore();
                if(getTabs() != null) {
                    getTabs().indexOfTab(position);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Highlights the current tab's id in the window; does nothing when there is no current tab.
     */
    final void syncCurrent() {
        Tab tab = activity.getTabManager().getCurrentTab();
        if(tab != null) {
            tabBar.setActiveItem(tab.getId());
        }
    }

    /**
     * Marking dirty makes TabCallback.onNewTab ignore further requests until show clears it,
     * unless no tabs remain.
     */
    public final void hide(boolean animate) {
        shown = false;
        tabBar.dismiss(animate);
        dirty = true;
        tabBar.dismiss(animate);
    }

    /**
     * Removing the pending task before posting merges bursts: requests at 0, 5 and 10ms lead to a
     * single refreshItems at about 30ms.
     */
    final void scheduleRefresh() {
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 20);
    }

    /**
     * Rebuilds one TabItem per tab, in the manager's order.
     */
    public final void refreshItems() {
        items.clear();
        ActivityHelper tabs = activity.getTabManager();
        if(tabs != null) {
            int count = tabs.getCount();
            String homeString = activity.getString(R.string.home);
            for(int i = 0; i < count; i++) {
                Tab tab = tabs.getTabAt(i);
                TabItem item = new TabItem();
                item.id = tab.getId();
                item.title = tab.getTitle();
                item.url = tab.getUrl();
                item.icon = tab.getIcon();
                // Home page tabs get the localized home label and the fixed url "Homepage".
                if(tab.isHomePage()) {
                    item.title = homeString;
                    item.url = "Homepage";
                }
                // A missing title, or the literal text "null", becomes the url-loading string when
                // the tab is not loading, and the url while it is loading.
                if(!tab.loading && (item.title == null || item.title.equalsIgnoreCase("null"))) {
                    item.title = activity.getString(R.string.url_loading);
                }
                else if(tab.loading && (item.title == null || item.title.equalsIgnoreCase("null"))) {
                    item.title = item.url;
                }
                items.add(item);
            }
        }
        // The window is updated only while shown; show refreshes it itself when opened.
        if(shown) {
            tabBar.refresh();
            syncCurrent();
        }
    }

    MainActivity activity;
    private ActivityHelper tabs;
    private PopDesksWindow tabBar;
    private ViewGroup container;
    private boolean shown;
    /**
     * Set by hide, cleared by show and read by TabCallback.onNewTab.
     */
    boolean dirty;
    private View barView;
    private TabListener listener;
    /**
     * Handed to the window through setTabs and rebuilt in place by refreshItems.
     */
    ArrayList<TabItem> items;
    private Handler handler;
    private Runnable refreshTask;
}
