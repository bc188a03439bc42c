/*
 * Loads history items on a background thread and hands them to the fragment's adapter on the main
 * thread, then marks the first load finished and refreshes the empty view.
 */
package com.proj.sun.bkhis.ui;

import android.os.AsyncTask;

import com.proj.sun.history.HistoryFacade;
import com.proj.sun.db.entity.HistoryItem;

import java.util.ArrayList;

final class LoadHistoryTask extends AsyncTask<Void, Void, ArrayList<HistoryItem>> {
    final HistoryFragment fragment;

    LoadHistoryTask(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    @Override
    protected final ArrayList<HistoryItem> doInBackground(Void[] paramArrayOfVoid) {
        HistoryFacade.getInstance();
        return HistoryFacade.listIcons(this.fragment.getActivity());
    }

    @Override
    protected final void onPostExecute(ArrayList<HistoryItem> result) {
        this.fragment.adapter.setItems(result);
        this.fragment.adapter.notifyDataSetChanged();
        // Cleared before updateEmptyView so that an empty result shows the empty history text.
        this.fragment.firstLoad = false;
        this.fragment.updateEmptyView();
    }
}
