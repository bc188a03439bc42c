/*
 * A draggable floating panel with page-up and page-down buttons, laid over the window's main
 * layout while the page setting includes float mode and the current tab is not the home page.
 * setActivity must run first: it wires the two buttons and registers on the EventBus, whose tab
 * events call show and whose DefaultOn events toggle visibility. show adds the view and places it
 * from the position saved under "page_ctl_pos" or from a default. Touch dragging in
 * onInterceptTouchEvent moves it and saves the position on release, and margins are scaled between
 * orientations and clamped to the screen.
 */
package com.proj.sun.view.scroller;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.proj.webview.WebViewHost;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.activity.setting.SettingStore;
import com.proj.sun.model.DefaultOn;
import com.proj.sun.model.TabEvent;
import com.proj.sun.view.hmpage.my.homecellview.DensityUtils;
import com.rlk.phoenix.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PageScrollView extends LinearLayout {
    /**
     * Set by setActivity; show reads its tab manager without a null check, and the fling listeners
     * reach the current web view through it.
     */
    MainActivity activity;
    /**
     * Main layout found in the activity window; the panel is added to and removed from it, and
     * RemoveViewTask reads it directly.
     */
    FrameLayout contentLayout;
    /**
     * Created once, on the first attach, and kept across hide and show so the last position is
     * reused; drag, rescale and clamp all edit it in place.
     */
    private FrameLayout.LayoutParams layoutParams;
    private Context context;
    /**
     * Measured size cached by getCachedHeight and getCachedWidth; zero means it has not been read
     * yet.
     */
    private int cachedHeight;
    private int cachedWidth;
    /**
     * True from show attaching the panel until hide; hide acts only while it is set.
     */
    private boolean attached;

    public PageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Application context, used for system services and the default shared preferences.
        this.context = context.getApplicationContext();
        // Minimum pointer travel, in pixels, before a move counts as a drag.
        touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
        updateScreenSize();
    }

    public final void setActivity(MainActivity activity) {
        this.activity = activity;
        this.window = activity.getWindow();
        // Looked up in the window, not in this view's own tree; if it is null, show never attaches
        // the panel.
        this.contentLayout = (FrameLayout)window.findViewById(R.id.mainlayout);
        ImageView flingUp = (ImageView)findViewById(R.id.fling_up);
        ImageView flingDown = (ImageView)findViewById(R.id.fling_down);
        flingUp.setOnClickListener(new FlingUpListener(this));
        flingDown.setOnClickListener(new FlingDownListener(this));
        // Registering last means the event handlers only fire after activity is set, which
        // onEvtTab relies on when it calls show.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinChanged(DefaultOn event) {
        if(event.getEnabled()) {
            setVisibility(VISIBLE);
        }
        else {
            setVisibility(INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvtTab(TabEvent event) {
        // Each of these levels re-checks whether the panel should be visible; TabCallback posts
        // level 1006 after closing, selecting or opening a tab.
        switch (event.getLevel()) {
            case 2:
            case 3:
            case 12:
            case 63:
            case 1006:
                show();
                return;
        }
    }

    /**
     * stopScroll runs before the page step; a null web view does nothing, and next chooses
     * pageDown over pageUp.
     */
    public static void scrollPage(WebViewHost wv, boolean next) {
        if(wv != null) {
            wv.stopScroll();
            if(next) {
                wv.pageDown(false);
            }
            else {
                wv.pageUp(false);
            }
        }
    }

    /**
     * Stores the measured width once it is non-zero and keeps it; it is never re-read, so a size
     * change after the first measure is not picked up.
     */
    private int getCachedWidth() {
        if(cachedWidth == 0) {
            cachedWidth = this.getMeasuredWidth();
        }
        return cachedWidth;
    }

    private int getCachedHeight() {
        if(cachedHeight == 0) {
            cachedHeight = this.getMeasuredHeight();
        }
        return cachedHeight;
    }

    public final void show() {
        PageMode pageMode = SettingStore.getInstance().getPageModel();
        boolean floatMode = PageMode.PAGE_FLOAT == pageMode || PageMode.PAGE_FLOAT_AND_KEY == pageMode;
        // only shown over a current tab that is not the home page
        boolean scrollable = floatMode && activity.getTabManager() != null
                && activity.getTabManager().getCurrentTab() != null
                && !activity.getTabManager().getCurrentTab().isHomePage();
        // Anything other than float mode over a non-home current tab detaches the panel.
        if(!scrollable) {
            this.hide();
            return;
        }
        // A call while already attached does nothing, so repeated tab events neither re-add the
        // view nor reapply the landscape scaling.
        if(!attached) {
            this.setVisibility(VISIBLE);
            if (contentLayout != null && !attached) {
                // Adding is skipped if the view is already a child, which leaves its current
                // layout params untouched.
                if(contentLayout.indexOfChild(this) < 0) {
                    int childCount = contentLayout.getChildCount();
                    // The index equals the child count, so the panel is appended last and drawn
                    // above the other children.
                    contentLayout.addView(this, childCount - 1 + 1);
                    if(layoutParams == null) {
                        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
                        // measure(0, 0) passes unspecified specs, so the view reports its natural
                        // size before the cached width and height are read below.
                        this.measure(0, 0);
                        // The container's measured height is the base for the default vertical
                        // centering.
                        screenHeight = contentLayout.getMeasuredHeight();
                        // Stored as "left:bottom" margins by the ACTION_UP branch of
                        // onInterceptTouchEvent.
                        String value = PreferenceManager.getDefaultSharedPreferences(context).getString("page_ctl_pos", null);
                        if(value != null) {
                            String[] str = value.split(":");
                            // A value that does not split into exactly two parts falls back to the
                            // default position.
                            if(str.length != 2) {
                                int margin = DensityUtils.dpToPx(10);
                                // The default places the panel 10dp from the right edge and
                                // centred vertically; for example a 1080x1920 screen, a 30px
                                // margin and a 120x300 panel give left 930 and bottom 960 - 150 =
                                // 810.
                                layoutParams.leftMargin = screenWidth - margin - this.getCachedWidth();
                                layoutParams.bottomMargin = screenHeight / 2 - this.getCachedHeight() / 2;
                            }
                            else {
                                layoutParams.leftMargin = Integer.parseInt(str[0]);
                                layoutParams.bottomMargin = Integer.parseInt(str[1]);
                            }
                        }
                        else {
                            int margin = DensityUtils.dpToPx(10);
                            layoutParams.leftMargin = screenWidth - margin - this.getCachedWidth();
                            layoutParams.bottomMargin = screenHeight / 2 - this.getCachedHeight() / 2;
                        }
                    }
                    this.setLayoutParams(layoutParams);
                }
                // Marked attached even when contentLayout already held the view; with no
                // contentLayout it stays false and the next show tries again.
                attached = true;
            }
            int orientation = getResources().getConfiguration().orientation;
            // In landscape the margins are passed through rescaleMargins, which treats them as
            // portrait positions.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                rescaleMargins(Configuration.ORIENTATION_LANDSCAPE);
            }
        }
    }

    public final void hide() {
        if(attached) {
            this.setVisibility(INVISIBLE);
            if (contentLayout != null) {
                // Removal is posted to the view's message queue, so it runs later on the UI
                // thread; attached is cleared at once.
                post(new RemoveViewTask(this));
            }
            attached = false;
        }
    }

    /**
     * Top plus bottomMargin at touch down; keeping this sum fixed during a drag turns a new top
     * into the matching bottom margin.
     */
    private int containerHeight = 0;
    private boolean dragging = false;
    private float touchDownX;
    private float touchDownY;
    /**
     * Screen position of the panel's top-left corner at touch down.
     */
    int downMarginX = 0;
    int downMarginY = 0;
    private float rawX;
    private float rawY;
    private int screenWidth;
    private int screenHeight;

    /**
     * Display height, used only for the drag threshold in ACTION_MOVE.
     */
    private int dragLimit;
    private Window window;
    private int touchSlop;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        rawX = event.getRawX();
        rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                touchDownX = event.getX();
                touchDownY = event.getY();
                // Raw minus local coordinates gives the panel's screen top-left, the reference
                // point for the slop checks.
                downMarginX = (int)(rawX - touchDownX);
                downMarginY = (int)(rawY - touchDownY);
                // layoutParams is read here, so this relies on show having created it; for example
                // top 800 and bottom margin 810 give 1610.
                containerHeight = downMarginY + layoutParams.bottomMargin;
                Log.i("PageScrollView", "mContainerHeight after:" + containerHeight);
                break;
            case MotionEvent.ACTION_UP:
                if(this.layoutParams != null) {
                    // Every release, whether a drag or a tap, writes the current margins with a
                    // synchronous commit; show reads them back when it first creates the layout
                    // params.
                    String value = layoutParams.leftMargin + ":" + layoutParams.bottomMargin;
                    PreferenceManager.getDefaultSharedPreferences(
                            context).edit().putString("page_ctl_pos", value).commit();
                }
                touchDownY = 0;
                touchDownX = 0;
                // After a drag, returning true cancels the touch for the child button, so
                // releasing a dragged panel does not also fire a page click.
                return dragging || super.onInterceptTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                // Where the panel's top-left would be if it followed the finger, keeping the grab
                // offset from touch down.
                int moveX = (int)(rawX - touchDownX);
                int moveY = (int)(rawY - touchDownY);
                // no dragging while the view's top is above a limit derived from the screen height
                if(moveY >= dragLimit / 1280 * 200) {
                    // Once past the slop on either axis, dragging stays true for the rest of the
                    // gesture, so small later moves still track.
                    if(dragging || (Math.abs(downMarginX - moveX) > touchSlop || Math.abs(downMarginY - moveY) > touchSlop)) {
                        layoutParams.leftMargin = moveX;
                        // Example: containerHeight 1610 and a new top of 700 give a bottom margin
                        // of 910, moving the panel up by 100.
                        layoutParams.bottomMargin = containerHeight - moveY;
                        clampMargins();
                        this.setLayoutParams(layoutParams);
                        dragging = true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Maps the margins proportionally between orientations: LANDSCAPE converts portrait positions
     * to landscape and any other value converts back, using a portrait size whose width is the
     * shorter display side. With a 1080x1920 display and a 120x300 panel, left 930 becomes 930 /
     * 960 * (1920 - 300) = 1569 and bottom 810 becomes 810 / 1620 * (1080 - 120) = 480, both
     * within the landscape clamp limits of 1800 and 780.
     */
    public final void rescaleMargins(int orientation) {
        if(this.layoutParams == null) {
            return;
        }
        float ratio;
        int leftMargin = this.layoutParams.leftMargin;
        int bottomMargin = this.layoutParams.bottomMargin;
        // The display size is refreshed first, so the swap below and the clamp use the current
        // rotation.
        updateScreenSize();
        int portraitWidth;
        int portraitHeight;
        if(screenWidth > screenHeight) {
            portraitWidth = screenHeight;
            portraitHeight = screenWidth;
        }
        else {
            portraitWidth = screenWidth;
            portraitHeight = screenHeight;
        }
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ratio = (float)leftMargin / (float)(portraitWidth - getCachedWidth());
            layoutParams.leftMargin = (int)(ratio * (portraitHeight  - getCachedHeight()));
            ratio = (float)bottomMargin / (float)(portraitHeight - getCachedHeight());
            layoutParams.bottomMargin = (int)(ratio * (portraitWidth - getCachedWidth()));
        }
        else {
            ratio = (float)leftMargin / (float)(portraitHeight - getCachedHeight());
            layoutParams.leftMargin = (int)(ratio * (portraitWidth - getCachedWidth()));
            ratio = (float)bottomMargin / (float)(portraitWidth - getCachedWidth());
            layoutParams.bottomMargin = (int)(ratio * (portraitHeight - getCachedHeight()));
        }
        clampMargins();
        this.setLayoutParams(layoutParams);
    }

    /**
     * The display width and height follow the current rotation, so they swap when the device
     * turns.
     */
    private void updateScreenSize() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        dragLimit = wm.getDefaultDisplay().getHeight();
    }

    /**
     * Keeps the panel fully on screen by limiting each margin to the range 0 to screen size minus
     * cached panel size.
     */
    private void clampMargins() {
        int left = this.layoutParams.leftMargin;
        if(left < 0) {
            left = 0;
        }
        else if(left > screenWidth - getCachedWidth()) {
            left = screenWidth - getCachedWidth();
        }
        int bottom = this.layoutParams.bottomMargin;
        if(bottom < 0) {
            bottom = 0;
        }
        else if(bottom > screenHeight - getCachedHeight()) {
            bottom = screenHeight - getCachedHeight();
        }
        this.layoutParams.leftMargin = left;
        this.layoutParams.bottomMargin = bottom;
    }
}
