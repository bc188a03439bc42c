/*
 * A bottom pop-up menu view that inflates its layout, routes item taps to a ToolBoxCallback and
 * runs the show and hide animations along with the activity's mask. animateShow slides the menu
 * up; ShowAnimationListener raises the mask and, at the end, sends message 100 to PopMenuHandler,
 * which calls updateItemStates to highlight active toggles. Hiding is instant through hideMenu or
 * animated through animateHide with a slide and a fade. Whether the menu shows is read from
 * menuContainer's visibility, which onTouch checks. After a configuration change the views are
 * rebuilt with a delay, and the menu is shown again if it was showing.
 */
package com.proj.sun.view.popmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.proj.sun.activity.MainActivity;
import com.proj.sun.activity.setting.AppSettings;
import com.proj.sun.activity.setting.SettingStore;
import com.proj.sun.app.SunApp;
import com.proj.sun.utils.ToastUtils;
import com.proj.sun.view.cusdlg.CustomAlertDialog;
import com.proj.sun.view.fullscreen.FullscreenPrefs;
import com.rlk.phoenix.R;
import com.skin.manager.SkinManager;

public final class PopMenu extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * Reset to null by clear; getActivity returns it only when it is a MainActivity.
     */
    Context context = null;
    private TextView nightModeItem;
    TextView fullscreenItem;
    private TextView noPicItem;
    private TextView noHistoryItem;
    private TextView toolboxItem;
    private TextView addBookmarkItem;
    private TextView shareItem;
    private TextView refreshItem;
    View container = null;
    Handler handler;
    public AppSettings settings;

    /**
     * Same value as the message code that ShowAnimationListener sends and PopMenuHandler handles.
     */
    private final int refreshWhat = 100;
    private ToolBoxCallback callback = null;
    /**
     * The activity's bottom bar; onTouch lets taps inside its vertical span pass through to it.
     */
    private View mainContent;
    View menuContainer = null;

    public PopMenu(Context context) {
        super(context);

        // The handler is bound to the looper of the thread that builds the menu, so item refreshes
        // from ShowAnimationListener run on that thread.
        this.handler = new PopMenuHandler(this);
        this.context = context;
        setupViews(context);

        // The context must be a MainActivity; any other context makes this cast throw
        // ClassCastException.
        mainContent = ((MainActivity) context).bottomBarLayout;

        // settings stays null until this injection runs, and updateItemStates reads it.
        SunApp.getAppComponent().inject(this);
    }

    public final void clear() {
        context = null;
        mainContent = null;
        callback = null;
    }

    /**
     * Inflates the container layout as this view's child, caches the item views, sets this as
     * click listener on twelve items and as touch listener on the container.
     */
    private void setupViews(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View viewMenu = mInflater.inflate(
                R.layout.page_menu_window_container, null);
        addView(viewMenu);
        container = viewMenu;
        menuContainer = viewMenu.findViewById(R.id.menu_container);
        container.setOnTouchListener(this);

        // The menu starts hidden, so isMenuShowing is false until animateShow.
        menuContainer.setVisibility(View.GONE);

        noPicItem = (TextView) menuContainer.findViewById(R.id.menu_no_pic);
        refreshItem = (TextView) menuContainer.findViewById(R.id.menu_refresh);
        TextView downloadItem = (TextView) menuContainer
                .findViewById(R.id.menu_dowload_manager1);
        TextView settingsItem = (TextView) menuContainer
                .findViewById(R.id.menu_settings1);
        addBookmarkItem = (TextView) menuContainer
                .findViewById(R.id.menu_add_slide_bookmark);
        TextView exitItem = (TextView) menuContainer.findViewById(R.id.menu_exit1);
        shareItem = (TextView) menuContainer.findViewById(R.id.menu_share);

        nightModeItem = (TextView) menuContainer
                .findViewById(R.id.menu_night_mode_page1);
        toolboxItem = (TextView) menuContainer.findViewById(R.id.menu_toolbox);

        // Same id as noPicItem, so the click listener below lands on that same view.
        TextView no_pic = (TextView) menuContainer.findViewById(R.id.menu_no_pic);
        fullscreenItem = (TextView) menuContainer
                .findViewById(R.id.menu_fullscreen1);
        noHistoryItem = (TextView) menuContainer
                .findViewById(R.id.menu_no_history1);

        TextView savedPagesItem = (TextView) menuContainer
                .findViewById(R.id.menu_bookmarklist);

        savedPagesItem.setOnClickListener(this);
        shareItem.setOnClickListener(this);
        refreshItem.setOnClickListener(this);
        noHistoryItem.setOnClickListener(this);
        addBookmarkItem.setOnClickListener(this);
        no_pic.setOnClickListener(this);
        fullscreenItem.setOnClickListener(this);
        exitItem.setOnClickListener(this);
        downloadItem.setOnClickListener(this);
        settingsItem.setOnClickListener(this);
        nightModeItem.setOnClickListener(this);
        toolboxItem.setOnClickListener(this);
        // Applies the current skin to the freshly inflated tree, which also re-skins it when
        // rebuildViews runs.
        SkinManager.getInstance();
        SkinManager.applySkin(viewMenu);
    }

    // Re-inflates the menu, showing it again if it was visible before.
    static void rebuildViews(PopMenu menu) {
        // Must be read before removeAllViews, because setupViews replaces menuContainer with a new
        // hidden view.
        boolean showing = menu.isMenuShowing();
        menu.removeAllViews();
        menu.setupViews(menu.context);
        if (showing)
            menu.animateShow();
        menu.requestLayout();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // The rebuild runs 150 ms later through a new Handler on the current thread, so it happens
        // outside this callback.
        new Handler().postDelayed(new RefreshRunnable(this), 150);

        super.onConfigurationChanged(newConfig);
    }

    public final boolean isMenuShowing() {
        // Only menuContainer counts, and INVISIBLE also reports as showing.
        return menuContainer.getVisibility() != GONE;
    }

    final MainActivity getActivity() {
        if (this.context == null)
            return null;
        if (this.context instanceof MainActivity)
            return (MainActivity) this.context;
        return null;
    }

    /**
     * Hides both views at once with no animation. The context must be a MainActivity, since
     * getActivity's result is used directly.
     */
    final void hideMenu() {
        getActivity().setPopMaskVisible(false);
        menuContainer.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
    }

    public final void animateHide() {
        // Read before the animation is built: a height of 600 px slides the menu from offset 0
        // down to 600, just off its own height.
        int height = menuContainer.getHeight();
        getActivity().setPopMaskVisible(false);
        Animation hide = null;
        try {
            hide = new TranslateAnimation(0, 0, 0, height);
        } catch (Exception ex) { }
        // If the slide could not be built, both views are hidden at once.
        if (hide == null) {
            container.setVisibility(View.GONE);
            menuContainer.setVisibility(View.GONE);
        }
        hide.setDuration(180);
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(170);
        // The listener starts the 170 ms fade on the container when the 180 ms slide begins, and
        // hides both views when the slide ends.
        hide.setAnimationListener(new HideAnimationListener(this, fadeOut));

        // A zero height gives no distance to slide, so both views are hidden at once.
        if (height > 0) {
            menuContainer.startAnimation(hide);
        } else {
            container.setVisibility(View.GONE);
            menuContainer.setVisibility(View.GONE);
        }
    }

    public final void animateShow() {
        // Read before the views are made visible; a menu that has never been laid out may report 0
        // here, and the slide then covers no distance.
        int height = menuContainer.getHeight();
        container.setVisibility(View.VISIBLE);
        menuContainer.setVisibility(View.VISIBLE);
        // With a height of 400 px the menu moves from 400 below its spot up to 0 over 100 ms,
        // slowing as it arrives.
        Animation show = new TranslateAnimation(0, 0, height, 0);
        show.setInterpolator(new DecelerateInterpolator(0.7F));
        show.setDuration(100);
        // Keeps the end position after the slide; ShowAnimationListener clears the animation when
        // it ends.
        show.setFillAfter(true);
        show.setFillEnabled(true);
        show.setAnimationListener(new ShowAnimationListener(this));
        menuContainer.startAnimation(show);
    }

    final void setCallback(ToolBoxCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // Every known item hides the menu before acting and calls the callback only when one is
        // set; other ids do nothing.
        switch (view.getId()) {
            case R.id.menu_night_mode_page1:
                this.hideMenu();
                if (callback != null)
                    callback.toggleNightMode();
                break;
            case R.id.menu_no_pic:
                this.hideMenu();
                if (callback != null)
                    callback.toggleNoImageMode();
                break;
            case R.id.menu_fullscreen1:
                this.hideMenu();
                if (callback != null)
                    callback.toggleFullscreen();
                break;
            case R.id.menu_no_history1:
                this.hideMenu();
                if (callback != null)
                    if (SettingStore.getInstance().isIncognitoMode()) {
                        callback.setIncognitoMode(false);
                        noHistoryItem.setHovered(false);
                    } else {
                        callback.setIncognitoMode(true);
                        noHistoryItem.setHovered(true);
                    }
                break;
            case R.id.menu_add_slide_bookmark:
                this.hideMenu();
                if (callback != null)
                    callback.addQuickLink();
                break;
            case R.id.menu_bookmarklist:
                this.hideMenu();
                if (callback != null)
                    callback.openBookmarkList();
                break;
            case R.id.menu_refresh:
                this.hideMenu();
                if (callback != null)
                    callback.refreshPage();
                break;
            case R.id.menu_dowload_manager1:
                this.hideMenu();
                if (callback != null)
                    callback.openDownloads();
                break;
            case R.id.menu_share:
                this.hideMenu();
                if (callback != null)
                    callback.share();
                break;
            case R.id.menu_settings1:
                this.hideMenu();
                if (callback != null)
                    callback.openSettings();
                break;
            case R.id.menu_toolbox:
                this.hideMenu();
                // The toolbox item does not check callback, so ToolBox receives it even when it is
                // null; the dialog is handed to ToolBox after it is shown.
                ToolBox ca = new ToolBox(this.context, this.callback);
                AlertDialog toolDialog = CustomAlertDialog.createBuilder(context)
                        .setTitleId(R.string.menu_toolbox)
                        .setCustomView(ca.getView())
                        .showAtBottom(Gravity.BOTTOM);
                // A tap outside the dialog cancels it.
                toolDialog.setCanceledOnTouchOutside(true);
                ca.setDialog(toolDialog);
                break;
            case R.id.menu_exit1:
                this.hideMenu();
                if (callback != null)
                    callback.exit();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the hovered state as the on-marker for each toggle, each read from its own source:
     * skin, fullscreen prefs, injected settings and the setting store.
     */
    final void updateItemStates() {
        nightModeItem.setHovered(SkinManager.getInstance().isNightMode());
        fullscreenItem.setHovered(FullscreenPrefs.getInstance(
                MainActivity.getInstance()).isFull());

        // A no-image mode index above 0 counts as on, and 0 counts as off.
        if (settings.getNoImageModeIndex() > 0)
            noPicItem.setHovered(true);
        else
            noPicItem.setHovered(false);

        noHistoryItem.setHovered(SettingStore.getInstance().isIncognitoMode());
    }

    /**
     * Turns off the three page-bound actions; enableActions turns the same three back on.
     */
    final void disableActions() {
        addBookmarkItem.setEnabled(false);
        refreshItem.setEnabled(false);
        shareItem.setEnabled(false);
    }

    final void enableActions() {
        addBookmarkItem.setEnabled(true);
        refreshItem.setEnabled(true);
        shareItem.setEnabled(true);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (this.isMenuShowing()) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Raw screen coordinates are compared with getLocationOnScreen boxes whose width
                // and height come from right minus left and bottom minus top. For a 1080 by 600
                // menu at (0,1200), the box is x 0..1080 and y 1200..1800.
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                int[] location = new int[2];
                this.menuContainer.getLocationOnScreen(location);
                int sx = location[0];
                int sy = location[1];
                int rx = location[0] + menuContainer.getRight()
                        - menuContainer.getLeft();
                int ry = location[1] + menuContainer.getBottom()
                        - menuContainer.getTop();
                this.mainContent.getLocationOnScreen(location);
                // Only the bar's vertical span matters; any x inside it passes the touch through.
                int cy = location[1];
                int cry = location[1] + mainContent.getBottom()
                        - mainContent.getTop();
                // Touches outside both the menu and the main content dismiss the menu;
                // touches on the main content are passed through.
                if (!(y <= ry && y >= sy && x <= rx && x >= sx)) {
                    if (!(y < cry && y >= cy)) {
                        this.animateHide();
                        ToastUtils.handleTouchOutside(((MainActivity) context).getUrlInput(),
                                y);
                    } else {
                        return false;
                    }
                }
                // A down event inside the menu box, or one that hides the menu, is consumed.
                return true;
            }
            // Non-down events are consumed while the menu shows.
            return true;
        }
        return false;
    }
}
