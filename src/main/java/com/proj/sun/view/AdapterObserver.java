/*
 * Passes every data-set change or invalidation from the adapter registered in
 * SunViewShower.setAdapter on to syncChildViews, so the shown child follows the current tab.
 */
package com.proj.sun.view;

import android.database.DataSetObserver;

final class AdapterObserver extends DataSetObserver {
    final SunViewShower shower;

    AdapterObserver(SunViewShower shower) {
        this.shower = shower;
    }

    @Override
    public final void onChanged() {
        shower.syncChildViews();
    }

    @Override
    public final void onInvalidated() {
        shower.syncChildViews();
    }
}
