/*
 * Reacts to the user cancelling the loading dialog by dropping the pending Rx subscription and
 * closing the activity that showed it.
 */
package com.proj.sun.view.hmpage.my;

import android.app.Activity;
import android.content.DialogInterface;

import rx.Subscription;

final class LoadingCancelListener implements DialogInterface.OnCancelListener
{
    final HomePageDataSource owner;
    final Subscription     subscription;
    final Activity         activity;

    LoadingCancelListener(final HomePageDataSource owner, final Subscription subscription, final Activity activity) {
        super();
        this.owner = owner;
        this.subscription = subscription;
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Unsubscribing first keeps results from reaching subscribers after the activity finishes.
        this.subscription.unsubscribe();
        this.activity.finish();
    }
}
