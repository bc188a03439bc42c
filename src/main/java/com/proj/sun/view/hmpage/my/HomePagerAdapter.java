/*
 * Serves a fixed list of prebuilt views as ViewPager pages. Each page is added to the container
 * when the pager needs it and removed when it is destroyed, and the view itself is the page key.
 */
package com.proj.sun.view.hmpage.my;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class HomePagerAdapter extends PagerAdapter {
    List<View> pages;

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object o) {
        return view == o;
    }

    public HomePagerAdapter(final List<View> pages) {
        super();
        this.pages = pages;
    }

    @Override
    public final Object instantiateItem(final ViewGroup viewGroup, final int n) {
        final View view = this.pages.get(n);
        // Fills the pager in both dimensions; returning the same view makes the identity check in
        // isViewFromObject match it.
        viewGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public final void destroyItem(final ViewGroup viewGroup, final int n, final Object o) {
        viewGroup.removeView(this.pages.get(n));
    }
}
