/*
 * ButterKnife binder for the settings screen. bind looks up each required view in source, stores
 * the views the activity keeps in its package-private fields, and attaches listeners that forward
 * clicks to the activity's handlers. findRequiredView fails with the quoted description when a
 * view is missing, so the layout must contain every id. unbind nulls only the stored fields.
 */
package com.proj.sun.activity.setting;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.rlk.phoenix.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity>
        implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titlebar'");
    target.titlebar = view;
    view = finder.findRequiredView(source, R.id.setting_items, "field 'items'");
    // castView casts the found view to the type of the target field, so the layout's view type
    // must match that field.
    target.items = finder.castView(view, R.id.setting_items, "field 'items'");
    view = finder.findRequiredView(source, R.id.title_back_layout, "field 'titleBack'");
    target.titleBack = view;
    view = finder.findRequiredView(source, R.id.font_size_settings, "field 'fontSize'");
    target.fontSize = finder.castView(view, R.id.font_size_settings, "field 'fontSize'");
    view = finder.findRequiredView(source, R.id.back_forward_settings, "field 'backForward'");
    target.backForward = finder.castView(view, R.id.back_forward_settings, "field 'backForward'");
    // The update row is both stored and clickable, so the same view gets a field and a listener.
    view = finder.findRequiredView(source, R.id.update_settings, "field 'updateView' and method 'onUpdate'");
    target.updateView = finder.castView(view, R.id.update_settings, "field 'updateView'");
    view.setOnClickListener(new SettingUpdateClickListener(this, target));
    view = finder.findRequiredView(source, R.id.action_back_title, "field 'backText'");
    target.backText = view;
    // The rows from here on are only clickable and are not stored; each listener is given this
    // binder and the target activity.
    view = finder.findRequiredView(source, R.id.clear_data_settings, "method 'onClearData'");
    view.setOnClickListener(new SettingClearDataClickListener(this, target));
    view = finder.findRequiredView(source, R.id.reset_settings, "method 'onReset'");
    view.setOnClickListener(new SettingResetClickListener(this, target));
    view = finder.findRequiredView(source, R.id.def_bro_settings, "method 'onSetDef'");
    view.setOnClickListener(new SettingDefaultBrowserClickListener(this, target));
    view = finder.findRequiredView(source, R.id.feedback_settings, "method 'onFb'");
    view.setOnClickListener(new SettingFeedbackClickListener(this, target));
    view = finder.findRequiredView(source, R.id.about_settings, "method 'onAbout'");
    view.setOnClickListener(new SettingAboutClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
    // The click listeners stay attached to their views; only the references held by the activity
    // are cleared.
    target.titlebar = null;
    target.items = null;
    target.titleBack = null;
    target.fontSize = null;
    target.backForward = null;
    target.updateView = null;
    target.backText = null;
  }
}
