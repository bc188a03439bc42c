/*
 * Builds the home page views once and fills them from HomePageDataSource at start-up. Later link
 * data and single cells arrive through the listener methods. Link updates are applied or held
 * depending on the paused flag, which onPause and onResume toggle. Other methods flip pages, lock
 * paging while the page is visible, post Counter events on EventBus, and send URLs to the
 * registered home page.
 */
package com.proj.sun.view.hmpage.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.proj.sun.app.SunApp;
import com.proj.sun.model.Counter;
import com.proj.sun.view.hmpage.HomePageBase;
import com.proj.sun.view.hmpage.my.homecellview.CellInfo;
import com.proj.sun.view.hmpage.my.homecellview.HomePageCellView;
import com.proj.sun.view.hmpage.my.homelinkview.HomePageLinkView;
import com.proj.sun.view.hmpage.my.homelinkview.LinkPageData;
import com.rlk.phoenix.R;
import com.viewpagerindicator.CirclePageIndicator;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton built with the application context. It owns the two-page pager (links on
 * page 0, cells on page 1) and receives data from HomePageDataSource.
 */
public final class HomePageManager implements HomePageDataListener {

    private static HomePageManager instance;
    private Context context;
    private HomePageDataSource dataSource;
    private HomeViewPager pager;
    private CirclePageIndicator indicator;
    private HomePageLinkView linkView;
    private HomePageCellView cellView;
    private View rootView;
    private boolean visible;
    private HomePageBase homePage;
    private boolean paused;
    /**
     * Link data waiting to be shown. setLinkData stores it while not paused, and onPause applies
     * it and then clears it.
     */
    private LinkPageData pendingLinkData;

    public static HomePageManager getInstance() {
        if (instance == null) {
            instance = new HomePageManager(SunApp.getContext());
        }
        return instance;
    }

    private HomePageManager(Context context) {
        this.context = context;

        dataSource = new HomePageDataSource(context);
        dataSource.dataListener = this;
        rootView = LayoutInflater.from(context).inflate(R.layout.homepage_layout, null);
        pager = (HomeViewPager) rootView.findViewById(R.id.hp_container);
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        linkView = (HomePageLinkView) LayoutInflater.from(context).inflate(R.layout.homepage_link, null);
        cellView = (HomePageCellView) LayoutInflater.from(context).inflate(R.layout.homepage_cell, null);

        // The list order fixes the page indexes that getCurrentPage, toggleTab and
        // HomePageController.canFling rely on.
        List<View> list = new ArrayList();
        list.add(linkView);
        list.add(cellView);

        pager.setAdapter(new HomePagerAdapter(list));
        indicator.setViewPager(pager);

        linkView.urlNavigator = this;

        LinkPageData linkPageData = dataSource.getLinkData();
        List<CellInfo> cellInfo = dataSource.getCells();

        linkView.setData(linkPageData);
        cellView.setHostCallback(this);
        cellView.setCells(cellInfo);
    }

    public final HomePageDataSource getDataSource() {
        return dataSource;
    }

    public final void setHomePage(HomePageBase homePageBase) {
        homePage = homePageBase;
    }

    public final View getView() {
        return rootView;
    }

    public final int getCurrentPage() {
        return pager.getCurrentItem();
    }

    public final void refreshCells() {
        cellView.saveCells();
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;

        // While visible, the pager ignores touches and scrollTo calls, and a Counter with count 22
        // is posted. Hiding only re-enables paging.
        if (visible == true) {
            pager.disableScroll();
            Counter counter = new Counter();
            counter.setCount(22);
            EventBus.getDefault().post(counter);
        } else {
            pager.enableScroll();
        }
    }

    /**
     * The id is stored on the data source before the count-33 Counter is posted, so a subscriber
     * handling the event can read it.
     */
    public final void showUrl(String cellIds) {
        Counter counter = new Counter();
        dataSource.setPendingPageId(cellIds);
        counter.setCount(33);
        EventBus.getDefault().post(counter);
    }

    /**
     * setHomePage must have run first, because homePage is used without a null check.
     */
    public final void loadUrl(String url) {
        homePage.openUrl(null, null, url);
    }

    public final boolean isVisible() {
        return visible;
    }

    @Override
    public final void setLinkData(LinkPageData linkPageData) {
        pendingLinkData = linkPageData;

        // When paused, the data goes straight to the link view; otherwise it waits in
        // pendingLinkData until onPause.
        if (paused) {
            pendingLinkData = null;
            linkView.setData(linkPageData);
        }
    }

    @Override
    public final void setCellData(CellInfo cellInfo) {
        cellView.addCell(cellInfo);
    }

    public final void toggleTab() {
        // Page 0 goes to page 1, and page 1 or any other index goes to page 0, with a smooth
        // scroll.
        int toggleIndex = pager.getCurrentItem() == 0 ? 1 : 0;
        pager.setCurrentItem(toggleIndex, true);
    }

    /**
     * Clears the paused flag, so later link data is held again instead of being applied at once.
     */
    public final void onResume() {
        paused = false;
        cellView.refreshLayout();
    }

    public final void onPause() {
        paused = true;
        if (pendingLinkData != null) {
            linkView.setData(pendingLinkData);
            pendingLinkData = null;
        }
    }
}
