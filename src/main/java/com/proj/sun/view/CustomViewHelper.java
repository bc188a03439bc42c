/*
 * Shows a WebView's full-screen video view over the whole activity and takes it down again.
 * enterFullscreen wraps the video in a black TouchBlockLayout added to the window's decor view,
 * hides the web view and sets the window's full-screen flag. exitFullscreen reverses these steps,
 * tells the WebChromeClient callback that the view is hidden, and applies the stored full-screen
 * preference to the current tab. isFullscreen is true exactly between these calls, because
 * customView is set only while a video is shown.
 */
package com.proj.sun.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.proj.webview.WebViewHost;
import com.proj.sun.ActiveTabHolder;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.view.fullscreen.FullscreenPrefs;

public final class CustomViewHelper {
    private MainActivity activity;
    private View customView;
    private FrameLayout container;
    private WebChromeClient.CustomViewCallback callback;
    private FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private WebViewHost videoController;
    //视屏全屏时方向
    private boolean restoreOrientation = false;


    public CustomViewHelper(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The flag change takes effect only when the attributes are passed back to setAttributes. When
     * leaving full screen, the video view's system UI flags are also reset, which is why
     * exitFullscreen calls this before clearing customView.
     */
    private void setFullscreenFlag(boolean fullscreen) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (customView != null) {
                customView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
        window.setAttributes(attrs);
    }

    public final void enterFullscreen(WebViewHost videoController, View videoView, WebChromeClient.CustomViewCallback callback) {
        // Only one video can be shown at a time. A second request is refused by telling its own
        // callback that the view is already hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        this.videoController = videoController;
        FrameLayout decorView = (FrameLayout) this.activity.getWindow().getDecorView();
        this.container = new TouchBlockLayout(this, this.activity);
        this.container.addView(videoView, this.layoutParams);
        decorView.addView(this.container, this.layoutParams);
        this.customView = videoView;
        this.setFullscreenFlag(true);
        videoController.getView().setVisibility(View.INVISIBLE);
        this.callback = callback;
        this.activity.invalidateOptionsMenu();
        restoreOrientation = FullscreenPrefs.getInstance(activity).isFull();

    }

    public final boolean isFullscreen() {
        return customView != null;
    }

    public final boolean exitFullscreen() {
        if (customView == null) {
            return false;
        }
        if (videoController != null) {
            videoController.getView().setVisibility(View.VISIBLE);
            setFullscreenFlag(false);
            videoController = null;
        }
        FrameLayout decorView = (FrameLayout) this.activity.getWindow().getDecorView();
        decorView.removeView(this.container);
        this.container = null;
        this.customView = null;
        this.callback.onCustomViewHidden();
        activity.invalidateOptionsMenu();
        //设置是否需要方向
        if (!FullscreenPrefs.getInstance(activity).isFullOrient()) {
            // Unless the orientation preference is fixed, the stored full-screen setting is read
            // again, applied to the current tab, and then written back.
            restoreOrientation = FullscreenPrefs.getInstance(activity).isFull();
            ActiveTabHolder.getCurrentTab().setVisible(restoreOrientation, false);
            FullscreenPrefs.getInstance(activity).setFull(restoreOrientation);
        }
        return true;
    }
}
