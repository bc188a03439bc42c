/*
 * Forwards suggested cells from an Rx request to the add-cell view and clears the owner's loading
 * dialog when the request ends either way; on failure the view is also told to show its error
 * state.
 */
package com.proj.sun.view.hmpage.my;

import java.util.List;

import com.proj.sun.view.hmpage.my.addhomecell.HomePageAddView;
import com.proj.sun.view.hmpage.my.addhomecell.SuggestedCell;

import rx.Subscriber;

final class PageDataSubscriber extends Subscriber {
    final HomePageDataSource home;
    final HomePageAddView  callback;

    PageDataSubscriber(final HomePageDataSource home, final HomePageAddView callback) {
        super();
        this.home = home;
        this.callback = callback;
    }

    @Override
    public final void onNext(final Object o) {
        // Unchecked cast: the stream must emit List<SuggestedCell> values.
        this.callback.showCells((List<SuggestedCell>)o);
    }

    @Override
    public final void onCompleted() {
        if (this.home.loadingDialog != null) {
            this.home.loadingDialog.dismiss();
            // Nulling the shared field means a repeated end event finds no dialog and skips
            // dismissal.
            this.home.loadingDialog = null;
        }
    }

    @Override
    public final void onError(final Throwable t) {
        if (this.home.loadingDialog != null) {
            this.home.loadingDialog.dismiss();
            this.home.loadingDialog = null;
        }
        this.callback.showFailed();
    }
}
