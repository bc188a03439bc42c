/*
 * Shows browsing history in a sticky-header list, loading entries off the main thread and reacting
 * to bookmark and web view events. onCreateView builds an empty adapter, shows the empty layout
 * and schedules the first load one second later through HistoryReloadRunnable. Each reload runs
 * LoadHistoryTask, whose result replaces the adapter items, clears firstLoad and updates the empty
 * view. Long-pressing a row remembers it in selectedItem and opens a popup menu whose chosen label
 * onItemSelected matches against string resources.
 */
package com.proj.sun.bkhis.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.proj.sun.bkhis.TabFragment;
import com.proj.sun.bkhis.activity.EditQuickActivity;
import com.proj.sun.history.HistoryFacade;
import com.proj.sun.db.entity.HistoryItem;
import com.proj.sun.model.IndexedVersion;
import com.proj.sun.model.ViewSpec;
import com.proj.sun.utils.ToastUtils;
import com.proj.sun.view.menu.ItemSelectListener;
import com.proj.sun.view.menu.MenuWindow;
import com.rlk.phoenix.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Fragment showing the browsing history list.
 */

public final class HistoryFragment extends TabFragment
implements
    View.OnClickListener,
    AdapterView.OnItemClickListener,
    AdapterView.OnItemLongClickListener,
    ItemSelectListener {
    private View rootView;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private StickyListHeadersListView listView;
    HistoryAdapter adapter;
    private Handler handler = new Handler();
    private MenuWindow popupMenu = null;
    private HistoryItem selectedItem;
    private Runnable refreshRunnable = new HistoryReloadRunnable(this);
    /**
     * Set to false only by LoadHistoryTask when a load completes.
     */
    boolean firstLoad = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvtWebViewLifeCur(ViewSpec viewSpecEvent) {
        // Only a ViewSpec whose width is 10 clears the drawable cache and reloads; any other value
        // is ignored.
        switch (viewSpecEvent.getWidth()) {
            case 10:
                HistoryFacade.getInstance();
                HistoryFacade.resetDrawableCache(getActivity());
                reloadHistory();
                return;
            default:
                return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvtBookMark(IndexedVersion indexedVersion) {
        switch (indexedVersion.getIndex()) {
            // Indexes 1401 and 1405 trigger a reload; 1401 is the index AddQuickActivity posts
            // after inserting a bookmark.
            case 1401:
            case 1405:
                reloadHistory();
                break;
            default:
                break;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_history, container, false);
        this.emptyLayout = (RelativeLayout)this.rootView.findViewById(R.id.history_empty_layout);
        this.emptyText = (TextView)this.rootView.findViewById(R.id.history_empty_text);
        // Created with no items; the list fills once the delayed load finishes.
        this.adapter = new HistoryAdapter(getActivity(), null);
        this.listView = (StickyListHeadersListView)this.rootView.findViewById(R.id.his_list);
        ToastUtils.setupListView(this.listView);
        this.listView.setDividerHeight(1);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener((AdapterView.OnItemClickListener)this);
        this.listView.setOnItemLongClickListener((AdapterView.OnItemLongClickListener)this);
        updateEmptyView();
        // The first load waits one second; onDestroy removes this callback so a still-pending load
        // is dropped.
        this.handler.postDelayed(this.refreshRunnable, 1000L);
        // Registration happens here and unregistration in onDestroy, so events arrive from view
        // creation until the fragment is destroyed.
        EventBus.getDefault().register(this);
        return this.rootView;
    }

    @Override
    public final void onClick(View v) {
    }

    /**
     * Swaps between the list and the empty layout based on whether the adapter holds any items.
     */
    final void updateEmptyView() {
        if (this.adapter.isEmpty()) {
            this.listView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            // the empty text is only shown once the first load has finished
            if (!this.firstLoad) {
                this.emptyText.setText(R.string.empty_history);
            }
            return;
        }
        this.listView.setVisibility(View.VISIBLE);
        this.emptyLayout.setVisibility(View.GONE);
    }

    final void reloadHistory() {
        // THREAD_POOL_EXECUTOR lets reloads run in parallel rather than queued behind other
        // AsyncTasks; each finished task overwrites the adapter items, so the last one to finish
        // wins.
        new LoadHistoryTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Null after the first onDestroy, so a repeat call skips the removal.
        if (this.refreshRunnable != null) {
            this.handler.removeCallbacks(this.refreshRunnable);
            this.refreshRunnable = null;
        }
        EventBus.getDefault().unregister(this);
    }

    public final void clearAllHistory() {
        HistoryFacade.getInstance();
        HistoryFacade.clearIcons(getActivity());
        reloadHistory();
    }

    public final void clearFolderHistory() {
        HistoryFacade.getInstance();
        // Passes the adapter's todayMillis value and true to flagIcon, then reloads so the list
        // reflects the change.
        HistoryFacade.flagIcon(getActivity(), HistoryAdapter.todayMillis(), true);
        reloadHistory();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the tapped entry's url with false as the second flag, while the background-tab
        // menu item passes true.
        Intent intent = BookmarkUtils.createOpenIntent(((HistoryItem)this.adapter.getItem(position)).url, false);
        BookmarkUtils.sendAndFinish(getActivity(), intent);
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.selectedItem = (HistoryItem)this.adapter.getItem(i);
        // Returning false for a missing item lets the list handle the long press normally.
        if (this.selectedItem == null) {
            return false;
        }
        String[] his = getActivity().getResources().getStringArray(R.array.his_popup);
        // The popup is created once and reused for later long presses.
        if (this.popupMenu == null) {
            this.popupMenu = new MenuWindow(getActivity());
        }
        this.popupMenu.showAtAnchor(view, false, false, his);
        this.popupMenu.list.setItemSelectListener(this);
        return true;
    }

    private String getResourceString(int id) {
        return getActivity().getResources().getString(id);
    }

    @Override
    public final void onItemSelected(String value) {
        // Menu items are identified by comparing the selected label text with resource strings; a
        // label matching none of them only dismisses the popup.
        if (value.equals(getResourceString(R.string.ct_menu_addshortcut))) {
            Intent intent = new Intent(getActivity(), EditQuickActivity.class);
            // Sends the type, title and url extras under the same keys AddQuickActivity reads.
            intent.putExtra("type", (int)R.string.ct_menu_addshortcut);
            intent.putExtra("title", this.selectedItem.title);
            intent.putExtra("url", this.selectedItem.url);
            getActivity().startActivity(intent);
        } else if (value.equals(getResourceString(R.string.ct_menu_open_in_new_tab_bg))) {
            Intent bgIntent = BookmarkUtils.createOpenIntent(this.selectedItem.url, true);
            BookmarkUtils.sendAndFinish(getActivity(), bgIntent);
        } else if (value.equals(getResourceString(R.string.ct_menu_remove_item))) {
            HistoryFacade.getInstance();
            // Removes by the long-pressed item's id and reloads to show the result.
            HistoryFacade.removeIcon(getActivity(), this.selectedItem.id);
            reloadHistory();
        }
        if (this.popupMenu != null) {
            this.popupMenu.dismiss();
        }
    }
}
