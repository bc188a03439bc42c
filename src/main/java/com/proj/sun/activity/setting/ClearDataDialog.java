/*
 * Shows a multi-choice dialog of six data categories. When the positive button is pressed, it
 * clears each checked category through the platform WebView stores and the app's own helpers, then
 * shows a short toast. onCreateDialog builds the labels and the checked array, the multi-choice
 * callback keeps that array in step with the user's ticks, and the button callback reads it to
 * pick which clear steps run. Injection in onCreate must fill webViewHolder before the cache step
 * can run.
 */
package com.proj.sun.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebIconDatabase;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.Toast;

import com.proj.webview.WebViewHost;
import com.proj.webview.WebViewManager;
import com.proj.sun.activity.DownloadPermissionHelper;
import com.proj.sun.app.SunApp;
import com.proj.sun.history.HistoryFacade;
import com.proj.sun.view.cusdlg.CustomAlertDialog;
import com.rlk.phoenix.R;

public final class ClearDataDialog extends DialogFragment implements DialogInterface.OnClickListener, DialogInterface.OnMultiChoiceClickListener {
    /**
     * Filled by dependency injection in onCreate and read only by the cache step of the
     * positive-button handler.
     */
    WebViewManager webViewHolder;

    private String[] itemLabels;
    /**
     * Checked state indexed by list position and shared between the list callback and the button
     * handler; entries 0 to 3 start checked, while 4 and 5 start unchecked.
     */
    private boolean[] itemChecked;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SunApp.getAppComponent().inject(this);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The cancel button only dismisses.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // All steps share one try block, so an exception in any step skips the steps after it,
            // yet the toast below is still shown.
            try {
                if (this.itemChecked[0]) {
                    DownloadPermissionHelper.clearBrowsingData(this.getActivity());
                }

                if (this.itemChecked[1]) {
                    Activity activity = this.getActivity();
                    HistoryFacade.getInstance();
                    HistoryFacade.clearThumbnails(activity);
                }

                if (this.itemChecked[2]) {
                    WebViewManager holder = this.webViewHolder;
                    WebIconDatabase iconDb = WebIconDatabase.getInstance();
                    iconDb.removeAllIcons();
                    WebViewHost wHost = holder.getCurrentWebView();
                    WebView wwv = (WebView) wHost;
                    if (wwv != null) {
                        wwv.clearCache(true);
                    }
                    holder.addWebView(wHost);
                    WebStorage.getInstance().deleteAllData();
                }

                if (this.itemChecked[3]) {
                    Activity activity = this.getActivity();
                    CookieManager manager = CookieManager.getInstance();
                    // On API 21 and later, cookies are removed asynchronously with no callback;
                    // older releases need a CookieSyncManager instance created before
                    // removeAllCookie.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        manager.removeAllCookies(null);
                    } else {
                        CookieSyncManager.createInstance(activity);
                        manager.removeAllCookie();
                    }
                }

                if (this.itemChecked[5]) {
                    Activity activity = this.getActivity();
                    // The passwords entry clears both saved site logins and HTTP authentication
                    // credentials.
                    WebViewDatabase.getInstance(activity).clearUsernamePassword();
                    WebViewDatabase.getInstance(activity).clearHttpAuthUsernamePassword();
                }

                if (this.itemChecked[4]) {
                    WebViewDatabase.getInstance(this.getActivity()).clearFormData();
                }
            } catch (Exception ignore) {
            }

            // getActivity is null once the fragment is detached, so the toast is skipped then; the
            // 0.3 vertical margin lifts it by 30% of the container height.
            if (this.getActivity() != null) {
                Toast toast = Toast.makeText(this.getActivity(), R.string.clear_done, Toast.LENGTH_SHORT);
                toast.setMargin(0, 0.3F);
                toast.show();
            }
        }

        // Both buttons end here, so the dialog closes whether or not anything was cleared.
        this.dismiss();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the list position, so it follows the same order as itemLabels; ticking position
        // 2, for example, decides whether the cache step runs.
        this.itemChecked[which] = isChecked;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        this.itemLabels = new String[6];
        Resources resources = this.getResources();
        this.itemLabels[0] = resources.getString(R.string.clear_history_title);
        this.itemLabels[1] = resources.getString(R.string.clear_search_history_title);
        this.itemLabels[2] = resources.getString(R.string.clear_cache_title);
        this.itemLabels[3] = resources.getString(R.string.clear_cookies_and_site_data_title);
        this.itemLabels[4] = resources.getString(R.string.clear_formdata_title);
        this.itemLabels[5] = resources.getString(R.string.clear_passwords_title);
        this.itemChecked = new boolean[7];
        this.itemChecked[0] = true;
        this.itemChecked[1] = true;
        this.itemChecked[2] = true;
        this.itemChecked[3] = true;
        this.itemChecked[4] = false;
        this.itemChecked[5] = false;
        AlertDialog.Builder builder = CustomAlertDialog.createBuilder(this.getActivity());
        builder.setTitle(R.string.menu_clear);
        builder.setMultiChoiceItems(this.itemLabels, this.itemChecked, this);
        builder.setPositiveButton(R.string.clear_data_delete, this);
        builder.setNegativeButton(R.string.clear_data_cancel, this);
        // show() both builds and displays the dialog, and the shown AlertDialog is what the
        // fragment manages.
        return builder.show();
    }
}
