/*
 * View holder that MenuAdapter stores in each row's tag so recycled rows reuse their label.
 */
package com.proj.sun.view.menu;

import android.widget.TextView;

/* package */ final class MenuItemHolder {

    public TextView label;
    final MenuAdapter adapter;

    MenuItemHolder(MenuAdapter adapter) {
        this.adapter = adapter;
    }

}
