package com.proj.sun.view.toolbar;

import android.view.KeyEvent;
import android.view.View;

import com.proj.sun.utils.ViewUtils;

final class UrlKeyListener implements View.OnKeyListener {

  final UrlInputView inputView;

  UrlKeyListener(UrlInputView urlInputView) {
    inputView = urlInputView;
  }

  /**
   * Consumes the key only while the input view is visible and access$1100 accepts the event.
   */
  @Override public final boolean onKey(View v, int keyCode, KeyEvent event) {
    boolean b = true;
    if (inputView.getVisibility() != View.VISIBLE || !UrlInputView.access$1100(event)) {
      b = false;
    } else {
      String url = inputView.urlBar.getText().toString();
      ViewUtils.hideKeyboard(inputView.urlBar);
      // Non-empty text is loaded; empty text goes to access$700 instead.
      if (url == null || !url.isEmpty()) {
        inputView.loadUrl(url, 1);
      } else {
        UrlInputView.access$700(inputView);
      }
    }
    return b;
  }
}
