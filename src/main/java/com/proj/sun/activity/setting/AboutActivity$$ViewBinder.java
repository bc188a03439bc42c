/*
 * Butterknife view binder for AboutActivity: bind looks up the about entry and the back layout in
 * the source view and gives each a click listener that carries this binder and the target.
 */
package com.proj.sun.activity.setting;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.rlk.phoenix.R;

/**
 * Class: binds AboutActivity's click handlers; both ids must exist in activity_about.
 */
public class AboutActivity$$ViewBinder<T extends AboutActivity>
        implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.about_page, "method 'onAbout'");
    view.setOnClickListener(new AboutClickListener(this, target));
    view = finder.findRequiredView(source, R.id.title_back_layout, "method 'onBack'");
    view.setOnClickListener(new BackClickListener(this, target));
  }

  /**
   * Nothing is undone on unbind; the listeners stay set on the views.
   */
  @Override
  public void unbind(T target) {
  }
}
