package com.proj.sun.view.hmpage;

import static org.junit.Assert.*;

import android.view.View;

import com.proj.sun.view.hmpage.my.HomePageManager;
import com.rlk.phoenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home page in the first and in new tabs, its two pages, and which swipes it keeps. */
@RunWith(RobolectricTestRunner.class)
public class HomePageJobsTest extends HomePageJobs {

    @Test
    public void homePageFillsFirstAndNewTabsTogglesItsPagesAndKeepsItsSwipes() throws Exception {
        start();
        HomePageContainer first = home();
        View pager = first.findViewById(R.id.hp_container);
        HomePageManager manager = HomePageManager.getInstance();
        assertEquals(0, manager.getCurrentPage());
        // Links page: a swipe to the left stays with the home page, one to the right goes to the tab pager.
        assertTrue(first.canScrollVerticallyBy(-40));
        assertFalse(first.canScrollVerticallyBy(40));

        main.findViewById(R.id.toolbar_home_button).performClick();
        idle(500);
        assertEquals(1, manager.getCurrentPage());
        assertTrue(first.canScrollVerticallyBy(40));
        assertFalse(first.canScrollVerticallyBy(-40));
        main.findViewById(R.id.toolbar_home_button).performClick();
        idle(500);
        assertEquals(0, manager.getCurrentPage());

        main.findViewById(R.id.switcher).performClick();
        idle(300);
        main.findViewById(R.id.toolbar_new_desk).performClick();
        idle(500);
        assertEquals(2, main.getTabManager().getCount());
        HomePageContainer second = home();
        assertNotSame(first, second);
        // The one home view moves into the new tab's container.
        assertSame(second, pager.getParent().getParent());
    }
}
