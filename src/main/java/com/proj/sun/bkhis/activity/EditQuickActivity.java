/*
 * A small dialog-sized screen that shows a page title, which the user can edit, and a URL, which
 * cannot be edited. The page is passed in through the "title" and "url" Intent extras. Tapping
 * save checks that the title is not blank, sets the result to OK, adds a home-screen shortcut when
 * the screen was opened for that, and finishes after a short delay. Tapping cancel finishes the
 * screen and posts an EventBus event with index 1419.
 */
package com.proj.sun.bkhis.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.proj.sun.app.SunApp;
import com.proj.sun.bkhis.ui.BookmarkUtils;
import com.proj.sun.model.IndexedVersion;
import com.proj.sun.utils.CertificateInflater;
import com.rlk.phoenix.R;

import org.greenrobot.eventbus.EventBus;

public class EditQuickActivity extends BaseBookmarkActivity implements View.OnClickListener {

    /**
     * Save button.
     */
    private Button saveButton;

    /**
     * Cancel button.
     */
    private Button cancelButton;

    /**
     * Title input view.
     */
    private EditText titleInput;

    /**
     * Address input view.
     */
    private EditText addressInput;

    private TextView titleView;

    /**
     * Initial URL.
     */
    private String url;

    /**
     * Initial title.
     */
    private String title;

    /**
     * A string resource id from the "type" extra, defaulting to ct_menu_addshortcut. It is used
     * both as the heading text and to decide whether save adds a shortcut.
     */
    int type;

    Context appContext = SunApp.getContext();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_compose_shorcut);

      titleInput = (EditText) findViewById(R.id.url_title);
      addressInput = (EditText) findViewById(R.id.address);
      // The address field is disabled, so save always uses the URL passed in.
      addressInput.setEnabled(false);

      saveButton = (Button) findViewById(R.id.save);
      saveButton.setOnClickListener(this);

      cancelButton = (Button) findViewById(R.id.cancel);
      cancelButton.setOnClickListener(this);

      titleView = (TextView) findViewById(R.id.compose_title);
      
      Display display = getWindowManager().getDefaultDisplay();
      int rotaiton = display.getRotation();
      int height = display.getHeight();
      int width = display.getWidth();

      WindowManager.LayoutParams params = getWindow().getAttributes();

      // The window takes 84% of the display width in the natural rotation and 50% otherwise, with
      // the height fitted to its content. For example, a 1080 px wide portrait display gives 907
      // px.
      if (rotaiton != Surface.ROTATION_0) {
          width = (int) (width * 0.50D);
      } else {
          width = (int) (width * 0.84D);
      }

      // the default height and width
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;
      params.width = width;
      params.alpha = 1.0f; // The transparency of the floating window. Range: 0.0-1.0.
      getWindow().setAttributes(params);
      
      try {
          Intent i = getIntent();
          if (i != null) {
              type = i.getIntExtra("type", R.string.ct_menu_addshortcut);
              titleView.setText(type);

              title = i.getStringExtra("title");
              url = i.getStringExtra("url");
              title.length();
          }

          titleInput.setText(title);
          if(TextUtils.isEmpty(title))
              titleInput.setSelection(0);
          else
              titleInput.setSelection(title.length());
          addressInput.setText(url);
          
      } catch (Exception e) {
        e.printStackTrace();
      }
  }

  private void hideKeyboard() {
      // Hide soft keyboard.
      InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(titleInput.getWindowToken(), 0);
  }

  /*
   * (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
      // If the title is blank, the error is shown and the screen stays open.
      if (v == saveButton) {
          hideKeyboard();

          final String title = titleInput.getText().toString().trim();
          boolean valid = true;
          {
              Resources resources = getResources();
              valid = (title.length() != 0);
              if (!valid) {
                  titleInput.setError(resources.getText(R.string.shortcut_needs_title));
                  new CertificateInflater(titleInput).invoke("showError");
              }
              if (valid) {
                  final String t = titleInput.getText().toString().trim();
                  final String u = addressInput.getText().toString().trim();
                  // The result is set before the delayed finish, so the caller sees OK even though
                  // the finish runs 50 ms later.
                  setResult(RESULT_OK);
                  // A home-screen cell is added only when type is ct_menu_addshortcut; any other
                  // type just sets the result and finishes.
                  if (type == R.string.ct_menu_addshortcut) {
                      BookmarkUtils.addToHomeCell(u, t);
                  } 

                  new Handler().postDelayed(new EditQuickFinishRunnable(this), 50);
              }
          }
      } else if (v == cancelButton) {
          // Cancel save and close the window.
          hideKeyboard();
          finish();
          // The 1419 event is posted after finish() is called; it does not wait for the activity
          // to be destroyed.
          IndexedVersion evt = new IndexedVersion();
          EventBus.getDefault().post(evt.setIndex(1419));
      }
  }
}
