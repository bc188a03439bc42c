/*
 * Base controller for the browser toolbar. It owns the URL input view, listens on EventBus for tab
 * and web view events, and turns them into progress, URL bar text and button state for the current
 * tab. The current tab comes from an ActivityHelper, so most events do nothing until
 * setActivityHelper is called and after unregisterBus. registerBus starts event delivery.
 * Subclasses supply behaviour through the empty hook methods. A reload started from the URL button
 * arms a ten-second RefreshTimeoutTask, which a page-finished event cancels.
 */
package com.proj.sun.view.toolbar;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.proj.webview.WebViewHost;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.model.CapacityHolder;
import com.proj.sun.model.Reserved;
import com.proj.sun.model.TabEvent;
import com.proj.sun.model.ViewSpec;
import com.proj.sun.model.VisibilityFlag;
import com.proj.sun.ui.Tab;
import com.proj.sun.ui.ActivityHelper;
import com.proj.sun.view.fullscreen.BarController;
import com.rlk.phoenix.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToolbarBase implements View.OnClickListener, View.OnLongClickListener {
    private final View view;
    /**
     * Created on the constructing thread's Looper and used only to schedule and cancel the refresh
     * watchdog.
     */
    private Handler handler = new Handler();
    /**
     * False until registerBus runs. While it is false, updateNavButtons reports true whenever
     * progress is hidden, even with no tab.
     */
    private boolean urlFocused = false;
    /**
     * The single shared watchdog instance, so removeCallbacks can cancel a pending post.
     */
    private Runnable progressTask = new RefreshTimeoutTask(this);
    private boolean sideMode;
    UrlInputView urlBar;
    private BarController listener;
    /**
     * -1 means no pinned tab, so getCurrentTab falls back to the helper's current tab; the code
     * here only ever resets it to -1.
     */
    private int currentTabId = -1;
    private ActivityHelper tabManager;

    ToolbarBase(View view) {
        this.view = view;
        this.urlBar = (UrlInputView) view.findViewById(R.id.location_bar);
        this.urlBar.setHost(this);
    }

    public void onClick(View v) {
    }

    public boolean onLongClick(View v) {
        return false;
    }

    public void refreshState() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvtTab(TabEvent event) {
        // Levels 3 and 12 refresh from the current tab, and 3 also drops the pinned id. Level 63
        // refreshes state and closes URL bar popups when the label is switchToTempItem.
        switch (event.getLevel()) {
            case 3:
                this.currentTabId = -1;
                this.refreshToolbar();
                break;
            case 12:
                this.refreshToolbar();
                break;
            case 63: {
                this.refreshState();
                String extra = event.getLabel();
                if (extra != null && extra.equals("switchToTempItem")) {
                    this.urlBar.dismissPopups();
                }
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvtWebViewLifeCur(ViewSpec event) {
        switch (event.getWidth()) {
            case 8: {
                // Resets the current tab's load mode to 0 for its URL and shows the page as
                // loaded; the tab id is only checked inside onPageLoaded.
                int tabId = event.getScore();
                Tab tab = this.getCurrentTab();
                if (tab != null) {
                    String url = tab.getUrl();
                    tab.getWebView().setLoadMode(0, url);
                    this.onPageLoaded(tabId);
                }
                break;
            }
            case 9: {
                int tabId = event.getScore();
                // The watchdog is cancelled for any tab id. Only the current tab then gets its bar
                // finished, its buttons set to the idle state and its loading flag cleared.
                this.handler.removeCallbacks(this.progressTask);
                Tab tab = this.getCurrentTab();
                if (tab != null && tabId == tab.getId()) {
                    this.getCurrentTab();
                    int progress = this.urlBar.getProgress();
                    // Only an in-between value, for example 40, is pushed to 100; 0 and 100 are
                    // left as they are.
                    if (progress != 0 && progress != 100) {
                        this.updateProgress(tabId, 100);
                    }

                    this.updateNavButtons(true);
                    if (tab.getWebView() != null) {
                        tab.getWebView().setLoadMode(0, tab.getUrl());
                    }

                    tab.setLoading(false);
                }

                this.refreshState();
                break;
            }
            case 10: {
                String title = event.getDescription();
                if (title != null && this.urlBar != null) {
                    title.equals(this.urlBar.getContext().getString(R.string.net_error_title));
                }

                // Score is the tab id and description is the text to show. The bar is overwritten
                // only for the current tab, only when the text differs from both the tab URL and
                // the bar's text, and only while the field lacks focus.
                int tabId = event.getScore();
                String text = event.getDescription();
                Tab tab = this.getCurrentTab();
                if (tab != null && tabId == tab.getId() && !tab.getUrl().equals(text)
                        && !this.urlBar.urlBar.getText().toString().equals(text)
                        && !this.urlBar.urlBar.isFocused()) {
                    int iconWidth = this.urlBar.getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.location_bar_icon_width);
                    int newIconWidth = this.urlBar.getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.new_location_bar_icon_width);
                    // Room for text is the bar width minus both icon widths. For example, 600 - 48
                    // - 48 = 504 px, and longer text is ellipsized at the end.
                    int maxWidth = this.urlBar.getMeasuredWidth() - iconWidth - newIconWidth;
                    if (this.urlBar != null && maxWidth > 0 && text != null) {
                        CharSequence ellipsized = TextUtils.ellipsize(text, this.urlBar.urlBar.getPaint(), maxWidth, TextUtils.TruncateAt.END);
                        this.urlBar.urlBar.setText(ellipsized, null);
                        break;
                    }

                    // Reached when there is no positive width yet (for example, before the first
                    // measure), so the full text is set.
                    this.urlBar.urlBar.setText(text, null);
                }
                break;
            }
            case 11:
                // Score carries the tab id and rank the progress value.
                this.updateProgress(event.getScore(), event.getRank());
                break;
            case 20: {
                // Only the current tab's security icon is refreshed.
                int tabId = event.getScore();
                Tab tab = this.getCurrentTab();
                if (tab != null && tabId == tab.getId()) {
                    this.urlBar.updateSecurityIcon(tabId);
                }

                if (tab != null && tabId != tab.getId() && this.tabManager != null) {
                    tab = this.tabManager.getTab(tabId);
                }

                if (tab != null && tab.getWebView() != null && tab.getFavicon() != null) {
                    tab.getUrl().equalsIgnoreCase(tab.getOriginalUrl());
                }
                break;
            }
            case 1000: {
                int tabId = event.getScore();
                // Acts only for a pinned event aimed at the current tab. It shows the page as
                // loaded, then reports loading true to the hook.
                if (event.getPinned()) {
                    Tab tab = this.getCurrentTab();
                    if (tab != null && tabId == tab.getId()) {
                        this.onPageLoaded(tabId);
                        this.onLoadingChanged(true);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvtSideMode(VisibilityFlag event) {
        // Hiding drops the pinned id and refreshes from the helper's current tab; showing does
        // nothing.
        if (!event.getVisible()) {
            this.currentTabId = -1;
            this.refreshToolbar();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvtSearchEngineChanged(Reserved event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvtReadMode(CapacityHolder event) {
        int capacity = event.getCapacity();
        Tab tab = this.getCurrentTab();
        if (tab != null) {
            tab.setReadMode(capacity);
        }
    }

    /**
     * A loading tab is shown at 100, and the second value passed is raised to at least the first.
     * For example, progress 70 with max 50 gives (70, 70).
     */
    private void refreshToolbar() {
        Tab tab = this.getCurrentTab();
        if (tab != null) {
            int progress = tab.getProgress();
            if (tab.loading) {
                progress = 100;
            }

            if (this.urlBar != null) {
                int maxProgress = tab.getMaxProgress();
                if (maxProgress < progress) {
                    maxProgress = progress;
                }

                this.urlBar.setProgressRange(progress, maxProgress, tab.shouldAnimate());
            }

            this.updateNavButtons(tab.loading);
            this.refreshState();
        }
    }

    /**
     * Ignores other tabs, and ignores a value of 100 while the bar reads 0; any other value, such
     * as 30, is forwarded.
     */
    private void updateProgress(int cid, int progress) {
        Tab tab = this.getCurrentTab();
        if (tab != null && cid == tab.getId() && (this.urlBar.getProgress() != 0 || progress != 100)) {
            this.urlBar.updateProgress(progress);
        }

    }

    /**
     * Unless the tab is in home editing away from the home page, the bar is stopped and reset to
     * 5. Buttons, state and the default favicon are then updated, and updateNavButtons(false)
     * reports loading true here because a tab exists.
     */
    private void onPageLoaded(int cid) {
        Tab tab = this.getCurrentTab();
        if (tab != null && cid == tab.getId()) {
            if (!tab.isHomeEditing() || tab.isHomePage()) {
                this.urlBar.stopProgress();
                this.urlBar.updateProgress(5);
            }

            this.updateNavButtons(false);
            this.refreshState();
            this.urlBar.showDefaultFavicon();
        }

    }

    /**
     * The view's context must be MainActivity; any other context throws ClassCastException.
     */
    protected final Activity getActivity() {
        return (MainActivity) this.view.getContext();
    }

    /**
     * Returns null while no tab manager is set, that is, before setActivityHelper or after
     * unregisterBus.
     */
    final Tab getCurrentTab() {
        Tab tab = null;
        // A pinned id wins only if the helper still knows it; otherwise the helper's current tab
        // is used.
        if (this.currentTabId != -1 && this.tabManager != null) {
            tab = this.tabManager.getTab(this.currentTabId);
        }

        if (tab == null && this.tabManager != null) {
            tab = this.tabManager.getCurrentTab();
        }

        return tab;
    }

    final WebViewHost getCurrentWebView() {
        Tab tab = this.getCurrentTab();
        return tab == null ? null : tab.getWebView();
    }

    public final UrlInputView getUrlInputView() {
        return this.urlBar;
    }

    final View getToolbarView() {
        return this.view;
    }

    final void refreshIfAttached() {
        if (tabManager != null) {
            this.refreshToolbar();
        }
    }

    final void unregisterBus() {
        // Clearing the helper first makes getCurrentTab return null, so later calls no longer
        // touch tabs.
        tabManager = null;
        EventBus.getDefault().unregister(this);
    }

    public final void registerBus() {
        // EventBus throws if this is called twice without unregisterBus, because the subscriber is
        // already registered.
        this.urlFocused = true;
        this.urlBar.setupInputListeners();
        EventBus.getDefault().register(this);
    }

    /**
     * Only entering side mode notifies the bar controller; leaving it sends nothing.
     */
    protected void setSideMode(boolean sideMode) {
        this.sideMode = sideMode;
        if (listener != null && sideMode) {
            listener.onVisibilityChanged(true, 1, 0);
        }
    }

    public final void setBarController(BarController listener) {
        this.listener = listener;
    }

    /**
     * Refreshes immediately, so the toolbar reflects the helper's current tab as soon as the
     * helper is set.
     */
    public final void setActivityHelper(ActivityHelper tabManager) {
        this.tabManager = tabManager;
        this.refreshToolbar();
    }

    /**
     * In home editing it forces edit mode and reloads. While loading it stops the tab, marks it
     * reloading and posts a width-8 ViewSpec, which this class handles itself. Otherwise it
     * reloads and arms the watchdog.
     */
    final void onUrlButtonClicked() {
        Tab tab = this.getCurrentTab();
        if (tab != null) {
            if (tab.isHomeEditing()) {
                tab.forceEdit = true;
                tab.reload();
            } else if (tab.loading) {
                tab.stop();
                tab.reloading = true;
                tab.loading = false;
                // The description holds the web view URL only when the tab has a parent web view;
                // otherwise it is empty.
                EventBus.getDefault()
                        .post((new ViewSpec())
                                .setWidth(8)
                                .setScore(this.getCurrentTab().getId())
                                .setDescription(this.getCurrentTab().getParentWebView() != null ? this.getCurrentTab().getWebView().getUrl() : ""));
            } else {
                tab.reload();
                this.updateNavButtons(true);
                // watchdog: a reload that neither finishes nor gets going in 10 s is shown as failed
                this.handler.removeCallbacks(this.progressTask);
                this.handler.postDelayed(this.progressTask, 10000L);
            }
        }

    }

    /**
     * This method is private, so calls in this class reach this version even from UrlBarPresenter,
     * which declares its own method with the same name.
     */
    private void updateNavButtons(boolean progressVisible) {
        WebViewHost webViewWrapper = this.getCurrentWebView();
        if (webViewWrapper != null) {
            webViewWrapper.canGoBack();
        }

        if (webViewWrapper != null) {
            webViewWrapper.canGoForward();
        }

        Tab tab = this.getCurrentTab();
        // For example, progressVisible true always reports false, and progressVisible false with a
        // tab reports true.
        this.onLoadingChanged(!progressVisible && (tab != null || !this.urlFocused));
    }

    protected void onLoadingChanged(boolean loading) {
    }

    public void setButtonText(String text) {
    }

    public void setProgressVisible(boolean visible) {
    }

    /**
     * GONE removes the bottom bar from layout, so it gives up its space.
     */
    final void setBottomBarVisible(boolean visible) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity.bottomBarLayout != null) {
            activity.bottomBarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void release() {
    }

    public final boolean isEditing() {
        return this.sideMode;
    }
}
