/*
 * Parsed data for one link group: id, name, description, icon forms and its items.
 */
package com.proj.sun.view.hmpage.my.homelinkview;

import android.graphics.Bitmap;

import java.util.List;

public final class LinkGroup {

    public int groupId;
    public String groupName;
    public String groupDesc;
    public String groupIcon;
    public String groupBASE64;

    public Bitmap groupIconBitmap;
    public List<LinkItem> groupData;
}
