/*
 * Shows suggestions in a PopupWindow dropped below an anchor view. Setters store adapter,
 * listeners and visibilities in fields. show() builds a SuggestionListLayout from them when none
 * exists, measures the list through reflective helpers, and then either makes the first
 * showAsDropDown or resizes the popup in place. dismiss() tears the content down and clears
 * listContainer, so the next show() builds it again. setHintVisibility and setListVisibility act
 * on the live views when a container exists and are otherwise kept for the next build.
 */
package com.proj.sun.view.toolbar.popup;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.proj.sun.utils.CertificateInflater;
import com.skin.manager.SkinManager;

public class SuggestionPopup {

  PopupWindow popupWindow;

  /**
   * Calls hidden PopupWindow methods by name, such as setAllowScrollingAnchorParent and
   * setClipToScreenEnabled.
   */
  CertificateInflater popupHelper;

  SuggestionListLayout listContainer;

  int maxHeight = Integer.MAX_VALUE;

  private Context context;

  private DataSetObserver dataSetObserver;

  private AdapterView.OnItemClickListener itemClickListener;

  private AdapterView.OnItemSelectedListener itemSelectedListener;

  private ListAdapter adapter;

  /**
   * Pending delete-row visibility, used only when no container exists; show() applies it once the
   * container is built.
   */
  private int deleteVisibility = View.VISIBLE;

  private int listVisibility = View.VISIBLE;

  private View.OnClickListener deleteClickHandler = null;

  Handler handler;

  /**
   * Either a LayoutParams constant (MATCH_PARENT or WRAP_CONTENT) or an explicit size in pixels;
   * show() branches on which it is.
   */
  private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

  private int width = ViewGroup.LayoutParams.MATCH_PARENT;

  private boolean modal = false;

  private View anchorView;

  private Drawable selector;

  private boolean ignoreOutsideTouch = false;

  final HideRunnable hideRunnable = new HideRunnable(this, (byte) 0);

  private final PopupTouchInterceptor touchListener = new PopupTouchInterceptor(this, (byte) 0);

  private final PopupScrollListener scrollListener = new PopupScrollListener(this, (byte) 0);

  private final ShowRunnable showRunnable = new ShowRunnable(this, (byte) 0);

  /**
   * Reused on each show() to hold the background's padding, or emptied when there is no
   * background.
   */
  private Rect bgPadding = new Rect();

  private SuggestionPopup(Context context, AttributeSet attrs, final int defStyleAttr,
                          final int defStyleRes) {
    super();
    handler = new Handler();
    this.context = context;
    popupWindow = new PopupWindow(context, attrs, defStyleAttr, 0);
    // Lets the popup work alongside the soft keyboard instead of being placed as if no input
    // method were present.
    popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    this.popupHelper = new CertificateInflater(popupWindow);
  }

  public SuggestionPopup(Context ctx, AttributeSet attrs, int defStyleAttr) {
    // The attrs and defStyleAttr arguments are not used; the popup always takes the platform
    // auto-complete text view style.
    this(ctx, null, android.R.attr.autoCompleteTextViewStyle, 0);
  }

  public final View getContentView() {
    if (this.popupWindow != null) {
      return this.popupWindow.getContentView();
    }

    return null;
  }

  /**
   * The observer is created on the first call. Later calls unregister it from the previous adapter
   * before the new one is stored, so one observer stays registered at most once. A null adapter
   * only unregisters.
   */
  public final void setAdapter(ListAdapter listAdapter) {
    if (dataSetObserver == null) {
      dataSetObserver = new PopupDataSetObserver(this, (byte) 0);
    } else if (this.adapter != null) {
      this.adapter.unregisterDataSetObserver(dataSetObserver);
    }
    this.adapter = listAdapter;
    if (adapter != null) {
      listAdapter.registerDataSetObserver(dataSetObserver);
    }
    // Without a container the adapter is only stored; show() passes it on when it builds the list.
    if (listContainer != null) {
      this.listContainer.setAdapter(this.adapter);
    }
  }

  public final ListAdapter getAdapter() {
    return adapter;
  }

  // Read for padding by show(); the first show then sets the skin colour.
  public final void setBackground(Drawable background) {
    popupWindow.setBackgroundDrawable(background);
  }

  public final void update() {
    popupWindow.update();
  }

  public final void setModal(boolean modal) {
    this.modal = true;
  }

  public final void setSoftInputMode(int mode) {
    this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  }

  public final void setSelector(Drawable selectorDrawable) {
    this.selector = null;
  }

  public final View getAnchorView() {
    return anchorView;
  }

  public final void setAnchorView(View urlBarParent) {
    anchorView = urlBarParent;
  }

  public void show() {
    // The container is built once per show cycle; later calls reuse it until dismiss() clears
    // listContainer.
    if (this.listContainer == null) {
      this.listContainer = new SuggestionListLayout(this.context);
      // hidden framework methods are called by reflection
      if (this.selector != null) {
        this.listContainer.listHelper.invoke("setSelector,android.graphics.drawable.Drawable", this.selector);
      }
      this.listContainer.setDeleteClickListener(this.deleteClickHandler);
      this.listContainer.setAdapter(this.adapter);
      this.listContainer.listView.setOnItemClickListener(this.itemClickListener);
      this.listContainer.setFocusable(true);
      this.listContainer.setFocusableInTouchMode(true);
      // The internal listener is installed first; a caller-supplied itemSelectedListener then
      // replaces it, because a list holds only one.
      this.listContainer.setOnItemSelectedListener(new PopupItemSelectedListener(this));
      this.listContainer.listView.setOnScrollListener(this.scrollListener);
      if (this.itemSelectedListener != null) {
        this.listContainer.setOnItemSelectedListener(this.itemSelectedListener);
      }

      this.popupWindow.setContentView(this.listContainer);
      // Now that the container exists, these calls reach the views instead of the pending fields.
      this.setHintVisibility(this.deleteVisibility);
      this.setListVisibility(this.listVisibility);
      SkinManager.getInstance();
      SkinManager.applySkin(this.listContainer);
    } else {
      this.popupWindow.getContentView();
    }

    Drawable drawable = this.popupWindow.getBackground();
    int padding;
    if (drawable != null) {
      drawable.getPadding(this.bgPadding);
      // Example: a background with 10 px top and 10 px bottom padding adds 20 px to the popup
      // height.
      padding = this.bgPadding.top + this.bgPadding.bottom;
    } else {
      this.bgPadding.setEmpty();
      padding = 0;
    }

    // The space between the anchor and the screen edge caps both the measured list and the
    // full-height case.
    int maxAvailableHeight = this.popupWindow.getMaxAvailableHeight(this.anchorView, 0);
    int listHeight;
    // Measures list rows up to the available height. Width WRAP_CONTENT allows at most the
    // screen width minus side padding, and MATCH_PARENT uses exactly that, e.g. 1080 - (8 +
    // 8) = 1064 px.
    if (!this.modal && this.height != ViewGroup.LayoutParams.MATCH_PARENT) {
      int widthMeasureSpec;
      switch (this.width) {
        case ViewGroup.LayoutParams.WRAP_CONTENT:
          widthMeasureSpec = View.MeasureSpec
              .makeMeasureSpec(this.context.getResources().getDisplayMetrics().widthPixels
                  - (this.bgPadding.left + this.bgPadding.right), View.MeasureSpec.AT_MOST);
          break;
        case ViewGroup.LayoutParams.MATCH_PARENT:
          widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.context.getResources()
              .getDisplayMetrics().widthPixels
              - (this.bgPadding.left + this.bgPadding.right), View.MeasureSpec.EXACTLY);
          break;
        default:
          widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.width, View.MeasureSpec.EXACTLY);
          break;
      }
      // Measures every row, stopping at maxAvailableHeight. A null result, as when the reflective
      // call returns nothing, counts as 0 px.
      Object measured = this.listContainer.listHelper.invoke("measureHeightOfChildren,int,int,int,int,int",
          widthMeasureSpec, 0, -1, maxAvailableHeight, -1);
      int measuredHeight;
      if (measured == null) {
        measuredHeight = 0;
      } else {
        measuredHeight = (Integer) measured;
      }
      // Padding is added only when rows were measured. Example: 3 rows of 120 px give 360 + 20 =
      // 380, while an empty list gives 0, so no empty frame is drawn.
      listHeight = (measuredHeight > 0 ? padding : 0) + measuredHeight;
    } else {
      // A modal popup or a MATCH_PARENT height takes all the available height plus the padding.
      listHeight = maxAvailableHeight + padding;
    }

    this.popupHelper.invoke("setAllowScrollingAnchorParent,boolean", true);
    // When already showing, the size is updated in place, and width WRAP_CONTENT takes the
    // anchor's current width.
    if (this.popupWindow.isShowing()) {
      // -1 is MATCH_PARENT; any explicit width is passed through unchanged.
      int popupWidth = this.width == ViewGroup.LayoutParams.MATCH_PARENT ? -1 : this.width == ViewGroup.LayoutParams.WRAP_CONTENT ? this.anchorView.getWidth() : this.width;
      int popupHeight;
      if (this.height == ViewGroup.LayoutParams.MATCH_PARENT) {
        // Full-height popups keep MATCH_PARENT as a layout mode, and update receives -1 for the
        // height.
        this.popupWindow.setWindowLayoutMode(this.width == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT : 0, ViewGroup.LayoutParams.MATCH_PARENT);
        popupHeight = -1;
      } else {
        popupHeight = this.height == ViewGroup.LayoutParams.WRAP_CONTENT ? listHeight : this.height;
      }
      // Outside touches reach the popup's own handling only when the popup is neither modal nor
      // set to ignore them.
      this.popupWindow.setOutsideTouchable(!this.ignoreOutsideTouch && !this.modal);
      this.popupWindow.update(this.anchorView, 0, 0, popupWidth, popupHeight);
    } else {
      // For the first show, MATCH_PARENT is passed as a layout mode, while explicit sizes are set
      // directly and use mode 0.
      int widthMode;
      if (this.width == ViewGroup.LayoutParams.MATCH_PARENT) {
        widthMode = ViewGroup.LayoutParams.MATCH_PARENT;
      } else if (this.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
        // The anchor's width at this moment is fixed as the popup width; later anchor resizes take
        // effect only through the update branch.
        this.popupWindow.setWidth(this.anchorView.getWidth());
        widthMode = 0;
      } else {
        this.popupWindow.setWidth(this.width);
        widthMode = 0;
      }
      int heightMode;
      if (this.height == ViewGroup.LayoutParams.MATCH_PARENT) {
        heightMode = ViewGroup.LayoutParams.MATCH_PARENT;
      } else if (this.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
        this.popupWindow.setHeight(listHeight);
        heightMode = 0;
      } else {
        this.popupWindow.setHeight(this.height);
        heightMode = 0;
      }

      this.popupWindow.setWindowLayoutMode(widthMode, heightMode);
      this.popupHelper.invoke("setClipToScreenEnabled,boolean", true);
      this.popupWindow.setOutsideTouchable(!this.ignoreOutsideTouch && !this.modal);
      this.popupWindow.setTouchInterceptor(this.touchListener);
      this.popupWindow.setAnimationStyle(0);
      // The background is replaced with the skin colour here, so a drawable passed to
      // setBackground affects only the padding read above on this first show.
      this.popupWindow.setBackgroundDrawable(new ColorDrawable(
          SkinManager.getInstance().getSkinResources().getColor("skin_toolbar_popupwindow_img")));
      // Without an anchor nothing is shown, although the size settings above have already been
      // applied.
      if (this.anchorView != null) {
        Log.d("PopupWindowBase", "getAchorView" + this.anchorView);
        try {
          this.popupWindow.showAsDropDown(this.anchorView, 0, 0);
        } catch (Exception e) {
          Log.d("PopupWindowBase", "getAchorView exception" + this.anchorView);
          e.printStackTrace();
          // A failed showAsDropDown returns before the selection reset and showRunnable below,
          // leaving the popup unshown.
          return;
        }

        // Clears any selected row and hides the selector so that no suggestion appears highlighted
        // when the popup opens.
        this.listContainer.listView.setSelection(-1);
        this.hideSelector();
        this.handler.post(this.showRunnable);
      }
    }
  }

  /**
   * Clearing the content view and detaching the container lets the next show() build fresh views.
   * Setting a null adapter makes the list drop its reference, while the adapter field and its
   * observer stay in place for the next build.
   */
  public final void dismiss() {
    popupWindow.dismiss();
    popupWindow.setContentView(null);
    if (listContainer != null) {
      ViewParent parent = listContainer.getParent();
      if (parent != null) {
        ((ViewGroup) parent).removeView(listContainer);
      }
      listContainer.setAdapter((ListAdapter) null);
      listContainer.removeAllViews();
    }
    listContainer = null;
    // Drops a pending hideRunnable so that it cannot run after the popup has been torn down.
    handler.removeCallbacks(hideRunnable);
  }

  public final void setOnDismissListener(PopupWindow.OnDismissListener listener) {
    popupWindow.setOnDismissListener(listener);
  }

  public final void setInputMethodMode(int mode) {
    popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
  }

  /**
   * Touch mode is forced first so that the list's hidden hideSelector call clears the highlight,
   * and the layout request redraws the list without it.
   */
  public final void hideSelector() {
    SuggestionListLayout selector = listContainer;
    if (selector != null) {
      listContainer.setListTouchModeEnabled(true);
      selector.listHelper.invoke("hideSelector");
      selector.requestLayout();
    }
  }

  public final boolean isShowing() {
    return popupWindow.isShowing();
  }

  public final SuggestionListLayout getListContainer() {
    return listContainer;
  }

  public final ListView getListView() {
    return listContainer == null ? null : listContainer.listView;
  }

  /**
   * While a container exists the value is applied directly and not stored, so after dismiss() the
   * next build uses the last value stored while no container existed.
   */
  public final void setHintVisibility(int visibility) {
    if (this.listContainer != null && getListView() != null) {
      this.listContainer.setDeleteVisibility(visibility);
    } else {
      deleteVisibility = visibility;
    }
  }

  public final void setListVisibility(int visibility) {
    if (this.listContainer != null && getListView() != null) {
      getListView().setVisibility(visibility);
    } else {
      listVisibility = visibility;
    }
  }

  public final void setDeleteClickListener(View.OnClickListener listener) {
    deleteClickHandler = listener;
  }
}
