/*
 * Callbacks for delivering link page data and single cells. HomePageManager implements this
 * interface and sets itself as its data source's listener.
 */
package com.proj.sun.view.hmpage.my;

import com.proj.sun.view.hmpage.my.homecellview.CellInfo;
import com.proj.sun.view.hmpage.my.homelinkview.LinkPageData;

public abstract interface HomePageDataListener {
    public abstract void setLinkData(LinkPageData paramLinkPageData);

    public abstract void setCellData(CellInfo paramCellInfo);
}
