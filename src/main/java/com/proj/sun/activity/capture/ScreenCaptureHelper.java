/*
 * Listens on the default EventBus, from construction on, for CaptureEvents and turns each one into
 * a Bitmap. View and screen types read the window's drawing cache, and the webpage type draws the
 * current web view's Picture. Each bitmap goes through openEditActivity, which stores it in the
 * static sharedBitmap and starts CaptureEditActivity with extras that compare its size with the
 * visible frame. startCapturePicActivity is a separate entry point that starts CapturePicActivity
 * with an orientation code and the visible frame.
 */
package com.proj.sun.activity.capture;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Build;
import android.view.Surface;
import android.view.View;
import android.widget.Toast;

import com.proj.sun.activity.MainActivity;
import com.proj.webview.WebViewHost;
import com.rlk.phoenix.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 负责截屏以及跳转编辑界面的逻辑控制部分
 *
 */
public final class ScreenCaptureHelper {
    private MainActivity activity;
    /**
     * Static hand-off for the bitmap CaptureEditActivity opens; the bitmap goes here rather than
     * into the Intent, and each capture overwrites it.
     */
    public static Bitmap sharedBitmap;
    public static int savedOrientation;
    public static int savedRotation;

    /**
     * View and screen captures use activity without a null check; only the webpage path and
     * openEditActivity test it.
     */
    public ScreenCaptureHelper(final MainActivity activity) {
        this.activity = activity;
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because captureScreen reads views and openEditActivity starts an
     * activity. For the view and screen types the event must carry a target rect, since its fields
     * are read before capturing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvtCapture(CaptureEvent event) {
        int type = event.getType();
        Rect target = event.getTargetRect();
        switch (type) {
            case CaptureEvent.TYPE_VIEW_CAPTURE:
                try {
                    int targetTop = target.top, targetLeft = target.left, targetWidth = target.right;
                    Bitmap bitmap = captureScreen();
                    Rect link = event.getSourceRect();
                    // The source rect is relative to the capture, which starts below the frame
                    // top, and must fit inside it; e.g. a 1080×1704 capture allows link.right up
                    // to 1080 and link.bottom up to 1704.
                    Bitmap retBmp = Bitmap.createBitmap(bitmap, link.left, link.top, link.width(), link.height(), null, true);
                    bitmap.recycle();
                    openEditActivity(retBmp);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                break;
            case CaptureEvent.TYPE_SCREEN_CAPTURE:
                try {
                    int targetTop = target.top, targetLeft = target.left, targetWidth = target.right;
                    Bitmap bitmap = captureScreen();
                    openEditActivity(bitmap);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                break;
            case CaptureEvent.TYPE_WEBPAGE_CAPTURE:
                WebViewHost webView = null;
                if (activity != null && activity.getTabManager() != null) {
                    webView = activity.getTabManager().getCurrentWebView();
                }
                // Webpage capture proceeds only when getViewType() returns exactly 1. Any
                // other value, or no current web view, does nothing.
                if (webView != null && webView.getViewType() == 1) {
                    // Null when there is no Picture, a dimension is zero, or allocation fails, so
                    // no edit screen opens.
                    Bitmap bitmap = renderPicture(webView);
                    if (bitmap != null) {
                        openEditActivity(bitmap);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Skips null and already-recycled bitmaps, so a second call on the same bitmap does nothing.
     */
    public static void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    /**
     * 开始截屏及截屏预览界面
     */
    public final void startCapturePicActivity() {
        Rect outRect = new Rect();
        View decorView = activity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(outRect);
        Intent intent = new Intent(activity, CapturePicActivity.class);
        // SINGLE_TOP together with REORDER_TO_FRONT brings an existing CapturePicActivity forward
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        //根据当前配置及设备旋转计算预览界面的屏幕方向
        int orientation = 1;
        Activity self = activity;
        // Portrait with rotation 90 or 180 gives 9. Landscape with rotation 180 or 270 gives 8.
        // Any other configuration value keeps the default 1.
        switch (self.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                orientation = 1;
                if (Build.VERSION.SDK_INT >= 8) {
                    int rotation = self.getWindowManager().getDefaultDisplay().getRotation();
                    if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_180) {
                        orientation = 9;
                    }
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                orientation = 0;
                if (Build.VERSION.SDK_INT >= 8) {
                    int rotation = self.getWindowManager().getDefaultDisplay().getRotation();
                    if (rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_90) {
                        orientation = 8;
                    }
                }
                break;
        }
        intent.putExtra("Orientation", orientation);
        // The visible display frame travels as a Parcelable Rect under the key rc.
        intent.putExtra("rc", outRect);
        activity.startActivity(intent);
    }


    /**
     * 宿主MainActivity当前屏幕截图API
     *
     * @return 当前界面ToolBar之上用于编辑的View截图Bitmap
     */
    private Bitmap captureScreen() {
        View cv = activity.getWindow().getDecorView();
        cv.setDrawingCacheEnabled(true);
        cv.buildDrawingCache();
        Bitmap bmp = cv.getDrawingCache();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // 去掉标题栏
        Rect outRect = new Rect();
        View decorView = activity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(outRect);
        // Keeps the part from the visible frame's top down to just above the bottom toolbar, at
        // display width. A 1080×1920 display with frame top 72 and a 144 px toolbar gives a
        // 1080×1704 bitmap starting at y 72.
        Bitmap refBmp = Bitmap.createBitmap(bmp, 0, outRect.top, width, height - outRect.top - activity.bottomToolbar.getHeight());
        cv.destroyDrawingCache();
        recycleBitmap(bmp);
        return refBmp;
    }


    /**
     * 截取WEB-PIC API
     *
     * @param webView Web视图
     * @return 当前web内容截图Bitmap
     */
    private Bitmap renderPicture(WebViewHost webView) {
        Bitmap bitmap = null;
        if (webView != null) {
            // The Picture covers the whole page, not just the screen. An ARGB_8888 bitmap takes 4
            // bytes per pixel, so a 1080×20000 page needs about 86 MB.
            Picture picture = webView.capturePicture();
            if (picture != null) {
                int width = picture.getWidth();
                int height = picture.getHeight();
                if (width > 0 && height > 0) {
                    try {
                        Bitmap created = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas cas = new Canvas(created);
                        picture.draw(cas);
                        bitmap = created;
                    } catch (OutOfMemoryError e) {
                        // A page too large to allocate shows a toast and returns null instead of
                        // passing the error on.
                        Toast.makeText(activity, R.string.too_large_capture_pic, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * 打开截屏编辑界面,截图通过sharedBitmap传递
     *
     * @param sourceBitmap 截屏Bitmap
     * @see CaptureEditActivity
     */
    private void openEditActivity(Bitmap sourceBitmap) {
        if (activity != null) {
            Rect outRect = new Rect();
            View decorView = activity.getWindow().getDecorView();
            decorView.getWindowVisibleDisplayFrame(outRect);
            Intent intent = new Intent(activity, CaptureEditActivity.class);
            // Whole is set when either dimension reaches the frame's edge. With frame right 1080,
            // a 1080-wide bitmap sets it even though its height of 1704 is under bottom 1920.
            if (sourceBitmap.getHeight() >= outRect.bottom || sourceBitmap.getWidth() >= outRect.right) {
                intent.putExtra("Whole", true);
            }
            // Passes the frame top, the strip that captureScreen cuts off above the capture.
            intent.putExtra("TopHeight", outRect.top);
            // Set before startActivity so the bitmap is in place when the edit screen reads it.
            sharedBitmap = sourceBitmap;
            activity.startActivity(intent);
        }
    }
}
