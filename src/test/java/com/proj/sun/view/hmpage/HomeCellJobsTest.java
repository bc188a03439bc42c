/*
 * Opens the cell page of the home screen and checks the four cells seeded into the database, with
 * the preference flag set that marks the seeding as done. It also checks that the four cells have
 * bitmap icons while the add slot does not. Tapping the fourth cell loads its stored address in
 * the current tab's WebView, with a scheme in front.
 */
package com.proj.sun.view.hmpage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.GridView;

import com.proj.sun.db.cell.entity.BookmarkExistenceChecker;
import com.proj.sun.view.hmpage.my.homecellview.CellAdapter;
import com.proj.sun.view.hmpage.my.homecellview.CellItemView;
import com.rlk.phoenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cells seeded from cell.ini into the database, their icons, a tap opening one. */
@RunWith(RobolectricTestRunner.class)
public class HomeCellJobsTest extends HomePageJobs {

    @Test
    public void cellsAreSeededOnceShowTheirIconsAndOpenWithAScheme() throws Exception {
        start();
        main.findViewById(R.id.toolbar_home_button).performClick();
        // Lets the page switch and icon loading finish and draws the frames so the grid has
        // children.
        frames(500);
        GridView grid = (GridView) home().findViewById(R.id.cell_layer);
        assertEquals("1_2_3_4", ((CellAdapter) grid.getAdapter()).getCellIds());
        assertEquals(4, BookmarkExistenceChecker.getAll().size());
        // The flag is written once the seeding has run.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("INSERT_CELL_TO_DB", false));
        // Icons come through the image loader from assets://cell/; the add slot keeps its own.
        for (int i = 0; i < 4; i++) {
            assertTrue(((CellItemView) grid.getChildAt(i)).icon.getDrawable() instanceof BitmapDrawable);
        }
        // Child 4 is the add slot after the four cells.
        assertFalse(((CellItemView) grid.getChildAt(4)).icon.getDrawable() instanceof BitmapDrawable);

        // "Example" is stored as www.example.com.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        idle(500);
        WebView page = (WebView) main.getTabManager().getCurrentTab().getWebView();
        assertEquals("http://www.example.com", shadowOf(page).getLastLoadedUrl());
    }
}
