/*
 * One link's title, icon forms and target URL.
 */
package com.proj.sun.view.hmpage.my.homelinkview;

import android.graphics.Bitmap;

public final class LinkItem {

    public String itemTitle;
    public String itemIcon;
    public String itemBASE64;
    public String itemUrl;
    public Bitmap itemIconBitmap;
}
