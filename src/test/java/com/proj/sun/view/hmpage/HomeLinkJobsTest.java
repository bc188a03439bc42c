package com.proj.sun.view.hmpage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.proj.sun.utils.PathUtils;
import com.rlk.phoenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Link groups from the asset, the server's newer version saved and shown, fold, open. */
@RunWith(RobolectricTestRunner.class)
public class HomeLinkJobsTest extends HomePageJobs {

    private String tapLink(int group, float x, float y) throws Exception {
        frames(0);
        ViewGroup groups = (ViewGroup) home().findViewById(R.id.hp_link_wrapper);
        View grid = groups.getChildAt(group).findViewById(R.id.group_data);
        long t = android.os.SystemClock.uptimeMillis();
        touch(grid, MotionEvent.ACTION_DOWN, t, x, y);
        touch(grid, MotionEvent.ACTION_UP, t, x, y);
        idle(500);
        return shadowOf((WebView) main.getTabManager().getCurrentTab().getWebView()).getLastLoadedUrl();
    }

    @Test
    public void linkGroupsComeFromAssetThenFromServerFoldAndOpenInTheTab() throws Exception {
        start();
        float dp = main.getResources().getDisplayMetrics().density;
        String saved = new String(Files.readAllBytes(new File(PathUtils.getBasePath(), "link").toPath()), "UTF-8");
        assertTrue(saved.contains("\"version\":2"));

        // Until the home page is left, it shows link.ini: one row of five top sites, two groups with labels.
        ViewGroup groups = (ViewGroup) home().findViewById(R.id.hp_link_wrapper);
        assertEquals(3, groups.getChildCount());
        assertEquals((int) (110 * dp), groups.getChildAt(0).findViewById(R.id.group_data).getLayoutParams().height);
        View label = groups.getChildAt(1).findViewById(R.id.group_label);
        View news = groups.getChildAt(1).findViewById(R.id.group_data);
        label.performClick();
        assertEquals(View.GONE, news.getVisibility());
        label.performClick();
        assertEquals(View.VISIBLE, news.getVisibility());

        // Leaving the home page (here for a new tab) puts the server's version in: two rows of top
        // sites, and the lower part of the second row opens its own link in the tab.
        main.findViewById(R.id.switcher).performClick();
        idle(300);
        main.findViewById(R.id.toolbar_new_desk).performClick();
        idle(500);
        groups = (ViewGroup) home().findViewById(R.id.hp_link_wrapper);
        assertEquals((int) (196 * dp), groups.getChildAt(0).findViewById(R.id.group_data).getLayoutParams().height);
        assertEquals("https://www.wiktionary.org/", tapLink(0, 10 * dp, 170 * dp));
        // A new home tab, back to the first and close the new one: the first's links still open
        main.findViewById(R.id.switcher).performClick();
        idle(300);
        main.findViewById(R.id.toolbar_new_desk).performClick();
        idle(500);
        main.findViewById(R.id.switcher).performClick();
        idle(300);
        ((ViewGroup) main.findViewById(R.id.linear_layout)).getChildAt(0).findViewById(R.id.content_item).performClick();
        idle(300);
        main.findViewById(R.id.switcher).performClick();
        idle(300);
        ((ViewGroup) main.findViewById(R.id.linear_layout)).getChildAt(2).findViewById(R.id.close).performClick();
        idle(300);
        assertEquals("https://www.wiktionary.org/", tapLink(0, 10 * dp, 170 * dp));
    }
}
