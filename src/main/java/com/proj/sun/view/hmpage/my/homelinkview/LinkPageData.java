/*
 * Top-level page data: a version number and its list of groups.
 */
package com.proj.sun.view.hmpage.my.homelinkview;

import java.util.List;

public class LinkPageData {

    public int version;
    public List<LinkGroup> data;
}
