/*
 * Runnable that SuggestPresenter posts after its 200 ms delay. Each run starts a new
 * QuerySuggestTask with the presenter's lastQuery as read at run time, not at post time.
 */
package com.proj.sun.view.toolbar.suggest;

final class SuggestRunnable implements Runnable {

  final SuggestPresenter presenter;

  SuggestRunnable(SuggestPresenter cmtPresenterCls) {
    this.presenter = cmtPresenterCls;
  }

  @Override public final void run() {
    new QuerySuggestTask(presenter, (byte) 0).execute(presenter.lastQuery);
  }
}
