/*
 * Shows a Menu's visible items as an anchored ListPopupWindow. Call show() first to create and
 * configure the popup, then showMenu() to fill it and display it. dismiss and isShowing also need
 * the popup that show() created. Taps come back to onItemClick, which forwards enabled entries to
 * the activity's windowController. While the popup is open an ImageButton anchor is marked
 * selected, and MenuDismissListener clears it again.
 */
package com.proj.sun.view.menu;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.skin.manager.SkinManager;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.utils.ToastUtils;
import com.rlk.phoenix.R;

import java.util.ArrayList;
import java.util.List;

public final class MenuPopup implements AdapterView.OnItemClickListener {

    private final MainActivity activity;
    private final Menu menu;
    private final int fadeDistance;

    private MenuAdapter adapter;
    /* package */ ListPopupWindow popup;

    /**
     * @param activity is the parent activity.
     * @param menu is the base menu for which popup contents are built.
     */
    public MenuPopup(MainActivity activity, Menu menu) {
        this.activity = activity;
        this.menu = menu;
        this.fadeDistance = this.activity.getResources()
                .getDimensionPixelSize(R.dimen.menu_vertical_fade_distance);
    }

    /**
     * Creates and configures the popup window.
     *
     * @param anchor specifies the anchor the menu with respect to.
     */
    public void show(Context context, View anchor) {
        // A new popup is made on every call, so one from an earlier call is no longer reachable
        // through this object.
        popup = new ListPopupWindow(context, null, 0);
        ToastUtils.setupListView(popup.getListView());
        popup.setModal(true);
        popup.setAnchorView(anchor);
        popup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        popup.setOnDismissListener(new MenuDismissListener(this));
        int width = context.getResources()
                .getDimensionPixelSize(R.dimen.ct_menu_width);
        popup.setWidth(width);
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }


    /** Called when an item is selected in a list item */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuEntry entry = adapter.getEntry(position);
        // The entry copies the menu item's enabled state, so a tap on a disabled entry
        // neither closes the popup nor is dispatched.
        if (entry.isEnabled()) {
            this.dismiss();
            MainActivity mainActivity = activity;
            if (mainActivity.windowController != null) {
                mainActivity.windowController.onMenuItemClick(entry);
            }
        }
    }

    public void showMenu() {
        List<MenuEntry> menuResources = new ArrayList<>();
        // Hidden items are skipped, so list positions stop matching menu indexes; the stored item
        // id still identifies each entry.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                // Fill the menu item list.
                MenuEntry entry = new MenuEntry(item.getTitle().toString());
                entry.setEnabled(item.isEnabled());
                entry.setItemId(item.getItemId());
                menuResources.add(entry);
            }
        }

        adapter = new MenuAdapter(activity, menuResources);
        popup.setAdapter(adapter);

        // Offset the popup by the background padding, depending on whether it would extend below the visible frame.
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The skin manager's drawable replaces the resource drawable, and the padding read below
        // comes from that skinned background.
        popup.setBackgroundDrawable(activity.getResources()
                .getDrawable(R.drawable.skin_ct_menu_pop_bg));
        Drawable drawable = SkinManager.getInstance().getSkinResources().getDrawable("skin_ct_menu_pop_bg");
        popup.setBackgroundDrawable(drawable);
        Rect p = new Rect();
        popup.getBackground().getPadding(p);
        int[] location = new int[2];
        popup.getAnchorView().getLocationInWindow(location);
        // This estimates the popup's bottom edge: the anchor's top in the window, plus the
        // measured rows at the popup's inner width, plus the vertical padding. For example, 1500 +
        // 600 + 20 + 20 = 2140 against a frame height of 1920 gives an offset of −p.bottom; a
        // shorter list gives −p.top.
        int bottomEdge = location[1] + measureContentHeight(adapter, popup.getWidth() - p.left - p.right)
                + p.top + p.bottom;
        int margin = bottomEdge >= r.height() ? -p.bottom : -p.top;
        popup.setVerticalOffset(margin);
        popup.setOnItemClickListener(this);
        popup.show();
        ListView listView = popup.getListView();
        listView.setFadingEdgeLength(this.fadeDistance);
        View anchorView = popup.getAnchorView();
        if (anchorView instanceof ImageButton) {
            anchorView.setSelected(true);
        }
    }

    /**
     * Each row is inflated with a throwaway FrameLayout parent and measured with its width capped
     * at the given size (negative widths become 0) and unlimited height. The heights are added up;
     * an empty adapter gives 0.
     */
    private int measureContentHeight(MenuAdapter menuAdapter, int width) {
        FrameLayout parent = new FrameLayout(activity);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < menuAdapter.getCount(); i++) {
            View itemView = menuAdapter.getView(i, null, parent);
            itemView.measure(widthSpec, heightSpec);
            height += itemView.getMeasuredHeight();
        }
        return height;
    }

}
