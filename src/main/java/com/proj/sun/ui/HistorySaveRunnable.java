/*
 * Task that records a visited url and title in history, with the tab's current favicon when
 * saveWithMeta is set and without an icon otherwise, then posts a ViewSpec event. Exceptions are
 * printed and swallowed.
 */
package com.proj.sun.ui;

import com.proj.sun.history.HistoryFacade;
import com.proj.sun.model.ViewSpec;
import com.rlk.phoenix.R;

import org.greenrobot.eventbus.EventBus;

final class HistorySaveRunnable implements Runnable {
    final Tab tab;
    final String url;
    final String title;
    final boolean saveWithMeta;

    HistorySaveRunnable(Tab tab, String url, String title, boolean saveWithMeta) {
        this.tab = tab;
        this.url = url;
        this.title = title;
        this.saveWithMeta = saveWithMeta;
    }

    @Override
    public final void run() {
        try {
            // Nothing is saved if the url or title is null, the title is empty or starts with the
            // new-tab prefix, the title equals either error-page title, or the tab is in incognito
            // mode.
            if ((this.url != null) && (this.title != null) && (!this.title.equals("")) && (!this.title.startsWith("proj://newtab/")) && (!this.title.equals(tab.appContext.getResources().getString(R.string.net_error_title))) && (!this.title.equals(tab.appContext.getResources().getString(R.string.error_title))) && (!tab.settingStore.isIncognitoMode())) {
                if (this.saveWithMeta) HistoryFacade.getInstance().saveIcon(tab.appContext, this.url, this.title, tab.getFavicon());
                else HistoryFacade.getInstance().saveIcon(tab.appContext, this.url, this.title, null);
                // The event is posted only after a save, so skipped pages produce no event.
                EventBus.getDefault().post(new ViewSpec().setWidth(10));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
