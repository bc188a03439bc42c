/*
 * Checks through HistoryFacade and BookmarkUtils.createFolder that removing a bookmark also clears
 * its address from the star lookup. It also checks that creating and renaming folders keeps names
 * unique per parent, while pages with the same title don't count.
 */
package com.proj.sun.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.proj.sun.bkhis.ui.BookmarkUtils;
import com.proj.sun.db.entity.BookmarkItem;
import com.proj.sun.history.HistoryFacade;
import com.rlk.phoenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Storage rules of the bookmark screens beyond StorageTest: a removed bookmark frees its address,
 * and folder names are unique within their parent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookmarkHistoryStorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void removedBookmarkFreesItsAddressAndStarAndFolderNamesAreUniquePerParent() {
        HistoryFacade facade = HistoryFacade.getInstance();
        // Inserting a bookmark page is enough for hasIcon to report its address.
        BookmarkItem page = facade.insertPage(context, "http://a.example/", "A", null, 1L);
        assertTrue(HistoryFacade.hasIcon(context, "http://a.example/"));
        // Passing true removes the bookmark, as the next two checks show.
        HistoryFacade.setBookmarked(context, page.id, true);
        assertNull(HistoryFacade.findByUrl(context, "http://a.example/"));
        assertFalse(HistoryFacade.hasIcon(context, "http://a.example/"));

        long trip = BookmarkUtils.createFolder(context, "trip", 0L, true, 1L);
        // The same name is accepted under a different parent.
        long inner = BookmarkUtils.createFolder(context, "trip", 0L, true, trip);
        assertEquals(trip, HistoryFacade.findById(context, inner).parentId);
        // A page of that title is no folder and takes no name
        facade.insertPage(context, "http://b.example/", "B", null, 1L);
        assertTrue(BookmarkUtils.createFolder(context, "B", 0L, true, 1L) > 0);
        // A second trip under the root returns -1 and shows the cannot_make_newfolder toast.
        assertEquals(-1L, BookmarkUtils.createFolder(context, "trip", 0L, true, 1L));
        assertEquals(context.getString(R.string.cannot_make_newfolder), ShadowToast.getTextOfLatestToast());

        // With an existing id and false, createFolder renames in place and returns that id.
        assertEquals(trip, BookmarkUtils.createFolder(context, "journey", trip, false, 1L));
        BookmarkItem renamed = HistoryFacade.findById(context, trip);
        assertEquals("journey", renamed.title);
        assertNull(renamed.url);
        assertEquals(1L, renamed.parentId);
        // The root holds folders journey and B plus page B; the count of 2 matches the folders
        // alone.
        assertEquals(2, HistoryFacade.countVisits(context, 1L));
    }
}
