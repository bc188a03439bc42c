/*
 * Carries one download request's parameters through a storage permission request. Once granted,
 * onGranted checks the active network: on Wi-Fi the download starts at once, on any other network
 * a dialog asks first, and its buttons are handled by DownloadDialogClickListener, which reads
 * these same fields. Both paths log the file name guessed from the URL.
 */
package com.proj.sun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.permission.request.PermissionCallback;
import com.proj.sun.activity.setting.AppSettings;
import com.proj.sun.download.DownloadManagerHelper;
import com.proj.sun.view.cusdlg.CustomAlertDialogBuilder;
import com.rlk.phoenix.R;

final class DownloadPermissionCallback
        extends PermissionCallback
{


    /**
     * Fields are package-private so DownloadDialogClickListener can read them when a dialog button
     * is pressed.
     */
    final String       url;
    final String       userAgent;
    final Activity     activity;
    final AppSettings  settings;
    final String       contentDisposition;
    final String       mimeType;

    DownloadPermissionCallback(Activity activity, String url, String userAgent,
                               AppSettings settings, String contentDisposition, String mimeType)
    {
        super();
        this.activity = activity;
        this.url = url;
        this.userAgent  = userAgent;
        this.settings = settings;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;

    }

    @Override
    public final void onGranted()
    {

        ConnectivityManager connectivitymanager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
        // guessFileName gets no Content-Disposition or MIME type, so the name comes from the URL
        // alone, e.g. a URL ending in /photo.jpg gives photo.jpg; it is used only in the log
        // lines.
        String s = URLUtil.guessFileName(url, null, null);
        // No active network (null) also goes to the dialog.
        if (networkinfo != null && networkinfo.getType() == ConnectivityManager.TYPE_WIFI)
        {
            DownloadManagerHelper.startDownload(activity, settings, url, userAgent,
                    contentDisposition, mimeType);
            Toast.makeText(activity, "File add to Download quene", Toast.LENGTH_SHORT).show();

            Log.i("Lightning", (new StringBuilder("Downloading")).append(s).toString());
        } else
        {
            // One listener instance serves both buttons; it acts only on the positive one, so
            // Cancel starts nothing.
            DialogInterface.OnClickListener clickListener = new DownloadDialogClickListener(this);
            new CustomAlertDialogBuilder(activity).setTitleId(R.string.ct_menu_save_image)
                                                  .setMessageText(activity.getResources().getString(R.string.dialog_save_pic))
                                                  .setPositiveButtonText(activity.getResources().getString(R.string.action_download),clickListener)
                                                  .setNegativeButtonText(activity.getResources().getString(R.string.action_cancel), clickListener)
                                                  .show();
            Log.i("Lightning", (new StringBuilder("Downloading")).append(s).toString());
        }
    }


    @Override
    public final void onDenied()
    {
    }
}
