/*
 * Lets the user save a page title and address either as a bookmark in a chosen folder or as a home
 * cell, filling both fields from the title and url extras of the starting intent. The two option
 * tiles switch between modes through the isHomepage and isBookmark flags, which each click sets as
 * an opposite pair. The folder button opens BookmarkDirActivity with request code 10, and the
 * chosen folder comes back through onActivityResult into the static currentFolderId, which the
 * save branch then passes to the insert. Saving a new bookmark posts an IndexedVersion event with
 * index 1401, the same index HistoryFragment reloads on.
 */
package com.proj.sun.bkhis.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.proj.sun.activity.BaseActivity;
import com.proj.sun.bkhis.ui.BookmarkUtils;
import com.proj.sun.history.HistoryFacade;
import com.proj.sun.db.entity.BookmarkItem;
import com.proj.sun.db.cell.entity.BookmarkExistenceChecker;
import com.proj.sun.model.IndexedVersion;
import com.proj.sun.utils.CertificateInflater;
import com.proj.sun.utils.ToastUtils;
import com.rlk.phoenix.R;

import org.greenrobot.eventbus.EventBus;

public class AddQuickActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so the id is shared by every instance and outlives the activity; 1 is the root
     * folder, and selectBookmarkMode resets it to 1 on every onCreate.
     */
    private static long currentFolderId = 1;
    private FrameLayout bookmarkOption;
    private TextView bookmarkTitle;
    private EditText titleEdit;
    private EditText addressEdit;
    private LinearLayout locationWrapper;
    private FrameLayout homepageOption;
    private ImageView homepageIcon;
    private ImageView bookmarkIcon;
    private TextView homepageTitle;
    private Button cancelButton;
    private Button saveButton;
    private Button folderButton;
    private boolean isHomepage = false;
    private boolean isBookmark = false;
    private int shortcutType;
    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bh_add_shorcut);
        this.homepageOption = (FrameLayout)findViewById(R.id.lightapp_item_top);
        this.bookmarkOption = (FrameLayout)findViewById(R.id.bookmark_item_top);
        this.homepageOption.setOnClickListener(this);
        this.bookmarkOption.setOnClickListener(this);
        this.homepageIcon = (ImageView)findViewById(R.id.lightapp_item_img);
        this.bookmarkIcon = (ImageView)findViewById(R.id.bookmark_item_img);
        this.homepageTitle = (TextView)findViewById(R.id.lightapp_item_title);
        this.bookmarkTitle = (TextView)findViewById(R.id.bookmark_item_title);
        this.titleEdit = (EditText)findViewById(R.id.url_title);
        this.addressEdit = (EditText)findViewById(R.id.address);
        this.locationWrapper = (LinearLayout)findViewById(R.id.location_wrapper);
        this.folderButton = (Button)findViewById(R.id.bookmark_folder);
        // Labels the button with whatever folder id the static holds from an earlier instance;
        // selectBookmarkMode below resets it to root and relabels it.
        this.folderButton.setText(getFolderTitle(currentFolderId));
        this.folderButton.setOnClickListener(this);
        this.saveButton = (Button)findViewById(R.id.save);
        this.saveButton.setOnClickListener(this);
        this.cancelButton = (Button)findViewById(R.id.cancel);
        this.cancelButton.setOnClickListener(this);
        ((TextView)findViewById(R.id.titlebar_title)).setText(R.string.add_new_bookmark);
        ((ImageView)findViewById(R.id.action_back_icon)).setVisibility(View.GONE);
        TextView cancelView = (TextView)findViewById(R.id.action_back_title);
        cancelView.setText(R.string.cancel);
        TextView saveView = (TextView)findViewById(R.id.titlebar_right);
        saveView.setText(R.string.ok);
        cancelView.setVisibility(View.VISIBLE);
        saveView.setVisibility(View.VISIBLE);
        cancelView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        // Bookmark mode is the default, so the folder row is visible and the folder is root before
        // the intent extras are read.
        selectBookmarkMode();
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // R.string.ct_menu_addshortcut is the default type, the same value HistoryFragment
                // sends.
                this.shortcutType = intent.getIntExtra("type", R.string.ct_menu_addshortcut);
                this.title = intent.getStringExtra("title");
                this.url = intent.getStringExtra("url");
                // throws when no title was passed, leaving the fields unfilled
                this.title.length();
            }
            this.titleEdit.setText(this.title);
            // Places the cursor at the end of the prefilled title, e.g. after the 7th character
            // for a 7-character title, or at 0 when there is none.
            if (TextUtils.isEmpty(this.title)) {
                this.titleEdit.setSelection(0);
            } else {
                this.titleEdit.setSelection(this.title.length());
            }
            this.addressEdit.setText(this.url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10 matches the request started from the folder button.
        // BookmarkDirActivity also returns RESULT_OK on back and cancel, but without data, so
        // those leave the folder unchanged. A missing folderid falls back to root 1.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                this.folderButton.setText(getResources().getString(R.string.bookmark_folder) + ":" + bundle.getString("foldername"));
                currentFolderId = bundle.getLong("folderid", 1);
            }
        }
    }

    /**
     * Hides the soft keyboard using the title field's window token, before leaving the screen or
     * opening the folder picker.
     */
    private void hideKeyboard() {
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.titleEdit.getWindowToken(), 0);
    }

    /**
     * Switches the UI to bookmark mode: highlights the bookmark tile, dims the homepage tile, and
     * shows the location row with the folder button. It resets currentFolderId to root each time,
     * so reselecting the bookmark tile discards a folder picked earlier.
     */
    private void selectBookmarkMode() {
        this.bookmarkIcon.setImageResource(R.drawable.bookmark_adddlg_bk_icon_enable_on);
        int color = getResources().getColor(R.color.skin_bookmark_add_text_color2);
        this.homepageTitle.setTextColor(color);
        this.bookmarkTitle.setTextColor(-11820552);
        this.homepageIcon.setImageResource(R.drawable.bookmark_adddlg_homepage_icon_enable);
        this.isHomepage = false;
        this.isBookmark = true;
        currentFolderId = 1;
        this.folderButton.setText(getFolderTitle(currentFolderId));
        this.locationWrapper.setVisibility(View.VISIBLE);
        this.folderButton.setVisibility(this.isBookmark ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View paramView) {
        if (paramView == this.homepageOption) {
            this.isHomepage = true;
            this.isBookmark = false;
            this.bookmarkIcon.setImageResource(R.drawable.bookmark_adddlg_bk_icon_enable);
            int i = getResources().getColor(R.color.skin_bookmark_add_text_color2);
            this.bookmarkTitle.setTextColor(i);
            this.homepageTitle.setTextColor(-11820552);
            this.homepageIcon.setImageResource(R.drawable.bookmark_adddlg_homepage_icon_enable_on);
            // INVISIBLE rather than GONE hides the folder row while keeping its space, so the
            // layout does not shift when switching modes.
            this.locationWrapper.setVisibility(View.INVISIBLE);
            return;
        }
        if (paramView == this.bookmarkOption) {
            selectBookmarkMode();
            return;
        }
        if (paramView == this.folderButton) {
            hideKeyboard();
            Intent intent = new Intent(this, BookmarkDirActivity.class);
            // Passes the current folder so the picker can preselect its row; the reply arrives in
            // onActivityResult under request code 10.
            intent.putExtra("current_dir", currentFolderId);
            startActivityForResult(intent, 10);
            return;
        }
        // The confirm action is matched by the id titlebar_right rather than by comparing against
        // a field.
        if (paramView.getId() == R.id.titlebar_right) {
            hideKeyboard();
            String inputTitle = this.titleEdit.getText().toString().trim();
            Resources resources = getResources();
            boolean hasTitle = true;
            // The title is trimmed first, so a title of only spaces counts as empty: the field
            // shows an error and the activity stays open.
            if (inputTitle.length() == 0) {
                this.titleEdit.setError(resources.getText(R.string.shortcut_needs_title));
                EditText editText = this.titleEdit;
                new CertificateInflater(editText).invoke("showError");
                hasTitle = false;
            }
            if (hasTitle) {
                String title = this.titleEdit.getText().toString().trim();
                String address = this.addressEdit.getText().toString().trim();
                // RESULT_OK is set before either mode runs, so the caller gets it even when the
                // entry already existed.
                setResult(RESULT_OK);
                if (this.isHomepage) {
                    // In home cell mode a match on either the address or the title counts as a
                    // duplicate; it shows the exists toast and finishes without adding.
                    if (BookmarkExistenceChecker.existsUrl(address) || BookmarkExistenceChecker.existsTitle(title)) {
                        ToastUtils.showToast(this, R.string.deskview_bookmark_exist);
                        finish();
                        return;
                    }
                    BookmarkUtils.addToHomeCell(address, title);
                    ToastUtils.showToast(this, R.string.bookmark_add_success);
                }
                if (this.isBookmark) {
                    HistoryFacade.getInstance();
                    // Bookmark mode checks only the address for duplicates; the new page goes into
                    // currentFolderId, and the 1401 event is posted only when insertPage returns a
                    // non-null result.
                    boolean hasTag = HistoryFacade.findByUrl(this, address) == null ? false : true;
                    if (hasTag) {
                        ToastUtils.showToast(this, R.string.deskview_bookmark_exist);
                    } else if (HistoryFacade.getInstance().insertPage(this, address, title, null, currentFolderId) != null) {
                        ToastUtils.showToast(this, R.string.bookmark_add_success);
                        EventBus.getDefault().post(new IndexedVersion().setIndex(1401));
                    }
                }
                finish();
                return;
            }
            return;
        }
        // Cancel finishes first and then posts the 1419 event; nothing is saved and no result is
        // set here.
        if (paramView.getId() == R.id.action_back_title) {
            hideKeyboard();
            finish();
            EventBus.getDefault().post(new IndexedVersion().setIndex(1419));
            return;
        }
    }

    /**
     * Builds the folder button label as the folder prefix, a colon and the folder name: id 1 uses
     * the root folder string without a lookup, other ids use the stored BookmarkItem title, and an
     * id with no stored item gives null rather than a label.
     */
    private String getFolderTitle(long l) {
        String str2 = getResources().getString(R.string.bookmark_folder) + ":";
        if (l == 1) {
            return str2 + getResources().getString(R.string.slidingmenu_bookmark_root_folder);
        }
        HistoryFacade.getInstance();
        BookmarkItem bookmarkItem = HistoryFacade.findById(this, l);
        if (bookmarkItem != null) {
            return str2 + bookmarkItem.title;
        }
        return null;
    }
}
