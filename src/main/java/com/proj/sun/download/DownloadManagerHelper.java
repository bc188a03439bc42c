/*
 * Builds a DownloadManager request for a URL and enqueues it with the system service, which then
 * runs the transfer and shows its notification.
 */
package com.proj.sun.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.proj.sun.activity.setting.AppSettings;

/**
 * Hands a download to Android's DownloadManager, which saves it in the public Download folder.
 */
public final class DownloadManagerHelper {

    public static void startDownload(Activity activity, AppSettings settings, String url, String userAgent,
                                     String contentDisposition, String mimeType) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        if (userAgent != null) {
            request.addRequestHeader("User-Agent", userAgent);
        }
        // The file name comes from URLUtil.guessFileName using the URL, the Content-Disposition
        // header and the MIME type.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(url, contentDisposition, mimeType));
        request.setMimeType(mimeType);
        // The notification stays shown after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
