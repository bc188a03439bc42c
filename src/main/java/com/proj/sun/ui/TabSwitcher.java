/*
 * Operations a tab needs from its host: look up a tab by id, select a tab, add or remove views,
 * and check whether a custom view is showing.
 */
package com.proj.sun.ui;

import android.view.View;

public abstract interface TabSwitcher {

    public abstract Tab getTab(int tabId);

    public abstract void addView(View view);

    public abstract void selectTab(Tab tab);

    public abstract boolean isCustomViewShowing();

    public abstract void removeView(View view);

}
