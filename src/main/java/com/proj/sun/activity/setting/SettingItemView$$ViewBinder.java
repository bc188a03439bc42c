/*
 * ButterKnife binder for one setting row. bind finds each required view inside the row's inflated
 * layout and casts it to the type of the matching SettingItemView field. It fails with the quoted
 * description if an id is missing. unbind nulls every field bind set.
 */
package com.proj.sun.activity.setting;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.rlk.phoenix.R;

public class SettingItemView$$ViewBinder<T extends SettingItemView>
        implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.header_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.header_summary, "field 'descView'");
    target.descView = finder.castView(view, R.id.header_summary, "field 'descView'");
    view = finder.findRequiredView(source, R.id.setting_more_icon, "field 'moreView'");
    target.moreView = finder.castView(view, R.id.setting_more_icon, "field 'moreView'");
    view = finder.findRequiredView(source, R.id.header_switch, "field 'checkView'");
    target.checkView = finder.castView(view, R.id.header_switch, "field 'checkView'");
    view = finder.findRequiredView(source, R.id.setting_more_text, "field 'spinnerTextView'");
    target.spinnerTextView = finder.castView(view, R.id.setting_more_text, "field 'spinnerTextView'");
    view = finder.findRequiredView(source, R.id.set_item_split, "field 'splitView'");
    // The split line is kept as a plain View, so no cast is needed.
    target.splitView = view;
  }

  @Override
  public void unbind(T target) {
    target.titleView = null;
    target.descView = null;
    target.moreView = null;
    target.checkView = null;
    target.spinnerTextView = null;
    target.splitView = null;
  }
}
