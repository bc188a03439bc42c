/*
 * Receives link page data from an Rx stream and hands it to a LinkSaveTask when it is newer than
 * the data the owner holds.
 */
package com.proj.sun.view.hmpage.my;

import com.proj.sun.view.hmpage.my.homelinkview.LinkPageData;

import rx.Subscriber;

final class LinkDataSubscriber extends Subscriber {
    final HomePageDataSource owner;

    LinkDataSubscriber(final HomePageDataSource owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(final Throwable t) {
    }

    // Only newer link data is saved and applied.
    @Override
    public final void onNext(final Object o) {
        final LinkPageData linkPageData = (LinkPageData)o;
        // A null owner copy always accepts; with stored version 3, an incoming version 5 is saved
        // and an incoming 3 is ignored.
        if (this.owner.linkData == null || this.owner.linkData.version < linkPageData.version) {
            new LinkSaveTask(this.owner).execute(new LinkPageData[] { linkPageData });
        }
    }
}
