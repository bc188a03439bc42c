/*
 * Shows a MenuListView of title strings in a plain PopupWindow placed at computed screen
 * coordinates. showAtAnchor puts the menu beside an anchor view and opens it upward when the
 * anchor lies in the lower half of the screen. show positions it from raw touch coordinates. Each
 * call builds a new list and window, and dismiss closes only the most recent one. Item-tap
 * handling is reached through the public list field.
 */
package com.proj.sun.view.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.skin.manager.SkinManager;
import com.rlk.phoenix.R;

public final class MenuWindow {
    public Context context;
    public PopupWindow window;
    public MenuListView list;

    public MenuWindow(Context context) {
        this.context = context;
    }

    public void dismiss() {
        if (null != this.window) {
            this.window.dismiss();
        }
    }

    public void showAtAnchor(View anchor, boolean isForDefaultBookmark, boolean isReading, String[] items) {
        Resources resources = this.context.getResources();
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        int total = (int) resources.getDimension(R.dimen.ct_menu_width);
        int half = metrics.heightPixels / 2;
        // The row height is used only to estimate the menu's height for placement; the list keeps
        // its own layout.
        int single = (int) resources.getDimension(R.dimen.ct_menu_item_height);
        this.list = new MenuListView(this.context, items);

        // Fixed row heights replace the dimension on displays above these pixel sizes. Both
        // orientations are checked by swapping the width and height limits.
        if (metrics.widthPixels >= 900 && metrics.heightPixels > 1600 || metrics.widthPixels > 1600 && metrics.heightPixels > 900) {
            single = 121;
        } else if (metrics.widthPixels >= 700 && metrics.heightPixels > 1000 || metrics.widthPixels > 1000 && metrics.heightPixels > 700) {
            if (metrics.scaledDensity > 2) {
                single = 88;
            } else {
                single = 81;
            }
        }

        int count = this.list.getAdapter().getCount();
        if (isForDefaultBookmark) {
            single += 10;
        }
        // Estimated menu height. For example, 81 px × 4 rows = 324.
        int top = single * count;
        this.window = new PopupWindow(this.list, total, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.window.setFocusable(true);
        int[] arr = new int[2];
        anchor.getLocationOnScreen(arr);
        int left = arr[0];
        int anchorY = arr[1];
        int height = anchor.getHeight();
        int width = anchor.getWidth();
        // Upward, the menu's bottom meets the anchor's vertical middle; otherwise its top does.
        // For example, anchorY 1500 with height 100 and estimated height 324 gives 1500 + 50 − 324
        // = 1226.
        boolean opensUpward = anchorY > half;
        int dist = (height >> 1);
        int menuY = opensUpward ? anchorY + dist - top : anchorY + dist;
        // This right-aligns the menu 10 px past the anchor's right edge. For example, left 900,
        // width 100 and total 400 give 610, so the menu ends at 1010.
        int menuX = (left - total) + width + 10;
        this.window.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.skin_ct_menu_pop_bg));
        // The skinned drawable replaces the resource background set just before.
        Drawable drawable = SkinManager.getInstance().getSkinResources().getDrawable("skin_ct_menu_pop_bg");
        this.window.setBackgroundDrawable(drawable);
        // Gravity.NO_GRAVITY makes x and y plain window offsets.
        this.window.showAtLocation(anchor, Gravity.NO_GRAVITY, menuX, menuY);
    }


    public void show(View anchor, int rawX, int rawY, String[] items) {
        Resources resources = this.context.getResources();
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        int total = (int) resources.getDimension(R.dimen.ct_menu_width);
        int half = metrics.heightPixels / 2;
        this.list = new MenuListView(this.context, items);

        this.window = new PopupWindow(this.list, total, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.window.setFocusable(true);
        int height = anchor.getHeight();
        int width = anchor.getWidth();
        boolean belowMiddle = rawY > half;
        int offset = 30;
        // A menu that would pass the anchor's width is moved so its right edge sits 30 px inside
        // it. For example, width 1080, total 400 and rawX 800 give 650. Otherwise it moves 30 px
        // right of the touch.
        if (rawX + total > width) {
            rawX = width - total - offset;
        } else {
            rawX += offset;
        }
        // Both branches move y down by the anchor's height, so the half-screen test does not
        // change placement.
        if (belowMiddle) {
            rawY += height;
            rawY += 0;
        } else {
            rawY += height;
        }
        this.window.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.skin_ct_menu_pop_bg));
        Drawable drawable = SkinManager.getInstance().getSkinResources().getDrawable("skin_ct_menu_pop_bg");
        this.window.setBackgroundDrawable(drawable);
        this.window.showAtLocation(anchor, Gravity.NO_GRAVITY, rawX, rawY);
    }
}
