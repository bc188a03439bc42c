/*
 * Handler that shows a toast for the wallpaper result codes sent by WallpaperDownloadTask: -1
 * shows the failure text, 0 the success text, and any other code shows nothing. It uses the
 * no-argument Handler constructor, so it runs on the Looper of the thread that creates it.
 */
package com.proj.sun.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rlk.phoenix.R;

final class WallpaperResultHandler extends Handler {
    final WallpaperSetter owner;

    WallpaperResultHandler(WallpaperSetter wallpaperSetter) {
        owner = wallpaperSetter;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                Toast.makeText(owner.context, owner.context.getResources().getText(R.string.wallpaper_set_failed), Toast.LENGTH_SHORT).show();
                break;
            case 0:
                Toast.makeText(owner.context, owner.context.getResources().getText(R.string.wallpaper_set_success), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
