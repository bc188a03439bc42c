/*
 * Drives the browser's bottom bar of back, forward, home, tab-switcher and menu buttons, keeping
 * their look in step with the current tab of the hosting MainActivity. After inflation finds the
 * child views, onReady must be called to register with EventBus, attach click listeners and take a
 * first state snapshot; release undoes the registration and drops the menu and activity. TabEvent,
 * ViewSpec and Sentinel events, delivered on the main thread, recompute small int codes kept in
 * backState and forwardState, and the setters touch the buttons only when a code changes. onClick
 * reads those codes to choose between plain back/forward and the alternate actions, and the popup
 * menu is created lazily.
 */
package com.proj.sun.view.bottombar;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.proj.sun.activity.MainActivity;
import com.proj.sun.model.Sentinel;
import com.proj.sun.model.TabEvent;
import com.proj.sun.model.ViewSpec;
import com.proj.sun.ui.Tab;
import com.proj.sun.view.popmenu.ToolBoxCallbackImpl;
import com.rlk.phoenix.R;
import com.skin.manager.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A class that represents the toolbar visible at the
 * bottom of the screen.
 * <p>
 * Toolbar contains 5 buttons:
 * back, forward, home, tabs and menu.
 */
@SuppressWarnings("WeakerAccess")
public class BrowserBottomToolbar extends LinearLayout implements View.OnClickListener {

    /**
     * Current back code (one of the BACK_* constants); starting at -1 makes the first setBackState
     * call apply whatever state it gets.
     */
    private int backState = -1;
    /**
     * Current forward code (one of FORWARD_*), also starting at -1; onClick compares it with 2
     * (FORWARD_STOP) to choose between stopping a load and going forward.
     */
    private int forwardState = -1;

    private ImageButton backButton = null;
    private ImageButton forwardButton = null;
    private ImageButton windowsButton = null;
    private View switcherView = null;
    private ImageButton homeButton = null;
    private ImageButton settingsButton = null;
    private TextView tabCountLabel = null;

    /**
     * Tab count last written to the label; starting at 1 means a single tab at onReady leaves the
     * label text as inflated.
     */
    private int lastTabCount = 1;
    /**
     * Popup menu, created lazily by ensurePopMenu and released in release.
     */
    private ToolBoxCallbackImpl popMenu = null;
    private Handler handler = new Handler();
    /**
     * Posted from onReady with a 100 ms delay; it holds this toolbar and may fill in activity and
     * create the menu.
     */
    private Runnable updateTask = new ToolbarRunnable(this);

    MainActivity activity;

    /**
     * The activity is only taken when the context is a MainActivity; otherwise it stays null until
     * ToolbarRunnable finds one.
     */
    public BrowserBottomToolbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (context instanceof MainActivity) {
            this.activity = (MainActivity) context;
        }
    }


    /**
     * Releases the menu, stops EventBus delivery and drops the activity reference; the refresh and
     * click methods read activity, so they need it set again before use.
     */
    public final void release() {
        if (popMenu != null) {
            popMenu.release();
            popMenu = null;
        }
        EventBus.getDefault().unregister(this);
        activity = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child views must exist in the inflated layout, as onReady and the state setters use them
        // without null checks.
        backButton = (ImageButton) findViewById(R.id.toolbar_back_button);
        forwardButton = (ImageButton) findViewById(R.id.toolbar_forward_button);
        switcherView = findViewById(R.id.switcher);

        windowsButton = (ImageButton) findViewById(R.id.toolbar_windows_button);

        homeButton = (ImageButton) findViewById(R.id.toolbar_home_button);
        settingsButton = (ImageButton) findViewById(R.id.toolbar_settings_button);
        tabCountLabel = (TextView) findViewById(R.id.tab_switcher_label);
    }

    /**
     * Needs inflation done and activity with its tab manager available, because the refresh
     * methods below read the current tab directly.
     */
    public final void onReady() {
        EventBus.getDefault().register(this);

        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        switcherView.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);

        updateTabCount();
        refreshBackState();
        updateForwardButton(false);

        // Menu creation is deferred by 100 ms when none exists yet; the same task also tries to
        // find the activity.
        if (popMenu == null) {
            handler.postDelayed(updateTask, 100);
        }
        refreshBackState();
        // Runs last and ignores loading, so after onReady the forward button shows the enabled,
        // disabled or bookmark state, never stop.
        refreshForwardState();
    }

    /**
     * Returns the existing menu or creates one bound to activity; with no activity it returns null
     * and leaves popMenu unset.
     */
    final ToolBoxCallbackImpl ensurePopMenu() {
        if (popMenu == null) {
            if (activity == null) {
                return null;
            }
            popMenu = new ToolBoxCallbackImpl(activity);
        }
        return popMenu;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvtBottomGoHome(Sentinel event) {
        // Recomputes forward only, without the loading check that updateForwardButton applies.
        refreshForwardState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvtTab(TabEvent event) {
        // Only these event levels refresh back and forward; every other level is ignored.
        switch (event.getLevel()) {
            case 2:
            case 3:
            case 12:
            case 63:
                refreshBackState();
                updateForwardButton(false);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvtWebViewLifeCur(ViewSpec event) {
        // The event's width selects the case; only 8 and 9 are handled.
        switch (event.getWidth()) {
            case 8: {
                if (this.activity != null && activity.getTabManager() != null
                        && activity.getTabManager().getCurrentTab() != null) {
                    int id = activity.getTabManager().getCurrentTab().getId();
                    // Only an event whose score equals the current tab's id switches forward to
                    // the stop state; events for other tabs leave both codes as they are.
                    if (event.getScore() == id) {
                        refreshBackState();
                        updateForwardButton(true);
                    }
                }
                // Back's selected and pressed flags are cleared whichever tab the event came from.
                backButton.setSelected(false);
                backButton.setPressed(false);
                break;
            }
            case 9:
                refreshBackState();
                updateForwardButton(false);
                backButton.setSelected(false);
                backButton.setPressed(false);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Forces a layout pass on the activity's content root before handling the click; any
            // exception here is swallowed so the switch below still runs.
            FrameLayout root = (FrameLayout) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
            root.requestLayout();
        } catch (Exception ignore) {
        }

        switch (view.getId()) {
            case R.id.toolbar_back_button: {
                hideMenuIfShown();
                collapseActivityPanels();
                // 4 is BACK_BOOKMARK, set when the tab cannot go back and is not the home page;
                // the activity then handles back for the tab instead of windowController.goBack.
                if (backState == 4) {
                    Tab curTab = activity.getTabManager().getCurrentTab();
                    if (curTab != null) {
                        activity.handleBackOnTab(curTab);
                    }
                } else {
                    activity.windowController.goBack();
                }
                break;
            }
            case R.id.toolbar_forward_button: {
                hideMenuIfShown();
                collapseActivityPanels();
                // 2 is FORWARD_STOP, so while a page loads this button stops it and marks the tab
                // as stopped by the user.
                if (forwardState == 2) {
                    Tab curTab = activity.getTabManager().getCurrentTab();
                    if (curTab != null) {
                        curTab.stoppedByUser = true;
                        curTab.stopLoading();
                    }
                } else {
                    Tab curTab = activity.getTabManager().getCurrentTab();
                    if (curTab != null) {
                        curTab.goForward();
                    }
                }
                break;
            }
            case R.id.toolbar_settings_button: {
                collapseActivityPanels();
                // Panels are collapsed before toggling; the opening path in toggleMenu collapses
                // them again.
                toggleMenu();
                break;
            }
            case R.id.toolbar_home_button: {
                hideMenuIfShown();
                collapseActivityPanels();

                // The tab manager goes home first, then the current tab loads its home page and
                // the page scroll view is hidden.
                if (activity.getTabManager() != null) {
                    activity.getTabManager().goHome();
                }

                Tab curTab = activity.getTabManager().getCurrentTab();
                if (curTab != null) {
                    curTab.loadHome();
                    activity.pageScrollView.hide();
                }
                break;
            }
            case R.id.switcher: {
                hideMenuIfShown();
                // Unlike the other buttons, the switcher does not call collapseActivityPanels
                // before opening the tab bar.
                activity.showTabBar();
                break;
            }
        }
    }

    public final void toggleMenu() {
        if (popMenu == null) {
            popMenu = ensurePopMenu();
        }
        // A showing menu is dismissed; otherwise panels are collapsed and refreshMenu is called on
        // it.
        if (popMenu.isShowing()) {
            popMenu.dismiss();
        } else {
            collapseActivityPanels();
            popMenu.refreshMenu();
        }
    }

    private void hideMenuIfShown() {
        if (popMenu != null && popMenu.isShowing()) {
            popMenu.dismiss();
        }
    }

    private void collapseActivityPanels() {
        // Used before each toolbar action except the tab switcher.
        activity.refreshTabBar(true);
    }

    /**
     * No tab gives 1 (BACK_DISABLED); canGoBack gives BACK_ENABLED; otherwise a non-home page
     * gives BACK_BOOKMARK with the hovered look, and the home page gives BACK_DISABLED. Example: a
     * tab on a non-home page with no history ends up BACK_BOOKMARK, and the button stays enabled.
     */
    private void refreshBackState() {
        Tab curTab = this.activity.getTabManager().getCurrentTab();
        if (curTab == null) {
            setBackState(1);
        } else if (curTab.canGoBack()) {
            setBackState(BrowserBottomToolbar.BACK_ENABLED);
            backButton.setHovered(false);
        } else {
            if (!curTab.isHomePage()) {
                setBackState(BrowserBottomToolbar.BACK_BOOKMARK);
                backButton.setHovered(true);
            } else {
                setBackState(BrowserBottomToolbar.BACK_DISABLED);
                backButton.setHovered(false);
            }
        }
    }

    /**
     * Ignores loading: no tab gives 1 (FORWARD_DISABLED); canGoForward gives
     * FORWARD_BOOKMARK_ENABLED when canGoForwardToHome is true, else FORWARD_ENABLED; otherwise
     * FORWARD_DISABLED.
     */
    private void refreshForwardState() {
        Tab curTab = this.activity.getTabManager().getCurrentTab();
        if (curTab == null) {
            setForwardState(1);
        } else if (curTab.canGoForward()) {
            if (curTab.canGoForwardToHome()) {
                setForwardState(BrowserBottomToolbar.FORWARD_BOOKMARK_ENABLED);
            } else {
                setForwardState(FORWARD_ENABLED);
            }
        } else {
            setForwardState(FORWARD_DISABLED);
        }
    }

    /**
     * A true argument or a loading tab forces FORWARD_STOP; otherwise the mapping matches
     * refreshForwardState. With no current tab the code is left unchanged, whereas
     * refreshForwardState sets 1.
     */
    private void updateForwardButton(boolean isVisible) {
        Tab curTab = this.activity.getTabManager().getCurrentTab();
        if (curTab == null) {
            return;
        }
        if (!isVisible && !curTab.isLoading()) {
            if (curTab.canGoForward()) {
                if (curTab.canGoForwardToHome()) {
                    setForwardState(FORWARD_BOOKMARK_ENABLED);
                } else {
                    setForwardState(FORWARD_ENABLED);
                }
            } else {
                setForwardState(FORWARD_DISABLED);
            }
        } else {
            setForwardState(FORWARD_STOP);
        }
    }

    public final void updateTabCount() {
        // Returns without touching the label when activity or its tab manager is absent.
        if (this.activity == null || this.activity.getTabManager() == null) {
            return;
        }

        int currentTabCount = this.activity.getTabManager().getCount();
        if (currentTabCount != this.lastTabCount) {
            tabCountLabel.setText(Integer.toString(currentTabCount));

            // Animates only when the count grew to 2 or more: 2 to 3 animates, while 3 to 2 or 0
            // to 1 does not.
            if (currentTabCount != 0 && currentTabCount != 1 && currentTabCount > lastTabCount) {
                // Scales the windows button to 130% around its centre over 100 ms, played once and
                // not kept afterwards.
                ScaleAnimation animation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(100);
                animation.setRepeatCount(0);
                AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
                alpha.setDuration(200);
                AnimationSet animSet = new AnimationSet(true);
                animSet.addAnimation(animation);
                animSet.setFillAfter(false);
                windowsButton.startAnimation(animSet);
            }

            // Stored only on a change, so repeated calls with the same count do nothing.
            lastTabCount = currentTabCount;
        }
    }

    public final boolean isMenuShowing() {
        return this.popMenu != null && this.popMenu.isShowing();
    }

    public final void hideMenu() {
        // Dismisses without checking isShowing, unlike hideMenuIfShown.
        if (this.popMenu != null) {
            this.popMenu.dismiss();
        }
    }

    public final void pauseMenu() {
        if (this.popMenu != null) {
            this.popMenu.pause();
        }
    }

    public final void resumeMenu() {
        if (this.popMenu != null) {
            // Resuming calls refreshToggleState on the menu, and only if it was created.
            this.popMenu.refreshToggleState();
        }
    }

    /**
     * Acts only when the code changes: BACK_ENABLED and BACK_BOOKMARK enable the button,
     * BACK_DISABLED disables it; the hovered look is set by refreshBackState, not here.
     */
    private void setBackState(int state) {
        if (backState != state) {
            backState = state;
            if (state == BACK_ENABLED) {
                this.backButton.setEnabled(true);
            } else if (state == BACK_BOOKMARK) {
                this.backButton.setEnabled(true);
            } else if (state == BACK_DISABLED) {
                this.backButton.setEnabled(false);
            }
        }
    }

    /**
     * Acts only when the code changes: ENABLED, DISABLED and BOOKMARK_ENABLED use the normal
     * forward drawable and differ in enabled and hovered, while STOP swaps in the stop drawable;
     * applySkin runs after any change.
     */
    private void setForwardState(int state) {
        if (forwardState != state) {
            forwardState = state;
            if (state == FORWARD_ENABLED) {
                applyForwardSkin();
                this.forwardButton.setEnabled(true);
                this.forwardButton.setHovered(false);
            } else if (state == FORWARD_DISABLED) {
                applyForwardSkin();
                this.forwardButton.setEnabled(false);
            } else if (state == FORWARD_STOP) {
                // Same sequence as applyForwardSkin (clear skin tag id, set drawable, set string
                // tag) but with the stop drawable.
                this.forwardButton.setTag(R.id.skin_tag_id, null);
                this.forwardButton.setImageDrawable(SkinManager.getInstance().getSkinResources().getDrawable("skin_bot_forward_stop"));
                this.forwardButton.setTag("skin:skin_bot_forward_stop:src");
                this.forwardButton.setEnabled(true);
            } else if (state == FORWARD_BOOKMARK_ENABLED) {
                applyForwardSkin();
                this.forwardButton.setEnabled(true);
                this.forwardButton.setHovered(true);
            }
            SkinManager.getInstance().applySkin(forwardButton);
        }
    }

    private void applyForwardSkin() {
        // The string tag names the same skin drawable that is set as the image.
        this.forwardButton.setTag(R.id.skin_tag_id, null);
        this.forwardButton.setImageDrawable(SkinManager.getInstance().getSkinResources().getDrawable("skin_bot_forward"));
        this.forwardButton.setTag("skin:skin_bot_forward:src");
    }

    /**
     * Back and forward codes share the values 0 and 1 but live in separate fields, so they are
     * never compared with each other.
     */
    private static final int BACK_ENABLED = 0;
    private static final int BACK_DISABLED = 1;
    private static final int FORWARD_ENABLED = 0;
    private static final int FORWARD_DISABLED = 1;
    private static final int FORWARD_STOP = 2;
    private static final int BACK_BOOKMARK = 4;
    private static final int FORWARD_BOOKMARK_ENABLED = 3;

}
