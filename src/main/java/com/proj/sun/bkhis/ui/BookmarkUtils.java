/*
 * Static helpers shared by the bookmark screens. They build the broadcast intents that ask for a
 * URL to be opened, put a URL on the home page grid, start the single-folder screen, create or
 * rename folders, and ask before deleting a folder. Folder creation, renaming and deletion all end
 * by posting an IndexedVersion with index 1401, and the bookmark list subscribes to that event to
 * reload.
 */
package com.proj.sun.bkhis.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.proj.sun.bkhis.activity.SingleDirActivity;
import com.proj.sun.history.HistoryFacade;
import com.proj.sun.db.entity.BookmarkItem;
import com.proj.sun.model.IndexedVersion;
import com.proj.sun.view.cusdlg.CustomAlertDialog;
import com.proj.sun.view.hmpage.my.HomePageManager;
import com.proj.sun.view.hmpage.my.homecellview.CellInfo;
import com.rlk.phoenix.R;

import org.greenrobot.eventbus.EventBus;

public final class BookmarkUtils {

	public static int counter = 0;

	/**
	 * bg true yields the "openinnewtab" action and false yields "openincurrenttab"; in both cases
	 * the URL travels in the "url" extra.
	 */
	public static Intent createOpenIntent(String url, boolean bg) {
		Intent result = new Intent();
		if (bg)
			result.setAction("openinnewtab");
		else
			result.setAction("openincurrenttab");
		result.putExtra("url", url);
		return result;
	}

	public static Intent createOpenNewWindowIntent(String url) {
		Intent result = new Intent();
			result.setAction("openinnewwin");
		result.putExtra("url", url);
		return result;
	}
	
	/**
	 * The broadcast is sent before the activity finishes, so the request goes out while the
	 * activity still exists.
	 */
	public static void sendAndFinish(Activity activity, Intent closeIntent) {
		activity.sendBroadcast(closeIntent);
		activity.finish();
	}
	
	/**
	 * The cell id is the decimal text of url.hashCode(), so adding the same URL again reuses the
	 * same id. The icon path is left null.
	 */
	public static void addToHomeCell(String url, String name) {
		CellInfo cell = new CellInfo();
		cell.cellId = ((Integer) url.hashCode()).toString();
		cell.title = name;
		cell.url = url;
		cell.iconPath = null;
		HomePageManager.getInstance().getDataSource().setCellData(cell);
	}

	private static void startSingleDirActivity(Context context, long id, String name, long parent) {
		Intent i = new Intent(context, SingleDirActivity.class);
		i.putExtra("id", id);
		i.putExtra("title", name);
		i.putExtra("parent", parent);
		context.startActivity(i);
	}

	/**
	 * A new folder opens with id -1 and no title, and an existing folder passes its own id and
	 * title. With isNew false and a null item, nothing starts.
	 */
	public static void openFolder(Context context, BookmarkItem item, boolean isNew, long parentFolderId) {
		if (isNew) {
			startSingleDirActivity(context, -1L, null, parentFolderId);
		} else if(item != null) {
			startSingleDirActivity(context, item.id, item.title, parentFolderId);
		}
	}

	/**
	 * Returns -1 when a folder with the same title already sits under parentFolderId. After an
	 * insert it returns the new row id, or 0 if the insert returned null; after a rename it
	 * returns the given id unchanged. Only the non-duplicate paths post the 1401 event, with that
	 * id as its version.
	 */
	public static long createFolder(final Context context, final String name, long id, boolean isNew, long parentFolderId) {

		BookmarkItem dup = HistoryFacade.getInstance().findByTitle(context, name);
		// findByTitle yields a single item, so the duplicate test only compares that item's parent
		// with the target parent.
		if (dup != null && dup.parentId == parentFolderId) {
			Toast.makeText(context, R.string.cannot_make_newfolder, Toast.LENGTH_SHORT).show();
			id = -1;
		} else {
			if (isNew) {
				BookmarkItem item = HistoryFacade.getInstance().insertEntry(context, null, name,
						null, null, parentFolderId, true);

				if (item != null) {
					id = item.id;
				} else {
					id = 0;
				}
			} else {
				HistoryFacade.getInstance().updateEntry(context, id, null, name, parentFolderId);
			}

			EventBus.getDefault().post(
					new IndexedVersion().setIndex(1401).setVersion(id));
		}

		return id;
	}

	/**
	 * Only the OK button acts: it hands the id and context to DeleteFolderListener, which deletes
	 * on a separate thread. Cancel has no listener.
	 */
	public static void confirmDeleteFolder(Context context, final long id, String title) {
		CustomAlertDialog.createBuilder(context)
				.setTitle(R.string.ct_menu_remove_bookmark)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(context.getString(R.string.delete_folder_warning, title))
				.setPositiveButton(R.string.ok, new DeleteFolderListener(id, context))
				.setNegativeButton(R.string.cancel, null).show();

	}
}
