/*
 * Downloads an image from a URL into a time-named file under external storage and then offers it
 * through the system share chooser. Either shareImage() or a menu click starts the flow: it checks
 * storage, shows a cancelable progress dialog, picks the output path and enqueues an OkHttp
 * request with a ShareDownloadCallback. The callback writes the body to picturePath on a
 * background thread and posts a Runnable to the UI thread that calls onShareResult with 0, -1 or
 * -4. onShareResult dismisses the dialog and then starts the chooser or shows an alert for the
 * code.
 */
package com.proj.sun.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.proj.sun.view.cusdlg.CustomAlertDialog;
import com.rlk.phoenix.R;

import java.io.File;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * a helper that downloads a picture and shares it
 */
public final class PictureShareHandler implements DialogInterface.OnCancelListener, MenuItem.OnMenuItemClickListener {

    /**
     * Created for each request; onShareResult dismisses it, so onShareResult must only run after a
     * request has started.
     */
    ProgressDialog progressDialog;
    Activity activity;
    /**
     * Output file for the current download; ShareDownloadCallback writes it and onShareResult
     * shares it on success.
     */
    String picturePath;
    private String shareUrl;

    public PictureShareHandler(Activity activity, String shareUrl) {
        this.activity = activity;
        this.shareUrl = shareUrl;
    }

    /**
     * start share image from specified url
     */
    public final void shareImage() {
        Log.v("PicutreShareHandler", "shareImage");
        // newPicturePath runs here only as a storage check and runs again below for the real path;
        // each call uses the current time, so the two names can differ.
        if (PictureShareHandler.newPicturePath() == null) {
            Toast.makeText(activity, activity.getResources().getText(R.string.share_picture_no_sdcard_msg), Toast.LENGTH_SHORT).show();
        } else if (shareUrl != null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(activity.getResources().getText(R.string.progress_dialog_share_picture));
            // Cancelling only reaches the empty onCancel, so the download keeps running and
            // onShareResult still runs when it ends.
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(this);
            progressDialog.show();

            picturePath = PictureShareHandler.newPicturePath();
            // A new client is built for each share, with 10 s connect and write timeouts and a 30
            // s read timeout.
            OkHttpClient okHttpClient = new OkHttpClient().newBuilder().writeTimeout(10L, TimeUnit.SECONDS).connectTimeout(10L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).build();
            Request request = new Request.Builder().url(shareUrl).build();
            // enqueue runs the request off the UI thread; the callback returns to the UI thread
            // through runOnUiThread.
            okHttpClient.newCall(request).enqueue(new ShareDownloadCallback(this));
        }
    }

    /**
     * Dismisses the progress dialog, then shares the saved picture on success
     * or shows an error dialog for the given result code.
     */
    void onShareResult(int result) {
        // Defaults to the network error text, which covers -1 and any code not matched below.
        int msgId = R.string.network_error_shared_pic;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        switch (result) {
            // -4 comes from SaveErrorRunnable when writing the file fails.
            case -4:
                msgId = R.string.save_error_shared_pic;
                break;
            case -3:
                msgId = R.string.decode_error_shared_pic;
                break;
            case -2:
                msgId = R.string.too_large_shared_pic;
                break;
            // 0 comes from ShareSuccessRunnable after the file is written. This case returns
            // without the alert whether the chooser starts, ActivityNotFoundException is thrown or
            // picturePath is null.
            case 0:
                if (picturePath != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/jpg");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picturePath)));
                    try {
                        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_link_chooser_title)));
                        return;
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            default:
                break;
        }
        // Reached only for the error codes; it shows the chosen message with a single OK button.
        CustomAlertDialog.createBuilder(activity).setTitleId(R.string.accessibility_js_modal_dialog_prompt).setIcon(android.R.drawable.ic_dialog_alert).setMessage(msgId).setPositiveButton(R.string.ok, null).show();
    }

    /**
     * Runs the same flow as shareImage, but returns true whenever external storage is available,
     * even with a null shareUrl, and false when it is not.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Log.v("PicutreShareHandler", "onMenuItemClick");
        boolean success = false;
        if (newPicturePath() == null) {
            Toast.makeText(activity, activity.getResources().getText(R.string.share_picture_no_sdcard_msg), Toast.LENGTH_SHORT).show();
        } else {
            success = true;
            if (shareUrl != null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(activity.getResources().getText(R.string.progress_dialog_share_picture));
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(this);
                progressDialog.show();

                picturePath = PictureShareHandler.newPicturePath();
                OkHttpClient okHttpClient = new OkHttpClient().newBuilder().writeTimeout(10L, TimeUnit.SECONDS).connectTimeout(10L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).build();
                Request request = new Request.Builder().url(shareUrl).build();
                okHttpClient.newCall(request).enqueue(new ShareDownloadCallback(this));
            }
        }
        return success;
    }

    /**
     * Does nothing, so the enqueued call is not cancelled.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
    }

    /**
     * Returns null unless the external storage state is "mounted". Otherwise it makes sure
     * Browser/pictures/ exists under the external storage root and names the file by the current
     * time in milliseconds plus ".jpg".
     */
    private static String newPicturePath() {

        String path;
        if (Environment.getExternalStorageState().equals("mounted")) {
            String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Browser/pictures/";
            File dir = new File(folder);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            path = folder + new Date().getTime() + ".jpg";
        } else {
            path = null;
        }
        return path;
    }
}
