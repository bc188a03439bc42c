package com.proj.sun.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.proj.sun.activity.MainActivity;
import com.proj.sun.model.TabEvent;
import com.proj.webview.WebViewHost;
import com.skin.manager.SkinManager;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The browser's tab list, in screen order, and the adapter SunViewShower shows it through. Tab ids
 * stay unique for the life of the list. A selection, an insertion and a removal are posted as
 * TabEvent levels 3, 48 and 36 with the tab id as count. The tabs are kept in a file between
 * sessions.
 */
public final class ActivityHelper extends BaseAdapter {
    private static final String STATE_FILE = "tab_state";
    private final MainActivity activity;
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final TabPositioner positioner = new TabPositioner(this);
    private int currentIndex = -1;
    private int nextId = 1;
    private Bundle savedTabs;

    public ActivityHelper(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return tabs.size();
    }

    @Override
    public final Object getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return tabs.get(position).getId();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return tabs.get(position).getContentView();
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }

    public final Tab getCurrentTab() {
        return getTabAt(currentIndex);
    }

    public final Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public final Tab getTab(int id) {
        return getTabAt(indexOfTab(id));
    }

    public final int indexOfTab(int id) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    public final Tab findTab(WebViewHost view) {
        for (Tab tab : tabs) {
            if (tab.containsWebView(view)) {
                return tab;
            }
        }
        return null;
    }

    public final WebViewHost getCurrentWebView() {
        Tab tab = getCurrentTab();
        return tab != null ? tab.getWebView() : null;
    }

    /**
     * The view on screen, which is the error page while one covers the current page.
     */
    public final WebViewHost getCurrentView() {
        Tab tab = getCurrentTab();
        return tab != null && tab.pages.getCurrentItem() != null ? tab.pages.getCurrentItem().getCurrentTab() : null;
    }

    public final boolean isJsEnabled() {
        return SkinManager.getInstance().isNightMode();
    }

    public final Tab openTab(String url, OpenSource source) {
        return addTab(url, source, tabs.size(), -1);
    }

    /**
     * Unless a new tab is asked for, the tab this app opened before is reused.
     */
    public final Tab openExternalTab(String url, String pkg, boolean newTab) {
        for (int i = 0; !newTab && pkg != null && i < tabs.size(); i++) {
            if (pkg.equals(tabs.get(i).appId)) {
                setCurrentTab(i);
                tabs.get(i).loadUrl(url);
                return tabs.get(i);
            }
        }
        Tab tab = openTab(url, OpenSource.FROM_EXTERNAL_APP);
        tab.appId = pkg;
        return tab;
    }

    /**
     * TabPositioner picks the place. A long-press tab opens in the background as a child of the
     * current tab; any other tab becomes current.
     */
    public final Tab addTab(String url, OpenSource source, int index, int parentId) {
        Tab current = getCurrentTab();
        int position = positioner.findInsertIndex(source, index, current);
        Tab tab = new Tab(activity, this, nextId++, source);
        boolean foreground = source != OpenSource.FROM_LONGPRESS || current == null;
        tab.setParentId(!foreground ? current.getId() : parentId);
        tabs.add(position, tab);
        EventBus.getDefault().post(new TabEvent(48).setCount(tab.getId()).setActive(foreground));
        tab.loadUrl(url);
        if (foreground) {
            setCurrentTab(position);
        } else {
            tab.background = true;
            if (position <= currentIndex) {
                currentIndex++;
            }
        }
        notifyDataSetChanged();
        return tab;
    }

    /**
     * The home button ends home page editing; the tab itself then goes home.
     */
    public final void goHome() {
        Tab tab = getCurrentTab();
        if (tab != null) {
            tab.updateHomepageState(false);
        }
    }

    public final void setCurrentTab(int index) {
        Tab previous = getCurrentTab();
        Tab tab = getTabAt(index);
        if (tab == null) {
            return;
        }
        currentIndex = index;
        if (previous != null && previous != tab) {
            previous.onPause();
        }
        tab.background = false;
        tab.onResume();
        EventBus.getDefault().post(new TabEvent(3).setCount(tab.getId()));
        notifyDataSetChanged();
    }

    /**
     * The next current tab is the parent when asked for and still open, else the tab that takes
     * the closed one's place, else the new last tab.
     */
    public final void closeTab(Tab tab, boolean toParent) {
        int index = tabs.indexOf(tab);
        if (index < 0) {
            return;
        }
        Tab parent = toParent ? getTab(tab.getParentId()) : null;
        tabs.remove(index);
        EventBus.getDefault().post(new TabEvent(36).setCount(tab.getId()));
        tab.close();
        if (index < currentIndex) {
            currentIndex--;
        } else if (index == currentIndex) {
            currentIndex = -1;
            setCurrentTab(parent != null ? tabs.indexOf(parent) : Math.min(index, tabs.size() - 1));
        }
        notifyDataSetChanged();
    }

    public final void removeTab(int index) {
        closeTab(getTabAt(index), false);
    }

    /**
     * Releases every tab, keeping what was saved for the next start.
     */
    public final void destroy() {
        saveState();
        for (Tab tab : tabs) {
            tab.close();
        }
        tabs.clear();
        currentIndex = -1;
    }

    /**
     * Closes every tab and forgets them, as on exit.
     */
    public final void destroyAll() {
        for (Tab tab : tabs) {
            tab.close();
        }
        tabs.clear();
        currentIndex = -1;
        discardSavedTabs();
        notifyDataSetChanged();
    }

    public final void prepare() {
        savedTabs = null;
    }

    public final void saveState() {
        if (tabs.isEmpty()) {
            activity.deleteFile(STATE_FILE);
            return;
        }
        Bundle state = new Bundle();
        for (int i = 0; i < tabs.size(); i++) {
            state.putBundle("tab" + i, tabs.get(i).saveState());
        }
        state.putInt("count", tabs.size());
        state.putInt("current", currentIndex);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        try (FileOutputStream out = activity.openFileOutput(STATE_FILE, Context.MODE_PRIVATE)) {
            out.write(parcel.marshall());
        } catch (Exception e) {
            e.printStackTrace();
        }
        parcel.recycle();
    }

    /**
     * Reads the tabs kept from the last session; hasTabsToRestore then tells whether there are any.
     */
    public final void loadSavedState() {
        savedTabs = readState();
    }

    public final boolean hasTabsToRestore() {
        return savedTabs != null && savedTabs.getInt("count") > 0;
    }

    public final void discardSavedTabs() {
        savedTabs = null;
        activity.deleteFile(STATE_FILE);
    }

    /**
     * Restores the loaded tabs, or the ones saved with the instance state when none were loaded.
     */
    public final void restoreSavedTabs() {
        Bundle state = savedTabs != null ? savedTabs : readState();
        savedTabs = null;
        int count = state != null ? state.getInt("count") : 0;
        for (int i = 0; i < count; i++) {
            Bundle saved = state.getBundle("tab" + i);
            Tab tab = new Tab(activity, this, saved.getInt("id"), OpenSource.FROM_RESTORE);
            nextId = Math.max(nextId, tab.getId() + 1);
            tabs.add(tab);
            tab.restoreState(saved);
            tab.background = true;
        }
        if (count > 0) {
            setCurrentTab(Math.max(0, Math.min(state.getInt("current"), count - 1)));
        }
    }

    public final String getSavedUrl() {
        Bundle tab = savedCurrentTab();
        return tab != null ? tab.getString("url") : null;
    }

    public final String getSavedTitle() {
        Bundle tab = savedCurrentTab();
        return tab != null ? tab.getString("title") : null;
    }

    private Bundle savedCurrentTab() {
        return hasTabsToRestore() ? savedTabs.getBundle("tab" + Math.max(0, savedTabs.getInt("current"))) : null;
    }

    private Bundle readState() {
        try (InputStream in = activity.openFileInput(STATE_FILE)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes.toByteArray(), 0, bytes.size());
            parcel.setDataPosition(0);
            Bundle state = parcel.readBundle(getClass().getClassLoader());
            parcel.recycle();
            return state;
        } catch (Exception e) {
            return null;
        }
    }
}
