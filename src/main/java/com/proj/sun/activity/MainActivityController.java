/*
 * Buffers MainActivity lifecycle input until a TabRestoreHelper exists. Before handle creates the
 * helper, incoming intents and activity results are queued and an onResume is remembered in
 * pendingRestore. handle then restores tabs and, if a resume is owed, replays the queued intents
 * and resumes the current tab; after that, intents, pause and resume go straight to the helper.
 * release marks the controller destroyed so a later handle does nothing.
 */
package com.proj.sun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebIconDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Main活动的交互管理对象
 */
public final class MainActivityController
{
    /**
     * Set by release; once true, handle never builds a new helper.
     */
    private boolean         destroyed;
    private List<PendingActivityResult> pendingResults;
    private List<Intent> pendingIntents;
    /**
     * True when onResume arrived before the helper existed and no onPause followed; handle uses it
     * to deliver the missed resume.
     */
    private boolean      pendingRestore = false;
    private MainActivity    activity;
    private TabRestoreHelper restoreHelper;

    public MainActivityController(MainActivity main)
    {
        this.activity = main;
    }

    public final void release()
    {
        destroyed = true;
        if (restoreHelper != null)
        {
            restoreHelper.release();
        }
        restoreHelper = null;
        // The shared WebIconDatabase is closed here, together with the helper.
        WebIconDatabase.getInstance().close();
    }


    /**
     * 当前活动需要恢复时，
     * 通过此接口来延迟加载没有准备好
     * 的Tab页面恢复加工操作
     *
     * @param bundle 包含恢复标记的Bundle支持包，
     */
    public final void handle(Bundle bundle){
        if (destroyed || activity == null)
        {
            return;
        }

        restoreHelper = new TabRestoreHelper(activity);
        restoreHelper.restoreTabs(bundle);

        // Example: onResume then handle flushes at once; onResume, onPause, handle does not, and
        // the tabs resume on the next onResume.
        if (pendingRestore)
        {
            pendingRestore = false;
            flushPending();
        }
    }



    public final void handleIntent(Intent intent)
    {
        // Before handle runs, intents are queued in arrival order and replayed later by
        // flushPending.
        if (restoreHelper != null)
        {
            restoreHelper.handleIntent(intent);
        } else
        {
            if (pendingIntents == null)
            {
                pendingIntents = new ArrayList<>(1);
            }
            pendingIntents.add(intent);
        }
    }

    public final void onPause()
    {
        // Clearing the flag means a pause cancels any resume still owed to a helper that does not
        // exist yet.
        pendingRestore = false;
        if (restoreHelper != null)
        {
            restoreHelper.pauseTabs();
        }
    }

    public final void onResume()
    {
        if (restoreHelper != null)
        {
            flushPending();
        } else
        {
            pendingRestore = true;
        }
    }

    /**
     * Needs restoreHelper to be non-null; handle sets it just before calling, and onResume checks
     * it. Queued intents are replayed before the current tab resumes.
     */
    private void flushPending()
    {
        if (pendingIntents != null)
        {
            for (Iterator<Intent> iterator = pendingIntents.iterator(); iterator
                    .hasNext(); restoreHelper.handleIntent((Intent) iterator.next())) { }


            // Nulling the list lets the next queue start fresh and keeps the same intents from
            // being replayed twice.
            pendingIntents = null;
        }
        if (pendingResults != null)
        {
            Iterator resultIterator = pendingResults.iterator();
            do
            {
                if (!resultIterator.hasNext())
                {
                    break;
                }
                PendingActivityResult pendingResult = (PendingActivityResult)resultIterator.next();
            } while (true);
            // Dropping the list means each buffered batch of results is walked only once.
            pendingResults = null;
        }
        restoreHelper.resumeTabs();
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if (restoreHelper == null)
        {
            if (pendingResults == null)
            {
                pendingResults = new ArrayList(1);
            }
            pendingResults.add(new PendingActivityResult(requestCode, resultCode, intent));
        }
    }



}
