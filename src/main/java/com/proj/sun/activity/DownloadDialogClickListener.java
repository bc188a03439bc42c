/*
 * Click listener shared by both buttons of the non-Wi-Fi download dialog that
 * DownloadPermissionCallback builds. It reads every download parameter back from that callback, so
 * the dialog keeps no copies of its own.
 */
package com.proj.sun.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.proj.sun.download.DownloadManagerHelper;

final class DownloadDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final DownloadPermissionCallback owner;

    DownloadDialogClickListener(DownloadPermissionCallback downloadpermissioncallback)
    {
        super();
        owner = downloadpermissioncallback;
    }

    /**
     * POSITIVE:继续下载，</p>
     * NEGATIVE：取消下载
     * @param dialoginterface
     * @param i             POSITIVE ；NEGATIVE
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The positive button starts the download; every other button just
        // returns.
        switch (i)
        {
        default:
            return;

        case DialogInterface.BUTTON_POSITIVE:
            // Same startDownload call and toast as the Wi-Fi path, so a confirmed download on
            // another network behaves identically.
            DownloadManagerHelper.startDownload(owner.activity, owner.settings, owner.url,
                                    owner.userAgent, owner.contentDisposition, owner.mimeType);
            Toast.makeText(owner.activity, "File add to Download quene", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
