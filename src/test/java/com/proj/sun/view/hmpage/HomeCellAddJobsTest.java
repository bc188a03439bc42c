/*
 * Opens the add page from the home grid's last slot and checks the suggestion list it loads from
 * the local HomePageServer. Two suggestions are added, after which the grid and the cell database
 * both hold six cells. The page is then reopened twice: once with the grid full, and once with the
 * server stopped, each time expecting a dialog whose OK button closes the page. The test must set
 * grid before openAddPage runs. pressOk only reads the latest dialog Robolectric recorded.
 */
package com.proj.sun.view.hmpage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.proj.sun.db.cell.entity.BookmarkExistenceChecker;
import com.proj.sun.view.hmpage.my.addhomecell.HomePageAddActivity;
import com.proj.sun.view.hmpage.my.homecellview.CellAdapter;
import com.rlk.phoenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The add slot lists the server's suggested cells; adding one; the full and failed dialogs. */
@RunWith(RobolectricTestRunner.class)
public class HomeCellAddJobsTest extends HomePageJobs {
    /**
     * Set by the test after the home button is clicked; openAddPage reads it, so calling that
     * helper first would throw NullPointerException.
     */
    private GridView grid;

    /**
     * Returns the add page once it has had a second of main-looper time to load the suggestion
     * list.
     */
    private HomePageAddActivity openAddPage() throws Exception {
        // frames(0) runs the loop once (t=0 <= 0), so the grid is drawn once and its children
        // match the adapter before the last one is picked.
        frames(0);
        // The add slot is the last child: index 4 with four cells, and index 6 after two more
        // cells have been added.
        int slot = grid.getChildCount() - 1;
        grid.performItemClick(grid.getChildAt(slot), slot, slot);
        // The click only records the intent on main's shadow, so the activity is built from that
        // intent by hand; setup() creates, starts and resumes it.
        HomePageAddActivity add = Robolectric.buildActivity(HomePageAddActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle(1000);
        return add;
    }

    /**
     * Only rows the ListView has laid out exist as children, so i must be a visible row.
     */
    private String row(ListView list, int i, int id) {
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given text exactly.
     */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Checks that the newest AlertDialog is open and carries the given message, presses its
     * positive button and expects the add page to finish.
     */
    private void pressOk(HomePageAddActivity add, int message) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), main.getString(message)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(add.isFinishing());
    }

    @Test
    public void addSlotListsSuggestionsAddsThemThenShowsFullAndFailed() throws Exception {
        start();
        main.findViewById(R.id.toolbar_home_button).performClick();
        grid = (GridView) home().findViewById(R.id.cell_layer);
        HomePageAddActivity add = openAddPage();
        ListView list = (ListView) add.findViewById(R.id.hp_cell_add_list);
        // Six suggestions come back from the server data.
        assertEquals(6, list.getAdapter().getCount());
        // The grid's cells 1-4 come back as added.
        assertEquals("Example", row(list, 3, R.id.hp_add_cell_item_title));
        assertEquals("Added", row(list, 3, R.id.hp_add_cell_item_commit));
        // An added row's button is disabled, so the same cell cannot be added twice.
        assertFalse(list.getChildAt(3).findViewById(R.id.hp_add_cell_item_commit).isEnabled());
        assertEquals("Add", row(list, 4, R.id.hp_add_cell_item_commit));

        list.getChildAt(4).findViewById(R.id.hp_add_cell_item_commit).performClick();
        // The toast wraps the cell title in quotes and puts "Added" straight after it.
        assertEquals("\"Archive\"Added", ShadowToast.getTextOfLatestToast());
        list.getChildAt(5).findViewById(R.id.hp_add_cell_item_commit).performClick();
        // Rows 4 and 5 are appended in tap order after the four seeded cells, so the ids run 1 to
        // 6 in sequence.
        assertEquals("1_2_3_4_5_6", ((CellAdapter) grid.getAdapter()).getCellIds());
        assertEquals(6, BookmarkExistenceChecker.getAll().size());
        add.findViewById(R.id.title_back_layout).performClick();
        assertTrue(add.isFinishing());

        // With six cells in the grid, the next open shows the full message instead of the list.
        pressOk(openAddPage(), R.string.add_cell_full_msg);
        server.stop();
        // Once the server is stopped, the suggestion request fails and the failed message is
        // shown.
        pressOk(openAddPage(), R.string.add_cell_failed_msg);
    }
}
