/*
 * A plain data holder for one suggested cell, filled by getSecondHpData and shown by
 * AddCellAdapter.
 */
package com.proj.sun.view.hmpage.my.addhomecell;

public final class SuggestedCell {
    public boolean added;
    public String itemId;
    public String itemTitle;
    public String itemDesc;
    public String itenIcon;
    public String itemUrl;
}
