/*
 * Plain row data for the tab switcher, filled by TabController.refreshItems.
 */
package com.proj.sun.view.tab;

import android.graphics.Bitmap;

public final class TabItem {
    public int id;
    public Bitmap icon;
    public String url;
    public String title;
}
