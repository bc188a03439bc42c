/*
 * One test seeds a folder F holding P and Q, plus root pages A, B and C, through HistoryFacade. It
 * then opens ManageBookmarksActivity under Robolectric and drags rows with synthetic MotionEvents.
 * The shown order is read from the DragListView adapter and the stored order from
 * HistoryFacade.listRecent, so each step can check that a drag changes only the screen until a
 * folder click or Back saves it. The main looper is idled after each gesture so posted work runs
 * before the next check.
 */
package com.proj.sun.bkhis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.proj.sun.bkhis.activity.ManageBookmarksActivity;
import com.proj.sun.bkhis.view.DragListView;
import com.proj.sun.db.entity.BookmarkItem;
import com.proj.sun.db.provider.DbOpenHelper;
import com.proj.sun.history.HistoryFacade;
import com.rlk.phoenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Manage bookmarks: in manage mode a long press drags a bookmark row; folder rows stay on top, and
 * the new order is stored when the user opens a folder.
 */
@RunWith(RobolectricTestRunner.class)
public class DragReorderTest {

    /**
     * Maps stored items to titles so a whole order compares as one list.
     */
    private static List<String> titles(List<BookmarkItem> items) {
        List<String> titles = new ArrayList<String>();
        for (BookmarkItem item : items) {
            titles.add(item.title);
        }
        return titles;
    }

    /**
     * Sends one event at the list's horizontal middle and the row's vertical middle; row.getTop()
     * is relative to the list because rows are its children. All events of one gesture must share
     * downTime, and each event is recycled once dispatched.
     */
    private static void touch(View list, int action, long downTime, View row) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                list.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Reads the order the adapter shows, which after a drop can differ from what is stored.
     */
    private static List<String> shown(DragListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((BookmarkItem) list.getAdapter().getItem(i)).title);
        }
        return titles;
    }

    @Test
    public void dragMovesBookmarksBelowFoldersAndOpeningAFolderStoresTheOrder() throws Exception {
        // Clears DbOpenHelper's static helper by reflection so this test does not reuse a helper
        // left by another test.
        Field helper = DbOpenHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        HistoryFacade facade = HistoryFacade.getInstance();
        // A folder entry with no url under parent 1L, the root; its id is the parent of P and Q.
        BookmarkItem f = facade.insertEntry(context, null, "F", null, null, 1L, true);
        facade.insertPage(context, "http://p.example/", "P", null, f.id);
        facade.insertPage(context, "http://q.example/", "Q", null, f.id);
        facade.insertPage(context, "http://a.example/", "A", null, 1L);
        facade.insertPage(context, "http://b.example/", "B", null, 1L);
        facade.insertPage(context, "http://c.example/", "C", null, 1L);

        ManageBookmarksActivity activity = Robolectric.buildActivity(ManageBookmarksActivity.class).setup().get();
        DragListView list = (DragListView) activity.findViewById(R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        // Folder F leads, then the root pages in insertion order.
        assertEquals(List.of("F", "A", "B", "C"), shown(list));

        // Long press enters manage mode, a second one drags A down to C's row
        activity.onItemLongClick(list, list.getChildAt(1), 1, 0);
        // Kept so every event of the drag shares one downTime.
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, down, list.getChildAt(1));
        // Advances the clock past the platform long-press timeout, plus 50 ms of slack, so the
        // long press posted on ACTION_DOWN fires and the row is picked up before it moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        touch(list, MotionEvent.ACTION_MOVE, down, list.getChildAt(3));
        shadowOf(Looper.getMainLooper()).idle();
        // The folder row takes no drop
        touch(list, MotionEvent.ACTION_MOVE, down, list.getChildAt(0));
        touch(list, MotionEvent.ACTION_UP, down, list.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        // A ends at C's old row, and the move over F did not lift it above the folder.
        assertEquals(List.of("F", "B", "C", "A"), shown(list));
        // Storage still holds the old order after the drop.
        assertEquals(List.of("F", "A", "B", "C"), titles(HistoryFacade.listRecent(context, 1L)));

        activity.onBackPressed();
        // Clicking F, row 0, is what writes the shown order to storage.
        activity.onItemClick(list, list.getChildAt(0), 0, 0);
        assertEquals(List.of("F", "B", "C", "A"), titles(HistoryFacade.listRecent(context, 1L)));
        // Inside F: drag P down to Q, then Back to the top level also stores the order
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("P", "Q"), shown(list));
        activity.onItemLongClick(list, list.getChildAt(0), 0, 0);
        down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, down, list.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        touch(list, MotionEvent.ACTION_MOVE, down, list.getChildAt(1));
        touch(list, MotionEvent.ACTION_UP, down, list.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        // Both Back presses come before the check; after them F's children are stored as Q, P.
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(List.of("Q", "P"), titles(HistoryFacade.listRecent(context, f.id)));
    }
}
