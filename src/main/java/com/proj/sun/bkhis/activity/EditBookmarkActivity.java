/*
 * Lets the user add a new bookmark or edit an existing one, taking the starting title, URL and
 * folder from the launching Intent. saveBookmark validates the input and checks the URL. It uses
 * hasDuplicateUrl to look for another bookmark with the same URL, then inserts or updates through
 * HistoryFacade or shows a warning dialog. A folder choice comes back either through
 * onActivityResult from BookmarkDirActivity or through an EventBus event with index 1401, and both
 * write the static currentFolderId. That field is shared by every instance and keeps its value
 * after the activity ends. After a successful save the class posts the 1401 event and finishes,
 * either at once or after a short delay.
 */
package com.proj.sun.bkhis.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.proj.sun.activity.BaseActivity;
import com.proj.sun.bkhis.ui.BookmarkUtils;
import com.proj.sun.history.HistoryFacade;
import com.proj.sun.history.UrlBitmapUtils;
import com.proj.sun.db.entity.BookmarkItem;
import com.proj.sun.model.IndexedVersion;
import com.proj.sun.utils.CertificateInflater;
import com.proj.sun.utils.ToastUtils;
import com.proj.sun.utils.UrlUtils;
import com.proj.sun.view.cusdlg.CustomAlertDialog;
import com.rlk.phoenix.R;

import java.net.URI;
import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity for bookmark editor.
 */
public class EditBookmarkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Save button.
     */
    private Button saveButton;

    /**
     * Cancel button.
     */
    private Button cancelButton;

    /**
     * Shows the chosen folder's name; tapping it opens a folder picker.
     */
    private Button folderButton;

    /**
     * Title input view.
     */
    EditText titleInput;

    /**
     * Address input view.
     */
    private EditText addressInput;

    /**
     * Title bar text: "add new bookmark" by default, switched to the edit title when the Intent
     * asks for edit mode.
     */
    private TextView titleView;

    /**
     * Initial URL.
     */
    private String initialUrl;

    /**
     * Initial title.
     */
    private String initialTitle;

    /**
     * Is dulicated by name.
     */
    private boolean duplicateByName = false;

    /**
     * Duplicated bookmark id
     */
    private long duplicateId = -1;

    /**
     * Current folder id.
     */
    private static long currentFolderId;

    /**
     * current bookmark ID
     */
    private long bookmarkId = -1;
    
    /**
     * Initial folder id.
     */
    private long initialFolderId;
    
    /**
     * Read from the "needDelayFinish" extra (default true) and used by finishEditing to choose
     * between a delayed and an immediate finish.
     */
    private boolean delayFinish = false;

    /**
     * True when the Intent's "edit_bookmark" extra is set. It decides between update and insert,
     * and changes how duplicates are judged.
     */
    private boolean editMode = false;

    /**
     * The title bar's right-hand OK text; it acts as the save control because saveButton is
     * hidden.
     */
    TextView okButton; 

  @Override
  public void onAttachedToWindow() {
      super.onAttachedToWindow();
      // The refresh runnable, posted with a 10 ms delay, runs before the input runnable, posted
      // with a 100 ms delay.
      new Handler().postDelayed(new EditBookmarkInputRunnable(this), 100);
      new Handler().postDelayed(new EditBookmarkRefreshRunnable(this), 10);
  }

  @SuppressWarnings("unused")
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvtBookMark(IndexedVersion evt) {
      // Index 1401 is the index notifyBookmarkChanged posts. Because this activity stays
      // registered until onDestroy, its own save also reaches this handler, and the handler
      // rewrites the folder id and label from the event's version.
      switch (evt.getIndex()) {
      case 1401:
          currentFolderId = evt.getVersion();
          folderButton.setText(getFolderName(currentFolderId));
          break;
      default:
          break;
      }
  }

  /**
   * When disabled, the text gets a fixed translucent grey; when enabled, it gets the skin title
   * color again. onActivityResult enables it once a different folder is picked.
   */
  void setOkEnabled(boolean enabled) {
      if (!enabled) {
          okButton.setEnabled(false);
          // translucent grey
          okButton.setTextColor(0x3C7F7F7F);
      } else {
          okButton.setEnabled(true);
          okButton.setTextColor(this.getResources().getColor(R.color.skin_set_title_color));
      }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Setup order matters: every view is looked up before the Intent is read, so the later
      // setText calls and getFolderName have their targets.
      setContentView(R.layout.activity_compose_bookmarks);

      titleView = (TextView) findViewById(R.id.titlebar_title);
      titleView.setText(R.string.add_new_bookmark);
      ImageView backIcon = (ImageView) findViewById(R.id.action_back_icon);
      backIcon.setVisibility(View.GONE);
      TextView backTitle = (TextView) findViewById(R.id.action_back_title);
      backTitle.setText(R.string.cancel);
      okButton = (TextView) findViewById(R.id.titlebar_right);
      okButton.setText(R.string.ok);
      backTitle.setVisibility(View.VISIBLE);
      okButton.setVisibility(View.VISIBLE);
      backTitle.setOnClickListener(this);
      okButton.setOnClickListener(this);

      titleInput = (EditText) findViewById(R.id.url_title);
      addressInput = (EditText) findViewById(R.id.compose_address);
      folderButton = (Button) findViewById(R.id.folder);
      folderButton.setOnClickListener(this);
      
      saveButton = (Button) findViewById(R.id.save);
      saveButton.setOnClickListener(this);
      // Both bottom buttons are hidden, so in this layout saving and cancelling go through the
      // title bar's OK and Cancel texts.
      saveButton.setVisibility(View.GONE);
      
      cancelButton = (Button) findViewById(R.id.cancel);
      cancelButton.setOnClickListener(this);
      cancelButton.setVisibility(View.GONE);
      
      // Paired with the unregister in onDestroy.
      EventBus.getDefault().register(this);
      
      try {
          Intent i = getIntent();
          if (i != null) {
              editMode = i.getBooleanExtra("edit_bookmark", false);
              if (editMode) {
                  Bundle data = i.getBundleExtra("bookmark");
                  if (data != null) {
                      // If the "id" key is missing, the id is -1. If no bookmark is found, the
                      // initial title, URL and folder stay unset while the title bar still
                      // switches to edit mode.
                      bookmarkId = data.getLong("id", -1);
                      BookmarkItem bookmark = HistoryFacade.getInstance().findById(this, bookmarkId);
                      if (bookmark != null) {
                          initialUrl = bookmark.url;
                          initialTitle = bookmark.title;
                          initialFolderId = bookmark.parentId;
                          currentFolderId = initialFolderId;
                      }
                      titleView.setText(R.string.ct_menu_edit_bookmark);
                  }
              } else {
                  initialTitle = i.getStringExtra("title");
                  initialUrl = i.getStringExtra("url");
                  // A missing "parent" extra defaults to folder 1, which getFolderName treats as
                  // the root.
                  initialFolderId = i.getLongExtra("parent", 1L);
                  currentFolderId = initialFolderId;
              }
              delayFinish = i.getBooleanExtra("needDelayFinish", true);
          }

          // The title is set before the watcher is attached, but the URL is set after, so the
          // watcher sees the initial URL being filled in.
          titleInput.setText(initialTitle);
          if(TextUtils.isEmpty(initialTitle))
              titleInput.setSelection(0);
          else
              titleInput.setSelection(initialTitle.length());
          TitleTextWatcher watcher = new TitleTextWatcher(this);
          titleInput.addTextChangedListener(watcher);
          addressInput.addTextChangedListener(watcher);
          addressInput.setText(initialUrl);
          folderButton.setText(getFolderName(initialFolderId));
          
      } catch (Exception e) {
        // Any exception here is only printed, leaving the screen up with whatever fields were
        // already filled.
        e.printStackTrace();
      }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
      // Request code 10 matches the startActivityForResult call in onClick. A missing "folderid"
      // falls back to root folder 1.
      if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
          // after choosing a folder, show the activity again
          setVisible(true);
          
          if (intent != null) {
              Bundle b = intent.getExtras();
              if (b != null) {
                  folderButton.setText(b.getString("foldername"));
                  long oldFolderId = currentFolderId;
                  long newFolderId = b.getLong("folderid", 1L);
                  // OK is enabled only when the picked folder differs from the current one;
                  // picking the same folder changes just the label.
                  if (oldFolderId != newFolderId) {
                      currentFolderId = newFolderId;
                      setOkEnabled(true);
                  }
              }
          }
      }
  }

  /*
   * (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
      // Before each save, duplicateId is reset to -1, so the overwrite branch in saveBookmark is
      // not taken on this path. The activity finishes only when saveBookmark returns true.
      if (v == saveButton || v.getId() == R.id.titlebar_right) {
          hideKeyboard();
          duplicateId = -1;
          if (saveBookmark()) {
              notifyBookmarkChanged();
              setResult(Activity.RESULT_OK);
              finishEditing();
          }
      } else if (v == cancelButton || v.getId() == R.id.action_back_title) {
          hideKeyboard();
          finishEditing();
      } else if (v == folderButton) {
          // If countVisits for folder 1 returns zero or more, BookmarkDirActivity is opened for a
          // result; otherwise BookmarkUtils.openFolder is used, and its exceptions are only
          // printed.
          if (HistoryFacade.getInstance().countVisits(this, 1L) >= 0) {
              hideKeyboard();
              final Intent i = new Intent(this, BookmarkDirActivity.class);
              i.putExtra("current_dir", currentFolderId);
              startActivityForResult(i, 10);
          } else {
              try {
                  BookmarkUtils.openFolder(this, null, true, 1L);
              } catch (Exception e) {
                  e.printStackTrace();
              }
          }
      }
  }

  @Override
  public void onDestroy() {
      // The result is set to OK on every destroy, including cancel, overriding any earlier
      // setResult.
      setResult(Activity.RESULT_OK);
      super.onDestroy();
      EventBus.getDefault().unregister(this);
  }

  final void finishEditing() {
      // delayFinish defaults to true, so finishing normally waits 50 ms through
      // EditBookmarkFinishRunnable.
      if(delayFinish) {
          new Handler().postDelayed(new EditBookmarkFinishRunnable(this), 50);
      } else {
          finish();
      }
  }

  private void hideKeyboard() {
      // Hide soft keyboard.
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(titleInput.getWindowToken(), 0);
  }

  private boolean isValidUrl(String url) {
      // Check input url.
      boolean validUrl = false;
      try {
          // URLs starting with "javascript:" (in any case) skip URI parsing and are accepted.
          if (!url.toLowerCase().startsWith("javascript:")) {
              final URI uri = new URI(url);
              String scheme = uri.getScheme();

              // A URL with a scheme that is not accepted cannot be saved.
              if (!UrlBitmapUtils.hasKnownScheme(url) && scheme != null) {
                  addressInput.setError(getResources().getText(R.string.bookmark_cannot_save_url));
                  showError(addressInput, "showError");
                  return validUrl;
              }
          }
          validUrl = true;
      } catch (URISyntaxException e) {
          addressInput.setError(getResources().getText(R.string.bookmark_url_not_valid));
          showError(addressInput, "showError");
      }
      return validUrl;
  }

  /**
   * Judge if has duplicated entry for new adding bookmark
   * @param url Input URL.
   * @return If any duplicated bookmark, return true, otherwise false.
   */
  private boolean hasDuplicateUrl(String url) {
      HistoryFacade db = HistoryFacade.getInstance();
      BookmarkItem item = db.findByUrl(this, url);
      if (item != null) {
          duplicateId = item.id;
          // duplicateId is recorded even when the match is the bookmark being edited, but in that
          // case it is not counted as a duplicate. For example, editing id 7 and matching id 7
          // returns false; matching id 9 returns true.
          if (editMode && item.id == this.bookmarkId) {
              return false;
          } else {
              return true;
          }
      }
      return false;
  }

   // Shows the duplicated bookmark dialog.
  private void showDuplicateDialog(boolean addBookmark) {
      // The message depends on add versus edit and on duplicateByName. Only the add dialog has an
      // OK action that runs EditBookmarkSaveListener; the edit dialog's OK just dismisses it.
      int dupBmRes = 0;
      if (!addBookmark) {
          if (duplicateByName)
              dupBmRes = R.string.same_name_warning_edit;
          else
              dupBmRes = R.string.same_url_warning_edit;
      } else {
          if (duplicateByName)
              dupBmRes = R.string.same_name_warning;
          else
              dupBmRes = R.string.same_url_warning;
      }

      AlertDialog.Builder b = CustomAlertDialog.createBuilder(this);
      b.setTitle(R.string.duplicated_bookmark);
      if (addBookmark) {
          b.setMessage(dupBmRes).setPositiveButton(R.string.ok, new EditBookmarkSaveListener(this));
          b.setNegativeButton(R.string.cancel, null);
      } else
          b.setMessage(dupBmRes).setPositiveButton(R.string.ok, null);

      final AlertDialog alert = b.show();
      Window window = alert.getWindow();
      WindowManager.LayoutParams attributes = window.getAttributes();
      // The dialog is docked at the bottom of the screen, at full width and content height.
      window.setGravity(Gravity.BOTTOM);
      // Docked at the bottom, full width (MATCH_PARENT), height fitted to content
      // (WRAP_CONTENT).
      attributes.y = 1;
      attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
      attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(attributes);
  }

  /**
   * Save the current bookmark.
   * @return If the bookmark saved, return true, otherwise false.
   */
  final boolean saveBookmark() {
      boolean saved = false;
      final String title = titleInput.getText().toString().trim();
      String url = addressInput.getText().toString();
      if (!TextUtils.isEmpty(url))
          url = UrlUtils.normalize(url).trim();
      // If either field is blank, do not close the window
      boolean emptyTitle = title.length() == 0;
      boolean emptyUrl = url.equals("http://") || (url.trim().length() == 0);

      {
          Resources resources = getResources();
          boolean valid = !emptyTitle && !emptyUrl;

          if (emptyTitle) {
              titleInput.setError(resources.getText(R.string.bookmark_needs_title));
              showError(titleInput, "showError");
          }

          if (emptyUrl) {
              addressInput.setError(resources.getText(R.string.bookmark_needs_url));
              showError(addressInput, "showError");
          }

          // The error for each blank field is shown before this check, so both messages can appear
          // at once. isValidUrl runs only when both fields are filled.
          if (valid && isValidUrl(url)) {
              // When called from onClick, duplicateId is -1 here. A positive id can come only from
              // an earlier hasDuplicateUrl in a call that skipped onClick's reset; this branch
              // then overwrites that existing bookmark with the typed values.
              if (duplicateId > 0 && !editMode) {
                  // update the duplicated bookmark
                  HistoryFacade db = HistoryFacade.getInstance();
                  db.updateEntry(this, duplicateId, url, title, currentFolderId);
                  duplicateId = -1;
                  saved = true;
              } else {
                  // for edit bookmark, check duplicate url
                  if (editMode) {
                      long newFolderId = currentFolderId;
                      boolean noChange = title.equals(initialTitle) && url.equals(initialUrl)
                              && (newFolderId == initialFolderId);
                      // An edit counts as changed if the title, URL or folder differs. For
                      // example, moving a bookmark from folder 1 to 5 with the same title and URL
                      // still saves.
                      if (!noChange) {
                          if (!hasDuplicateUrl(url)) {
                              final HistoryFacade db = HistoryFacade.getInstance();
                              db.updateEntry(this, bookmarkId, url, title, currentFolderId);
                              saved = true;
                          } else {
                              showDuplicateDialog(false);
                          }
                      } else {
                          // An unchanged edit is not saved and shows the same edit-mode warning
                          // dialog as a duplicate, so OK leaves the screen open.
                          showDuplicateDialog(false);
                      }
                  } else {
                      // In add mode a new row is inserted only when no bookmark has this URL;
                      // otherwise the add-mode dialog is shown and the method returns false.
                      if (!hasDuplicateUrl(url)) {
                          final HistoryFacade db = HistoryFacade.getInstance();
                          db.insertPage(this, url, title, null, currentFolderId);
                          ToastUtils.showToast(this, R.string.bookmark_add_success);
                          saved = true;
                      } else {
                          showDuplicateDialog(true);
                      }
                  }
              }
          }
      }
      return saved;
  }

  private static void showError(Object clazzObj, String showErrorName) {
      CertificateInflater compatSHA1 = new CertificateInflater(clazzObj);
      compatSHA1.invoke(showErrorName);
  }

  /**
   * Posts an IndexedVersion event with index 1401 on the default EventBus; onEvtBookMark handles
   * that index.
   */
  static void notifyBookmarkChanged() {
      IndexedVersion evt = new IndexedVersion();
      EventBus.getDefault().post(evt.setIndex(1401));
  }

  private String getFolderName(long folderId) {
      String folderName = null;
      // 1 is the root folder
      if (folderId == 1L) {
          // Folder 1 is shown under the root-folder string; any other id is looked up as a
          // bookmark row and its title is used.
          folderName = getResources().getString(R.string.slidingmenu_bookmark_root_folder);
      } else {
         BookmarkItem item = HistoryFacade.getInstance().findById(this, folderId);
         if(item != null) {
            folderName = item.title;
         }
      }
      
      // Returns null when the folder id matches no row.
      return folderName;
  }
}
