/*
 * Butter Knife binder for ToolBox. bind looks up each required view in the inflated layout and
 * stores five of them in the box's fields. It gives each of those, plus the screenshot view, its
 * own click listener object holding this binder and the box. unbind only clears the five fields;
 * the listeners set in bind stay on the views.
 */
package com.proj.sun.view.popmenu;

import android.view.View;

import butterknife.ButterKnife;

import com.rlk.phoenix.R;

public class ToolBox$$ViewBinder<T extends ToolBox> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T box, Object source) {
        View view;
        // findRequiredView throws, using the description string, when the id is absent from the
        // layout, so every id here must exist in the inflated page_menu_toolbox view.
        view = (View) finder.findRequiredView(source, R.id.menu_key_page_scroll1, "field 'pageScroll' and method 'onClick'");
        box.pageScroll = finder.castView(view, R.id.menu_key_page_scroll1, "field 'pageScroll'");
        view.setOnClickListener(new PageScrollClickListener(this, box));

        view = (View) finder.findRequiredView(source, R.id.menu_easy_read1, "field 'readMode' and method 'onClick'");
        box.readMode = finder.castView(view, R.id.menu_easy_read1, "field 'readMode'");
        view.setOnClickListener(new ReadModeClickListener(this, box));

        view = (View) finder.findRequiredView(source, R.id.menu_rotate_screen, "field 'lockScreen' and method 'onClick'");
        box.lockScreen = finder.castView(view, R.id.menu_rotate_screen, "field 'lockScreen'");
        view.setOnClickListener(new LockScreenClickListener(this, box));

        view = (View) finder.findRequiredView(source, R.id.menu_light_always_setting, "field 'alwaysLight' and method 'onClick'");
        box.alwaysLight = finder.castView(view, R.id.menu_light_always_setting, "field 'alwaysLight'");
        view.setOnClickListener(new AlwaysLightClickListener(this, box));

        view = (View) finder.findRequiredView(source, R.id.menu_find_inpage, "field 'findInPage' and method 'onClick'");
        box.findInPage = finder.castView(view, R.id.menu_find_inpage, "field 'findInPage'");
        view.setOnClickListener(new FindInPageClickListener(this, box));

        // The screenshot view has no field, so it is looked up only to attach its listener.
        view = (View) finder.findRequiredView(source, R.id.menu_drawpicture1, "method 'onClick'");
        view.setOnClickListener(new ScreenshotClickListener(this, box));
    }

    @Override
    public void unbind(T box) {
        box.pageScroll = null;
        box.readMode = null;
        box.lockScreen = null;
        box.alwaysLight = null;
        box.findInPage = null;
    }
}
