/*
 * Shows bookmark folders in a flat single-choice list and returns the tapped folder's name and id
 * to the caller. onCreate fills the folders list by a depth-first walk from root id 1, then
 * preselects the row whose id matches the current_dir extra. A tap replies with RESULT_OK plus the
 * foldername and folderid extras, while the back key and cancel reply with RESULT_OK and no data,
 * which AddQuickActivity treats as no change.
 */
package com.proj.sun.bkhis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.proj.sun.activity.BaseActivity;
import com.proj.sun.history.HistoryFacade;
import com.proj.sun.db.entity.BookmarkItem;
import com.rlk.phoenix.R;

import java.util.ArrayList;

public class BookmarkDirActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView folderList;
    private Button cancelButton;
    private Button confirmButton;
    private String folderName;
    private long folderId;
    private FolderListAdapter adapter;
    /**
     * Filled by loadFolders in walk order; onItemClick reads it by the clicked list position.
     */
    ArrayList<BookmarkItem> folders = new ArrayList<BookmarkItem>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks_folders);
        ((TextView)findViewById(R.id.titlebar_title)).setText(R.string.select_location);
        ((LinearLayout)findViewById(R.id.title_back_layout)).setOnClickListener(new BookmarkDirDoneListener(this));
        this.folderList = (ListView)findViewById(R.id.folderlist);
        this.cancelButton = (Button)findViewById(R.id.cancel);
        this.confirmButton = (Button)findViewById(R.id.confirm);
        this.folderList.setOnItemClickListener(this);
        this.folderList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.folderName = null;
        // Fills folders before the adapter is created and searched below.
        loadFolders(1);
        this.adapter = new FolderListAdapter(this, this);
        // The preselect loop compares each row's id with this value; when no row matches, nothing
        // is preselected.
        long currentDir = getIntent().getExtras().getLong("current_dir");
        for (int i = 0; i < this.adapter.getCount(); i++) {
            if (((BookmarkItem)this.adapter.getItem(i)).id == currentDir) {
                this.adapter.setSelectedPosition(i);
            }
        }
        this.folderList.setAdapter(this.adapter);
    }

    // collects the folder with the given id and, recursively, all its sub folders
    private void loadFolders(long id) {
        // Only the top call with id 1 adds the root entry, renamed to the root folder string; a
        // failed lookup is printed and the walk still continues with root's children.
        if (id == 1) {
            try {
                HistoryFacade.getInstance();
                BookmarkItem bookmarkItem = HistoryFacade.findById(this, 1);
                if (bookmarkItem != null) {
                    bookmarkItem.title = getResources().getString(R.string.slidingmenu_bookmark_root_folder);
                    this.folders.add(bookmarkItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ArrayList<BookmarkItem> itemList = new ArrayList<BookmarkItem>();
        HistoryFacade.getInstance();
        // Each child is added and then walked before its next sibling, so the list is pre-order:
        // for root with children A and B, where A holds A1, the order is root, A, A1, B.
        itemList = HistoryFacade.listPrevious(this, id);
        if (itemList.size() > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                BookmarkItem item = itemList.get(i);
                if (item != null) {
                    this.folders.add(item);
                    loadFolders(item.id);
                }
            }
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns RESULT_OK with no data, so the caller keeps its current
        // folder.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.adapter.setSelectedPosition(position);
        // Refreshes the row highlight before the result is built and the screen closes.
        this.adapter.notifyDataSetInvalidated();
        BookmarkItem bookmarkItem = this.folders.get(position);
        if (bookmarkItem != null) {
            this.folderName = bookmarkItem.title;
            this.folderId = bookmarkItem.id;
            Bundle extrasBundle = new Bundle();
            extrasBundle.putString("foldername", this.folderName);
            extrasBundle.putLong("folderid", this.folderId);
            // The starting intent is reused as the reply, so it carries current_dir alongside
            // foldername and folderid.
            Intent intent = getIntent();
            setResult(RESULT_OK, intent.putExtras(extrasBundle));
            finish();
        } else {
            // A null row still closes the picker, with RESULT_OK and no data.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel sends RESULT_OK with null data, which the caller's data check treats as no
        // selection.
        if (view == this.cancelButton) {
            setResult(RESULT_OK, null);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Sets RESULT_OK with no data as the activity is torn down.
        setResult(RESULT_OK);
        super.onDestroy();
    }
}
