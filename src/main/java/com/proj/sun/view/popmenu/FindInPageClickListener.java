/*
 * Passes a debounced click straight to ToolBox.onClick with the clicked view; the butterknife base
 * class calls doClick only once for quick repeated taps.
 */
package com.proj.sun.view.popmenu;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FindInPageClickListener extends DebouncingOnClickListener {
    final ToolBox$$ViewBinder binder;
    final ToolBox box;

    FindInPageClickListener(ToolBox$$ViewBinder binder, ToolBox box) {
        this.binder = binder;
        this.box = box;
    }

    @Override
    public final void doClick(View view) {
        box.onClick(view);
    }
}
