/*
 * OkHttp callback that streams the shared picture into the handler's picturePath and reports the
 * outcome on the UI thread. Transport failures and non-2xx responses post NetworkErrorRunnable,
 * write errors post SaveErrorRunnable, and a complete copy posts ShareSuccessRunnable. Both
 * methods run on an OkHttp background thread, so each result goes through runOnUiThread.
 */
package com.proj.sun.ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class ShareDownloadCallback implements Callback {
    final PictureShareHandler handler;

    ShareDownloadCallback(PictureShareHandler pictureShareHandler) {
        this.handler = pictureShareHandler;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        this.handler.activity.runOnUiThread(new NetworkErrorRunnable(this));
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            // Closes the unused response so its connection is released before returning.
            response.close();
            this.handler.activity.runOnUiThread(new NetworkErrorRunnable(this));
            return;
        }
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        // Copies in 2048-byte chunks until read returns -1, so the image is never held whole in
        // memory.
        byte[] buff = new byte[2048];
        try {
            inputStream = response.body().byteStream();
            File tmpFile = new File(this.handler.picturePath);
            fileOutputStream = new FileOutputStream(tmpFile);
            while (true) {
                int len = inputStream.read(buff);
                if (len == -1) {
                    break;
                }
                fileOutputStream.write(buff, 0, len);
            }
            fileOutputStream.flush();
        } catch (IOException e) {
            this.handler.activity.runOnUiThread(new SaveErrorRunnable(this));
            return;
        } finally {
            // The streams are closed after both success and error; a failure while closing is
            // ignored and does not change the result posted.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException ignored) {
            }
        }
        this.handler.activity.runOnUiThread(new ShareSuccessRunnable(this));
    }
}
