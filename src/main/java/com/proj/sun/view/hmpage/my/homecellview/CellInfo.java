/*
 * Plain data for one home cell; index holds its display position, which CellAdapter writes.
 */
package com.proj.sun.view.hmpage.my.homecellview;

import android.graphics.Bitmap;

public final class CellInfo {
    public long id;
    public String iconPath;
    public String cellId;
    public String title;
    public String url;
    public Bitmap img;

    public int index;

}
