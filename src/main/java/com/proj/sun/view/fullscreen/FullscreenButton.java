/*
 * Floating icon placed in the window's main layout just above the content layout; tapping it asks
 * the BarController host to show its bar and removes the icon. The constructor finds both layouts
 * in host.window, sizes the layout params from the skinned icon and sets a start position near the
 * bottom right. show and hide add or remove the view and post a Toggle event. onTouch turns drags
 * past the touch slop into margin changes and consumes the release of a drag so no click fires.
 * rotatePosition rescales the margins on orientation change, and clampPosition keeps the icon on
 * screen.
 */
package com.proj.sun.view.fullscreen;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.proj.sun.event.NightState;
import com.proj.sun.model.Toggle;
import com.proj.sun.view.hmpage.my.homecellview.DensityUtils;
import com.rlk.phoenix.R;
import com.skin.manager.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("WeakerAccess")
public final class FullscreenButton implements View.OnTouchListener {

    private ImageView button;
    private FrameLayout mainLayout;
    private FrameLayout contentLayout;
    private FrameLayout.LayoutParams layoutParams;

    private Context context;
    private WindowManager windowManager;
    private int screenWidth;
    private int screenHeight;
    private int iconWidth;
    private int iconHeight;

    /**
     * True only while the button is a child of mainLayout; show and hide check it, so repeated
     * calls do nothing.
     */
    private boolean attached;


    BarController host;

    private Drawable icon = null;

    /**
     * Touch point inside the button at ACTION_DOWN; subtracting it from raw screen coordinates
     * gives the button's screen left and top during a drag.
     */
    private float touchDownX;
    private float touchDownY;
    private float rawX;
    private float rawY;

    /**
     * Becomes true once a move passes touchSlop; after that every move is applied and the release
     * is consumed.
     */
    private boolean dragged = false;
    private int touchSlop;
    private int dragStartLeft = 0;
    private int dragStartTop = 0;
    /**
     * Screen top plus bottomMargin at ACTION_DOWN; the sum stays fixed during a drag, so
     * bottomMargin is derived as dragStartBottom minus the current top.
     */
    private int dragStartBottom = 0;


    FullscreenButton(Context context, BarController host) {
        this.context = context;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        this.host = host;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Window window = this.host.window;

        mainLayout = (FrameLayout) window.findViewById(R.id.mainlayout);
        contentLayout = (FrameLayout) window.findViewById(R.id.contentlayout);
        updateScreenSize();

        button = new ImageView(this.context);
        // Without a drawable the icon size fields stay 0.
        Drawable drawable = loadIcon();
        if (drawable != null) {
            iconWidth = drawable.getIntrinsicWidth();
            iconHeight = drawable.getIntrinsicHeight();
        }
        button.setImageDrawable(drawable);
        button.setVisibility(View.INVISIBLE);

        button.setOnTouchListener(this);
        button.setOnClickListener(new FullscreenButtonClick(this));

        int margin = DensityUtils.dpToPx(20);

        // Example: screen width 1080, icon 120 and margin 60 px give leftMargin 900, so the icon's
        // right edge sits 60 px from the edge, and bottomMargin 180.
        layoutParams = new FrameLayout.LayoutParams(iconWidth, iconHeight, Gravity.START | Gravity.BOTTOM);
        layoutParams.leftMargin = screenWidth - margin - iconWidth;
        layoutParams.bottomMargin = margin + iconHeight;

        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSkinChanged(NightState event) {
        // Clearing the cache makes loadIcon fetch the new skin's drawable; the icon size fields
        // keep their first values.
        icon = null;
        Drawable drawable = loadIcon();
        button.setImageDrawable(drawable);
    }

    private Drawable loadIcon() {
        if (icon == null) {
            icon = SkinManager.getInstance().getSkinResources().getDrawable("skin_fullctl");
        }
        return icon;
    }

    public final void show() {
        if (!attached) {
            button.setVisibility(View.VISIBLE);
            if (mainLayout != null && !attached) {
                // Inserting after contentLayout draws the button above it; if contentLayout is not
                // a child, indexOfChild returns -1 and the button goes in at index 0.
                int index = mainLayout.indexOfChild(contentLayout);
                mainLayout.addView(button, index + 1, layoutParams);
                attached = true;
            }
            // Toggle(true) is posted even when mainLayout is null and nothing was added.
            EventBus.getDefault().post(new Toggle(true));
        }
    }

    public final void hide() {
        if (attached) {
            button.setVisibility(View.INVISIBLE);
            if (mainLayout != null && attached) {
                mainLayout.removeView(button);
                attached = false;

                // Skin-change events stop arriving once the button is removed.
                EventBus.getDefault().unregister(this);
            }
            EventBus.getDefault().post(new Toggle(false));
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        rawX = event.getRawX();
        rawY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                dragged = false;
                touchDownX = event.getX();
                touchDownY = event.getY();
                dragStartLeft = (int) (rawX - touchDownX);
                dragStartTop = (int) (rawY - touchDownY);
                dragStartBottom = dragStartTop + layoutParams.bottomMargin;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                int curLeft = (int) (rawX - touchDownX);
                int curTop = (int) (rawY - touchDownY);

                // The slop is measured from the last applied position, so only the first move must
                // exceed it on either axis.
                if (dragged || Math.abs(dragStartLeft - curLeft) > touchSlop
                        || Math.abs(dragStartTop - curTop) > touchSlop) {
                    layoutParams.leftMargin = curLeft;
                    // Example: top 1500 and bottomMargin 180 give dragStartBottom 1680; moving the
                    // finger up 100 px makes curTop 1400 and bottomMargin 280.
                    layoutParams.bottomMargin = dragStartBottom - curTop;

                    clampPosition();
                    button.setLayoutParams(layoutParams);
                    dragged = true;
                    dragStartLeft = curLeft;
                    dragStartTop = curTop;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                touchDownX = 0;
                touchDownY = 0;
                // Returning true after a drag consumes the release so the click listener does not
                // run; a plain tap returns false and the click goes through.
                if (dragged) {
                    return true;
                }
                break;
            }
        }

        return false;
    }

    /*
     * Rotates between horizontal/vertical orientation and recomputes the left/bottom
     * margins so that they stay proportional to the available screen space.
     */
    final void rotatePosition(int orientation) {
        int oldLeftMargin = layoutParams.leftMargin;
        int oldBottomMargin = layoutParams.bottomMargin;

        updateScreenSize();

        int screenXMax = screenWidth;
        int screenYMax = screenHeight;

        // After the swap screenXMax is the short side and screenYMax the long side, whatever the
        // current rotation.
        if (screenXMax > screenYMax) {
            int temp = screenXMax;
            screenXMax = screenYMax;
            screenYMax = temp;
        }

        // swap screenXMax and screenYMax because orientation change.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Example: 1080x1920 screen, 120x120 icon, turning to landscape: left 480 is 480/960 =
            // 0.5 of the travel and becomes 0.5 * 1800 = 900; bottom 900 is 900/1800 = 0.5 and
            // becomes 480.
            float percentLeft = (float) oldLeftMargin / (screenXMax - iconWidth);
            layoutParams.leftMargin = (int) (percentLeft * (screenYMax - iconHeight));
            float percentBottom = (float) oldBottomMargin / (screenYMax - iconHeight);
            layoutParams.bottomMargin = (int) (percentBottom * (screenXMax - iconWidth));
        } else {
            float percentLeft = (float) oldLeftMargin / (screenYMax - iconHeight);
            layoutParams.leftMargin = (int) (percentLeft * (screenXMax - iconWidth));
            float percentBottom = (float) oldBottomMargin / (screenXMax - iconWidth);
            layoutParams.bottomMargin = (int) (percentBottom * (screenYMax - iconHeight));
        }

        clampPosition();
        button.setLayoutParams(layoutParams);
    }

    private void updateScreenSize() {
        // Reads the current display size, so the values follow rotation; rotatePosition calls this
        // before rescaling.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
    }

    private void clampPosition() {
        // Clamp position to screen
        int curLeft = layoutParams.leftMargin;
        // Keeps leftMargin within 0 to screenWidth minus iconWidth: with width 1080 and icon 120,
        // a drag to 1000 becomes 960.
        if (curLeft < 0) {
            curLeft = 0;
        } else if (curLeft > screenWidth - iconWidth) {
            curLeft = screenWidth - iconWidth;
        }
        int curBottom = layoutParams.bottomMargin;
        if (curBottom < 0) {
            curBottom = 0;
        } else if (curBottom > screenHeight - iconHeight) {
            curBottom = screenHeight - iconHeight;
        }

        layoutParams.leftMargin = curLeft;
        layoutParams.bottomMargin = curBottom;
    }
}
