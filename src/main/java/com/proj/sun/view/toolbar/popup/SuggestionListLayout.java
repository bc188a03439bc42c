/*
 * Builds the suggestion popup's content. It inflates a list with a footer delete row, plus an
 * optional row of labels and arrow buttons that edit the URL field given to setUrlInput. Label
 * clicks insert their text at the field's cursor or replace the selected text. The arrows delete
 * any selection and move the cursor one step. SuggestionPopup reads listView and listHelper
 * directly, including for reflective calls. onSizeChanged records whether the height grew and
 * posts a ScrollVisibilityTask that shows the label row only when the layout is short enough.
 */
package com.proj.sun.view.toolbar.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.proj.sun.utils.CertificateInflater;
import com.proj.sun.view.toolbar.UrlInputView$UrlEditText;
import com.rlk.phoenix.R;

import java.util.HashMap;

public final class SuggestionListLayout extends FrameLayout implements View.OnClickListener {

  Context context;

  UrlInputView$UrlEditText urlInput;

  ListView listView;

  CertificateInflater listHelper;

  RelativeLayout scrollLayout = null;

  /**
   * Set on each size change; true only when the height grew from a non-zero previous height.
   */
  public boolean keyboardVisible = false;

  private LinearLayout deleteContainer = null;

  private int deleteHeight = 0;

  private TextView deleteView = null;

  private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

  public SuggestionListLayout(Context context) {
    super(context);
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.toolbar_sug_content, this, true);
    listView = (DropDownListView) findViewById(R.id.suggstions);
    deleteView = (TextView) LayoutInflater.from(context).inflate(R.layout.toolbar_sugesst_delete, null);
    deleteContainer = new LinearLayout(context);
    deleteHeight = context.getResources().getDimensionPixelOffset(R.dimen.omnibox_suggestion_height);
    // The header-or-footer view type matches how the row is added below, and the row height equals
    // one suggestion row.
    deleteContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        deleteHeight, AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER));
    deleteContainer.setGravity(Gravity.CENTER);
    deleteContainer.addView(deleteView);
    deleteView.setLayoutParams(
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, deleteHeight));
    // The footer is attached only when the inflated layout has the list; setDeleteVisibility uses
    // the same check.
    if (listView != null) {
      listView.addFooterView(deleteContainer);
    }

    scrollLayout = (RelativeLayout) this.findViewById(R.id.top_input_scroll);
    if (scrollLayout != null) {
      // Landscape starts with the label row hidden; later size changes decide again through
      // ScrollVisibilityTask.
      if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
        scrollLayout.setVisibility(GONE);
      }
      final TextView label1 = (TextView) this.findViewById(R.id.label1);
      final TextView label2 = (TextView) this.findViewById(R.id.label2);
      final TextView label3 = (TextView) this.findViewById(R.id.label3);
      final TextView label4 = (TextView) this.findViewById(R.id.label4);
      final TextView label5 = (TextView) this.findViewById(R.id.label5);
      final ImageView moveleft = (ImageView) this.findViewById(R.id.moveleft);
      final ImageView moveright = (ImageView) this.findViewById(R.id.moveright);
      label1.setOnClickListener(this);
      label2.setOnClickListener(this);
      label3.setOnClickListener(this);
      label4.setOnClickListener(this);
      label5.setOnClickListener(this);
      moveleft.setOnClickListener(this);
      moveright.setOnClickListener(this);
    }
    // Wraps the list so that SuggestionPopup can call its hidden methods by name, such as
    // measureHeightOfChildren and hideSelector.
    listHelper = new CertificateInflater(listView);
  }

  public final void setAdapter(ListAdapter adapter) {
    listView.setAdapter(adapter);
  }

  public final void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
    listView.setOnItemSelectedListener(listener);
  }

  /**
   * The cast requires the inflated list to be a DropDownListView, as the constructor also assumes.
   */
  public final void setListTouchModeEnabled(boolean enabled) {
    ((DropDownListView) listView).setTouchModeEnabled(enabled);
  }

  /**
   * Must be called before any label or arrow is clicked, because onClick reads this field without
   * a null check.
   */
  public final void setUrlInput(UrlInputView$UrlEditText urlBar) {
    urlInput = urlBar;
  }

  @Override
  public final void onClick(final View v) {
    switch (v.getId()) {
      case R.id.label1:
      case R.id.label2:
      case R.id.label3:
      case R.id.label4:
      case R.id.label5:
        // Example: with text "abc" and the cursor at 1, a label ".com" gives "a.combc" and puts
        // the cursor at 5. With "bc" selected, the result is "a.com" and the cursor goes to 5.
        final String tmp = ((TextView) v).getText().toString();
        final String original = urlInput.getText().toString();
        StringBuffer sbf = new StringBuffer(original);
        int len = tmp.length();
        int start = urlInput.getSelectionStart();
        final int end = urlInput.getSelectionEnd();
        if (start < end) {
          sbf.replace(start, end, tmp);
        } else {
          sbf.insert(start, tmp, 0, len);
        }
        urlInput.setText(sbf.toString());
        try {
          // If start + len lies outside the text that the field actually holds after setText, the
          // cursor falls back to the end of the text.
          urlInput.setSelection(start + len);
        } catch (final IndexOutOfBoundsException e) {
          urlInput.setSelection(urlInput.getText().toString().length());
        }
        break;
      // Deletes the selected text, if any, then puts the cursor one place left of where the
      // selection began. At position 0 setSelection is not called.
      case R.id.moveleft:
        int inputStart1 = urlInput.getSelectionStart();
        int inputEnd1 = urlInput.getSelectionEnd();
        if (inputStart1 < inputEnd1) {
          StringBuffer sbf1 = new StringBuffer(urlInput.getText().toString());
          sbf1.replace(inputStart1, inputEnd1, "");
          urlInput.setText(sbf1.toString());
        }
        if (inputStart1 > 0) {
          urlInput.setSelection(inputStart1 - 1);
        }
        break;
      // Example: in "abcd" with the cursor at 2, the cursor moves to 3. At 4 (the end)
      // setSelection is not called.
      case R.id.moveright:
        int inputStart2 = urlInput.getSelectionStart();
        final int inputEnd2 = urlInput.getSelectionEnd();
        if (inputStart2 < inputEnd2) {
          StringBuffer sbf2 = new StringBuffer(urlInput.getText().toString());
          sbf2.replace(inputStart2, inputEnd2, "");
          urlInput.setText(sbf2.toString());
        }
        // The length is read after any deletion, so the bound applies to the shortened text.
        if (inputStart2 < urlInput.getText().length()) {
          urlInput.setSelection(inputStart2 + 1);
        }
        break;
      default:
        break;
    }
  }

  /**
   * The footer exists only when the list does, so without the list the call is ignored.
   */
  public final void setDeleteVisibility(int visibility) {
    if (listView != null) {
      deleteContainer.setVisibility(visibility);
    }
  }

  public final void setDeleteClickListener(View.OnClickListener listener) {
    if (deleteView != null) {
      deleteView.setOnClickListener(listener);
    }
  }

  @Override
  public final void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
    // Example: a height that goes from 1200 to 1600 sets true. Any shrink, an unchanged height or
    // a first layout (old height 0) sets false.
    keyboardVisible = (oldheight == 0 || height <= oldheight) ? false : true;
    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    int screenHeight = wm.getDefaultDisplay().getHeight();
    // Integer division: on a 1920 px display the limit is 1920 / 4 * 3 = 1440, so a height of 1000
    // shows the row and 1600 hides it.
    final boolean show = height <= screenHeight / 4 * 3;
    // A new Handler binds to the calling thread's looper, here the UI thread, so the visibility
    // change runs there after the layout pass.
    new Handler().postDelayed(new ScrollVisibilityTask(this, show), 50L);
  }
}
