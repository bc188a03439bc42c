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
   * Consumes the key only while the input view is visible and the event is an Enter key release.
   */
  @Override public final boolean onKey(View v, int keyCode, KeyEvent event) {
    boolean consumed = true;
    if (inputView.getVisibility() != View.VISIBLE || !UrlInputView.isEnterKeyUp(event)) {
      consumed = false;
    } else {
      String url = inputView.urlBar.getText().toString();
      ViewUtils.hideKeyboard(inputView.urlBar);
      // Non-empty text is loaded; empty text just leaves edit mode.
      if (url == null || !url.isEmpty()) {
        inputView.loadUrl(url, 1);
      } else {
        inputView.exitUrlEditState();
      }
    }
    return consumed;
  }
}
