/*
 * Tests three rules below the home-page tests, one per test, without starting the activity. The
 * first covers the cached link file: it is replaced only when a newer version arrives through
 * LinkDataSubscriber. The second covers how GroupDataView sizes a group to whole rows. The third
 * covers how CellAdapter.moveItem reorders cells and numbers them for storage.
 */
package com.proj.sun.view.hmpage.my;

import static org.junit.Assert.*;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.proj.stub.server.HomePageServer;
import com.proj.sun.utils.PathUtils;
import com.proj.sun.view.hmpage.my.homecellview.CellAdapter;
import com.proj.sun.view.hmpage.my.homecellview.CellInfo;
import com.proj.sun.view.hmpage.my.homelinkview.GroupDataView;
import com.proj.sun.view.hmpage.my.homelinkview.LinkItem;
import com.proj.sun.view.hmpage.my.homelinkview.LinkPageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The rules under the home-page jobs: the link-data version, whole rows, the cell order. */
@RunWith(RobolectricTestRunner.class)
public class HomePageRulesTest {
    /**
     * The Robolectric application context, used for preferences, resources and the views built
     * here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs the main looper in 50ms steps and sleeps 5ms after each so other threads can post back;
     * a span that is not a multiple of 50 rounds up, so 70 gives two steps.
     */
    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    @Test
    public void cachedLinkDataStaysUntilTheServerSendsANewerVersion() throws Exception {
        // The server is started and the property set so the data source has somewhere to fetch
        // from; the finally block stops it and clears the property.
        HomePageServer server = new HomePageServer(new File("stubs/homepage-data"), 0);
        System.setProperty("homepage.server", server.getBaseUrl());
        try {
            File cache = new File(PathUtils.getBasePath(), "link");
            String cached = "{\"version\":3,\"data\":[{\"groupId\":1,\"groupData\":[]}]}";
            Files.write(cache.toPath(), cached.getBytes("UTF-8"));
            // With this flag set, getLinkData reads the file written above, which is why it
            // reports version 3.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("LINK_FROM_FS", true).commit();
            final List<LinkPageData> applied = new ArrayList<LinkPageData>();
            HomePageDataSource data = new HomePageDataSource(context);
            data.dataListener = new HomePageDataListener() {
                public void setLinkData(LinkPageData linkData) { applied.add(linkData); }
                public void setCellData(CellInfo cell) { }
            };
            assertEquals(3, data.getLinkData().version);
            // The server's version 2 is older than the cached 3.
            idle(1500);
            assertTrue(applied.isEmpty());
            assertEquals(cached, new String(Files.readAllBytes(cache.toPath()), "UTF-8"));

            // The only '3' in the cached string is the version digit, so the replace gives version
            // 4 with groupId 1 unchanged; onNext is called directly, as when a newer version
            // arrives.
            new LinkDataSubscriber(data).onNext(new Gson().fromJson(cached.replace('3', '4'), LinkPageData.class));
            // Waits up to 100 steps of 50ms for the listener to receive the data.
            for (int i = 0; i < 100 && applied.isEmpty(); i++) idle(50);
            assertEquals(4, applied.get(0).version);
            assertTrue(new String(Files.readAllBytes(cache.toPath()), "UTF-8").contains("\"version\":4"));
        } finally {
            server.stop();
            System.clearProperty("homepage.server");
        }
    }

    /**
     * Builds a group of count empty links with wrap-content size; setData sets an explicit height,
     * which is returned.
     */
    private int heightFor(int groupId, int count) {
        List<LinkItem> items = new ArrayList<LinkItem>();
        for (int i = 0; i < count; i++) items.add(new LinkItem());
        GroupDataView view = new GroupDataView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        view.setData(groupId, items);
        return view.getLayoutParams().height;
    }

    @Test
    public void linkGroupsShowWholeRowsOnly() {
        float dp = context.getResources().getDisplayMetrics().density;
        // Group 1: rows of five, 70dp + 16dp apart, under 24dp; 12 links make two rows.
        assertEquals(2 * ((int) (70 * dp) + (int) (16 * dp)) + (int) (24 * dp), heightFor(1, 12));
        // Other groups: rows of three, 48dp each; 11 links make three rows.
        assertEquals(3 * (int) (48 * dp), heightFor(2, 11));
    }

    @Test
    public void aDraggedCellMovesAndTheOthersCloseUp() {
        List<CellInfo> list = new ArrayList<CellInfo>();
        for (String id : new String[] {"a", "b", "c", "d"}) {
            CellInfo cell = new CellInfo();
            cell.cellId = id;
            list.add(cell);
        }
        // No listener is passed; the adapter is only used for its list order here.
        CellAdapter adapter = new CellAdapter(context, list, null);
        // Moving index 0 to 2 takes "a" out and shifts "b" and "c" left before inserting it:
        // b_c_a_d.
        adapter.moveItem(0, 2);
        assertEquals("b_c_a_d", adapter.getCellIds());
        // Moving index 3 to the front pushes the rest right: d_b_c_a.
        adapter.moveItem(3, 0);
        assertEquals("d_b_c_a", adapter.getCellIds());
        // The stored index is the grid position.
        List<CellInfo> saved = adapter.getOrderedCells();
        assertEquals(3, saved.get(0).index);
        assertEquals(0, saved.get(3).index);
    }
}
