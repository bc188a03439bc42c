/*
 * Restores tabs when MainActivity starts and then builds its main UI. restoreTabs either restores
 * or discards the tab manager's saved state itself or, when restorePageInfo is set and the launch
 * intent opens no page, shows a non-cancelable dialog whose listeners make that choice and then
 * call setupUi. setupUi handles the launch intent, makes sure a tab exists and wires the toolbar,
 * the tab count observer, the adapter and the resize listener. Later intents go to the intent
 * handler, pause and resume go to the current tab, and release unhooks the listeners.
 */
package com.proj.sun.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.proj.sun.activity.setting.AppSettings;
import com.proj.sun.activity.setting.SettingStore;
import com.proj.sun.app.SunApp;
import com.proj.sun.ui.IntentHandler;
import com.proj.sun.ui.OpenSource;
import com.proj.sun.ui.SavedStateUtils;
import com.proj.sun.ui.Tab;
import com.proj.sun.view.cusdlg.CustomAlertDialog;
import com.proj.sun.view.toolbar.ToolbarBase;
import com.rlk.phoenix.R;

/**
 * 页面恢复加载辅助类
 */
public final class TabRestoreHelper
{
    /**
     * settings and restoreSettings are filled by the inject call in the constructor; the restore
     * dialog's listeners read them too.
     */
    SettingStore settings;
    AppSettings  restoreSettings;

    MainActivity activity;
    private IntentHandler intentHandler;
    Handler  handler;
    private DataSetObserver       dataObserver = null;
    /**
     * Kept in a field so release can remove the same instance that setupUi added.
     */
    private View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener()
    {
        @Override
        public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
                                         int oldTop, int oldRight, int oldBottom)
        {
            // Example: a bottom going from 1800 to 1000 with top 0 is a height change and calls
            // resizeForKeyboard; a change in width only is ignored.
            if (bottom - top != oldBottom - oldTop)
            {
                activity.resizeForKeyboard(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
            }
        }
    };


    public TabRestoreHelper(MainActivity main)
    {
        activity = main;
        handler = activity.getHandler();
        // Injection must come before restoreTabs, which reads both settings fields.
        SunApp.getAppComponent().inject(this);
    }


    @SuppressWarnings("deprecation")
    final void restoreTabs(Bundle bundle)
    {
        // intentHandler is created first because setupUi and handleIntent both use it; until then
        // handleIntent ignores intents.
        intentHandler = new IntentHandler(activity, activity.getPackageName(), true);

        activity.getTabManager().prepare();

        // restorePageInfo picks the path: false restores or discards without asking, and true may
        // ask the user.
        boolean restoreType = settings.getRestorePageInfo();
        boolean restoreLostTabEnabled;
        View dialogView;

        if (!restoreType)
        {
            restoreLostTabEnabled = restoreSettings.getRestoreLostTabsEnabled();
            if (!restoreLostTabEnabled)
            {
                // The tab manager's own saved state is loaded only when there is no bundle with
                // saved tabs.
                if (bundle == null || !SavedStateUtils.hasSavedTabs(bundle))
                {
                    activity.getTabManager().loadSavedState();
                }
                if (activity.getTabManager().hasTabsToRestore())
                {
                    activity.getTabManager().discardSavedTabs();
                } else
                {
                    activity.getTabManager().restoreSavedTabs();
                }
            } else
            {
                if (bundle == null || !SavedStateUtils.hasSavedTabs(bundle))
                {
                    activity.getTabManager().loadSavedState();
                }
                activity.getTabManager().restoreSavedTabs();
            }
            // With no dialog the UI is built at once, after the tabs are settled.
            setupUi(bundle);
        } else
        {

            Intent intent = activity.getIntent();
            boolean flag = false;
            if (intent != null && intentHandler != null)
            {
                // flag is true when the launch intent opens a page itself; then no dialog is shown
                // and the saved tabs are restored directly.
                flag = intentHandler.opensPage(intent);
            }
            if (bundle == null || !SavedStateUtils.hasSavedTabs(bundle))
            {
                activity.getTabManager().loadSavedState();
            }


//            处理复杂的Tab恢复界面
            boolean dialogShown = false;
            // The dialog path leaves setupUi to the dialog's button and key listeners, which also
            // decide whether the tabs are restored.
            if (!flag && activity.getTabManager().hasTabsToRestore())
            {
                Context context = SunApp.getContext();
                String url = activity.getTabManager().getSavedUrl();
                String title = activity.getTabManager().getSavedTitle();

                String pageInfo;
                // Example: title News gives " News. "; no title with url a.com gives "a.com. ";
                // neither gives a single space.
                if (title != null)
                {
                    pageInfo = (new StringBuilder(" "))
                            .append(title).append(". ").toString();
                } else if (url != null)
                {
                    pageInfo = (new StringBuilder())
                            .append(url).append(". ").toString();
                } else
                {
                    pageInfo = " ";
                }

                //以下代码构造页面恢复信息界面
                dialogView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_restore_page, null);
                CheckBox checkbox = (CheckBox) dialogView.findViewById(R.id.restore_prompt_check);
                TextView messageView = (TextView) dialogView.findViewById(R.id.restore_prompt_message);
                checkbox.setButtonDrawable(R.drawable.skin_alert_btn_check);
                messageView.setText(pageInfo);
                // Checking the box stores restorePageInfo as false, so later starts skip this
                // dialog.
                checkbox.setOnCheckedChangeListener(new RestorePromptCheckListener(this));
                AlertDialog.Builder alertBuilder = CustomAlertDialog.createBuilder(activity);
                // The dialog is not cancelable, so it ends only through a button or the key
                // listener, and each of those calls setupUi.
                alertBuilder.setCancelable(false);
                alertBuilder.setOnKeyListener(new RestoreKeyListener(this, bundle));
                alertBuilder.setTitle(R.string.restore_title);
                alertBuilder.setView(dialogView);
                // The positive button means do not restore and the negative button means restore.
                alertBuilder.setPositiveButton(R.string.setting_not_restore, new RestoreNoClickListener(this, bundle));
                alertBuilder.setNegativeButton(R.string.setting_restore, new RestoreYesClickListener(this, bundle));
                alertBuilder.show();
                dialogShown = true;
            } else
            {
                activity.getTabManager().restoreSavedTabs();
            }
            if (!dialogShown)
            {
                setupUi(bundle);
                return;
            }
        }

    }

    /**
     * Tab恢复时重建主界面UI
     *
     * @param bundle
     */
    @SuppressWarnings("deprecation")
    final void setupUi(Bundle bundle)
    {

        Intent intent = activity.getIntent();
        boolean startPage = false;
        // The launch intent is handled only on a fresh start that has an intent; with a saved
        // bundle or no intent, startPage stays false.
        if (bundle != null || intent == null) {}
        else
        {

            // intentHandler is created in restoreTabs, so setupUi must run after it.
            intentHandler.init(activity, intent);
            startPage = intentHandler.handle(intent);
        }
       //根据情况给出一个新建的Tab
        if (!startPage && activity.getTabManager().isEmpty())
        {
            // Makes sure at least one tab exists: if the intent opened no page and nothing was
            // restored, a new-tab page opens.
            activity.getTabManager().openTab("proj://newtab/", OpenSource.FROM_OVERVIEW);
        }

        ToolbarBase toolbar = activity.toolbarView.getController();
        toolbar.registerBus();
        toolbar.refreshState();

        // The null check keeps a single observer registered even if setupUi runs more than once.
        if (dataObserver == null)
        {
            dataObserver = new TabListObserver(this);
            activity.getTabManager().registerDataSetObserver(dataObserver);
        }

        activity.viewShower.setFocusable(false);
        activity.anchorView = activity.findViewById(R.id.menu_anchor_stub);
        // The tab manager is the view's adapter; the notifyDataSetChanged at the end makes it show
        // the tabs settled above.
        activity.viewShower.setAdapter(activity.getTabManager());
        activity.viewShower.addOnLayoutChangeListener(layoutListener);
        activity.toolbarLayout.setBackgroundDrawable(null);
        activity.backPressArmed = true;
        activity.needsRefresh = true;
        activity.getTabManager().notifyDataSetChanged();
    }




    /**
     * 活动销毁时，释放资源
     */
    final void release()
    {
        // After release the activity reference is null, so no other method of this helper may be
        // called again; MainActivityController drops its reference right after.
        if (dataObserver != null)
        {
            activity.getTabManager().unregisterDataSetObserver(dataObserver);
        }
        activity.viewShower.removeOnLayoutChangeListener(layoutListener);
        intentHandler = null;
        activity = null;
        handler = null;
    }




    /**
     * 处理用户来自外部的意图
     *
     * @param intent 外部意图
     */
    @SuppressWarnings("deprecation")
    final void handleIntent(Intent intent)
    {
        // Before restoreTabs creates intentHandler, intents are ignored here;
        // MainActivityController queues them until the helper exists.
        if (intentHandler != null)
        {
            intentHandler.init(activity, intent);
            if (intentHandler.handle(intent))
            {

            }
        }
    }


    /**
     * 活动暂停是暂存Tab 状态，及其内容时。
     */
    final void pauseTabs()
    {
        // saveState runs even when no tab is current; only the pause depends on there being a
        // current tab.
        activity.getTabManager().saveState();
        Tab tab = activity.getTabManager().getCurrentTab();
        if (tab != null)
        {
            tab.onPause();
        }
        activity.dismissContextMenu();
    }

    /**
     * 恢复暂停的Tab内容及其状态信息时。
     */
    public final void resumeTabs()
    {
        // Only the current tab is resumed; MainActivityController calls this after replaying
        // queued intents.
        Tab tab = activity.getTabManager().getCurrentTab();
        if (tab != null)
        {
            tab.onResume();
        }
    }


}
