/*
 * Drives edit mode on the home cell grid with raw touch events and checks both the adapter's order
 * and the order stored in the cell database. A long press enters edit mode and hides the add slot.
 * A drag reorders the cells, and leaving through the bottom bar or back restores the add slot and
 * the normal bars. Each gesture reuses one down time across its DOWN, MOVE and UP events so the
 * grid treats them as one touch. The second test keeps the cells in edit mode while an outside
 * ACTION_VIEW intent arrives, then checks that the QR button starts the scanner.
 */
package com.proj.sun.view.hmpage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.proj.sun.db.cell.entity.BookmarkExistenceChecker;
import com.proj.sun.view.hmpage.my.HomePageManager;
import com.proj.sun.view.hmpage.my.homecellview.CellAdapter;
import com.proj.zbar.CaptureActivity;
import com.rlk.phoenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Edit mode on a long press, drag to reorder (stored), delete, and the ways out. */
@RunWith(RobolectricTestRunner.class)
public class HomeCellEditJobsTest extends HomePageJobs {
    /**
     * Assigned at the start of each test before longPress is used, because touch events are sent
     * to it.
     */
    private GridView grid;

    /**
     * Sends only ACTION_DOWN, 30px inside the cell's top-left corner, then runs 700ms of
     * main-looper time so the long-press timeout fires while the finger is still down. It returns
     * the down time so that later MOVE and UP events belong to the same gesture.
     */
    private long longPress(View cell) {
        long t = SystemClock.uptimeMillis();
        touch(grid, MotionEvent.ACTION_DOWN, t, cell.getLeft() + 30, cell.getTop() + 30);
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        return t;
    }

    /**
     * Joins the stored cell ids with no separator, so it yields "2314" where the adapter's
     * getCellIds gives "2_3_1_4".
     */
    private String order() {
        String ids = "";
        for (BookmarkExistenceChecker cell : BookmarkExistenceChecker.getAll()) ids += cell.cellId;
        return ids;
    }

    @Test
    public void longPressEditsDragReordersDeleteRemovesAndBarOrBackLeaves() throws Exception {
        start();
        main.findViewById(R.id.toolbar_home_button).performClick();
        frames(500);
        grid = (GridView) home().findViewById(R.id.cell_layer);
        CellAdapter cells = (CellAdapter) grid.getAdapter();
        View first = grid.getChildAt(0), third = grid.getChildAt(2);
        long down = longPress(first);
        // The long press vibrates for 100ms.
        assertEquals(100, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_edit_layer).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottombar_edit_layer).getVisibility());
        assertTrue(HomePageManager.getInstance().isVisible());
        // In edit mode the adapter counts only the four cells; the add slot comes back after edit
        // mode ends, as the count of 5 further down shows.
        assertEquals(4, cells.getCount());

        // Drag the first cell over the third and let go.
        for (int k = 1; k <= 5; k++) {
            // Five MOVE events walk x from the first cell to the third in equal fifths; for
            // example, with lefts of 0 and 200, x goes 70, 110, 150, 190, 230. first and third
            // were captured before the drag, so their lefts are the starting grid positions.
            touch(grid, MotionEvent.ACTION_MOVE, down, first.getLeft() + 30 + (third.getLeft() - first.getLeft()) * k / 5f,
                    first.getTop() + 30);
            frames(50);
        }
        // Gives the reorder animation time to finish before the finger lifts.
        frames(400);
        touch(grid, MotionEvent.ACTION_UP, down, third.getLeft() + 30, third.getTop() + 30);
        frames(400);
        // Cell 1 lands in position 2, and cells 2 and 3 close up ahead of it.
        assertEquals("2_3_1_4", cells.getCellIds());

        // The bottom bar's edit layer leaves edit mode and stores the order.
        main.findViewById(R.id.bottombar_edit_layer).performClick();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.bottombar_edit_layer).getVisibility());
        assertFalse(HomePageManager.getInstance().isVisible());
        assertEquals(5, cells.getCount());
        assertEquals("2314", order());

        // Edit again, let the pressed cell drop back, delete the second cell, then leave with back.
        down = longPress(grid.getChildAt(0));
        // The UP carries the new long press's down time and the same spot, with no MOVE in
        // between, so the cell only drops back.
        touch(grid, MotionEvent.ACTION_UP, down, first.getLeft() + 30, first.getTop() + 30);
        frames(400);
        // The second child holds id 3 in the order 2_3_1_4, so the delete leaves 2_1_4.
        grid.getChildAt(1).findViewById(R.id.item_delete).performClick();
        frames(400);
        assertEquals("2_1_4", cells.getCellIds());
        // The delete is stored at once, while the grid is still in edit mode.
        assertEquals("214", order());
        main.onBackPressed();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.toolbar_edit_layer).getVisibility());
        assertFalse(HomePageManager.getInstance().isVisible());
    }

    @Test
    public void aPageOpenedWhileEditingShowsTheQrButtonWhichOpensTheScanner() throws Exception {
        start();
        main.findViewById(R.id.toolbar_home_button).performClick();
        frames(500);
        grid = (GridView) home().findViewById(R.id.cell_layer);
        View first = grid.getChildAt(0);
        // Long press and release at the same spot, so the cells stay in edit mode.
        touch(grid, MotionEvent.ACTION_UP, longPress(first), first.getLeft() + 30, first.getTop() + 30);
        // an outside app opens a page while the cells are in edit mode
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(main,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://ext.example/")));
        idle(200);
        View qr = main.findViewById(R.id.qrcode_button);
        assertEquals(View.VISIBLE, qr.getVisibility());
        // Camera permission is granted before the tap, and the test then expects CaptureActivity
        // to be started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        qr.performClick();
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
