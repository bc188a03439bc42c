package com.proj.sun.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.proj.sun.activity.ActivityController;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.activity.setting.SettingStore;
import com.proj.sun.app.SunApp;
import com.proj.sun.jsplugin.JsPluginManager;
import com.proj.sun.jsplugin.NightModeController;
import com.proj.sun.model.TabEvent;
import com.proj.sun.model.ViewSpec;
import com.proj.sun.view.hmpage.HomePageState;
import com.proj.sun.view.hmpage.my.HomePageManager;
import com.proj.tabs.TabController;
import com.proj.tabs.PageItem;
import com.proj.tabs.TabListener;
import com.proj.webview.WebViewHost;
import com.proj.webview.WebViewManager;
import com.rlk.phoenix.R;

import org.greenrobot.eventbus.EventBus;

/**
 * One browser tab (a "desk" in events). Its pages form a TabController stack whose views come from
 * the WebViewManager; the current page reports to this tab's TabChromeClient, which keeps the
 * title, url, favicon, progress and load flags below in step.
 */
public final class Tab implements TabListener {
    public static Bitmap DEFAULT_FAVICON;

    // Filled by TabFactory.
    WebViewManager webViewFactory;
    JsPluginManager scriptProvider;
    Context appContext;
    SettingStore settingStore;

    final Activity activity;
    final int tabId;
    final TabController pages;
    final Handler uiHandler = new Handler();
    final Runnable loadHomeRunnable = new Runnable() {
        @Override
        public void run() {
            loadHome();
        }
    };
    final String homepageUrl = "proj://newtab/";
    private final ActivityHelper tabList;
    private final TabChromeClient chromeClient;
    private final OpenSource openSource;
    private int parentId = -1;
    boolean background;
    String appId;
    private byte[] freedPages;
    private boolean destroyed;

    WebViewHost mainWebView;
    WebViewHost currentView;
    String loadedUrl;
    String lastUrl;
    String currentUrl;
    Bitmap currentFavicon;
    boolean jsInjected;
    boolean pageReady;
    boolean needsReload;
    boolean errorShown;
    boolean navigating;
    boolean needsUrlUpdate;

    private String url;
    private String title;
    private Bitmap favicon;
    private int progress;
    public boolean loading;
    public boolean pageFinished;
    public boolean loadFailed;
    public boolean stoppedByUser;
    public boolean reloading;
    public boolean forceEdit;

    Tab(Activity activity, ActivityHelper tabList, int tabId, OpenSource openSource) {
        this.activity = activity;
        this.tabList = tabList;
        this.tabId = tabId;
        this.openSource = openSource;
        SunApp.getAppComponent().inject(this);
        if (DEFAULT_FAVICON == null) {
            // The globe drawable is a shape, so it is drawn into a bitmap of its own size.
            Drawable globe = appContext.getResources().getDrawable(R.drawable.skin_globe_favicon);
            int size = Math.max(globe.getIntrinsicWidth(), 1);
            DEFAULT_FAVICON = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            globe.setBounds(0, 0, size, size);
            globe.draw(new Canvas(DEFAULT_FAVICON));
        }
        chromeClient = new TabChromeClient(this, new UrlFilter(activity));
        pages = new TabController();
        pages.setListener(this);
    }

    /**
     * Each page the stack makes current reports to this tab; a new web page loads its url here,
     * and a home page takes the one shared home view while this tab shows. An error page's empty
     * url leaves the failed url in place.
     */
    @Override
    public final void onTabEvent(String name) {
        PageItem item = pages.getCurrentItem();
        if (item == null) {
            return;
        }
        item.setTabListener(chromeClient);
        mainWebView = item.getTab();
        if (isHomePage()) {
            url = homepageUrl;
            title = null;
            if (isActive()) {
                mainWebView.onResume();
            }
        } else if (name.equals("addView")) {
            url = item.getUrl();
            title = null;
            if (url != null && mainWebView.getViewType() == 1) {
                mainWebView.loadUrl(url);
            }
        } else if (!TextUtils.isEmpty(item.getUrl())) {
            url = item.getUrl();
            title = item.getTitle() != null ? item.getTitle() : title;
        }
        refreshNavigation();
    }

    public final int getId() {
        return tabId;
    }

    public final int getTabId() {
        return tabId;
    }

    /**
     * The desk a tab belongs to is the tab it was opened from.
     */
    public final int getDeskId() {
        return parentId;
    }

    public final int getParentId() {
        return parentId;
    }

    public final void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public final OpenSource getOpenSource() {
        return openSource;
    }

    public final boolean isBackground() {
        return background;
    }

    public final boolean isActive() {
        return tabList.getCurrentTab() == this;
    }

    public final String getSessionKey() {
        return String.valueOf(tabId);
    }

    public final String getUrl() {
        return url;
    }

    public final String getOriginalUrl() {
        WebViewHost view = getWebView();
        return view != null ? view.getOriginalUrl() : url;
    }

    public final String getCurrentUrl() {
        return currentUrl;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final Bitmap getFavicon() {
        return favicon;
    }

    public final Bitmap getIcon() {
        return favicon != null ? favicon : DEFAULT_FAVICON;
    }

    public final void setFavicon(Bitmap favicon) {
        this.favicon = favicon;
    }

    public final int getProgress() {
        return progress;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final int getMaxProgress() {
        return 100;
    }

    public final boolean shouldAnimate() {
        return loading;
    }

    public final boolean isLoading() {
        return loading;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public final boolean isLoadFailed() {
        return loadFailed;
    }

    public final boolean canGoBack() {
        return pages.getCurrentItem() != null && pages.canGoBackInStack();
    }

    public final boolean canGoForward() {
        return pages.getCurrentItem() != null && pages.canGoForwardInStack();
    }

    public final boolean canGoForwardToHome() {
        WebViewHost next = pages.getWebViewAt(pages.getCurrentIndex() + 1);
        return next != null && next.isHomePage();
    }

    public final void goBack() {
        pages.goBack();
    }

    public final void goForward() {
        pages.goForward();
    }

    /**
     * Steps one page at a time, so a step leaves the page's own history before the stack's.
     */
    public final void goBackOrForward(int steps) {
        for (int i = steps; i < 0 && canGoBack(); i++) {
            goBack();
        }
        for (int i = steps; i > 0 && canGoForward(); i--) {
            goForward();
        }
    }

    public final void reload() {
        reloading = true;
        pages.reloadCurrentItem();
    }

    public final void stopLoading() {
        stoppedByUser = true;
        loading = false;
        pages.stopCurrentLoading();
    }

    public final void stop() {
        stopLoading();
    }

    public final void loadUrl(String url) {
        navigate(url, 0);
    }

    public final void loadUrl(String url, int newTabOption) {
        navigate(url, newTabOption);
    }

    /**
     * The home url (or none) shows the home page. With flags 0 a web page loads the url in place;
     * otherwise the url becomes a new page of the stack, which swipe-back leaves again.
     */
    public final void navigate(String url, int flags) {
        boolean home = url == null || url.length() == 0 || url.startsWith(homepageUrl);
        WebViewHost view = getWebView();
        if (!home && flags == 0 && view != null && view.getViewType() == 1) {
            view.loadUrl(url);
        } else if (!home || !isHomePage()) {
            pages.addNewItem(home ? homepageUrl : url, home);
        }
    }

    public final void loadHome() {
        pages.reloadOrHome();
    }

    /**
     * Back is left alone while the pages are being swiped.
     */
    public final boolean handlesBack() {
        return !pages.getTabBar().isScrolling();
    }

    public final WebViewHost getWebView() {
        return pages.getWebViewAt(pages.getCurrentIndex());
    }

    public final WebViewHost getSubWebView() {
        return pages.getTempWebView();
    }

    public final WebViewHost getParentWebView() {
        return pages.getWebViewAt(pages.getCurrentIndex() - 1);
    }

    public final View getContentView() {
        return pages.getTabBar();
    }

    public final boolean containsWebView(WebViewHost view) {
        return pages.containsWebView(view);
    }

    public final void removeWebView(WebViewHost view) {
        pages.removeWebView(view);
    }

    /**
     * The page a presenter preloaded for this tab opens as the tab's next page.
     */
    public final void removePresenter(TabPresenter presenter) {
        navigate(presenter.getUrl(), 1);
    }

    public final boolean isHomePage() {
        WebViewHost view = getWebView();
        return view != null && view.isHomePage();
    }

    public final boolean isNativePage() {
        WebViewHost view = getWebView();
        return view != null && view.getViewType() != 1;
    }

    /**
     * The home page's cells are in edit mode; the tab may since have left the home page.
     */
    public final boolean isHomeEditing() {
        return HomePageManager.getInstance().isVisible();
    }

    public final boolean keepsTopBar() {
        return isHomePage();
    }

    /**
     * The page plugins read the mode when injected, so a web page is loaded again.
     */
    public final void setReadMode(int mode) {
        WebViewHost view = getWebView();
        if (view != null && !isNativePage()) {
            view.reload();
        }
    }

    public final void dismissPopups(boolean animate) {
        activity.closeContextMenu();
    }

    public final void updateSkin(boolean nightMode) {
        WebViewHost view = getWebView();
        if (view != null && !isNativePage()) {
            NightModeController.setNightMode(view, nightMode);
        }
    }

    public final void clearContent() {
        WebViewHost view = getWebView();
        if (view != null) {
            view.clearView();
        }
    }

    public final void onScroll(int left, int top, int oldLeft, int oldTop) {
        dismissPopups(false);
    }

    public final void onPause() {
        WebViewHost view = getWebView();
        if (view != null) {
            view.onPause();
        }
    }

    /**
     * A tab whose pages were freed for memory gets them back here.
     */
    public final void onResume() {
        if (destroyed) {
            destroyed = false;
            if (freedPages != null) {
                pages.restoreState(freedPages);
            } else {
                navigate(url, 1);
            }
            freedPages = null;
        }
        WebViewHost view = getWebView();
        if (view != null) {
            view.onResume();
        }
    }

    /**
     * Frees the pages to save memory; the tab stays in the list and onResume restores them.
     */
    public final void destroy() {
        if (!destroyed) {
            freedPages = pages.getCurrentItem() != null ? pages.saveState() : null;
            pages.destroy(true);
            destroyed = true;
        }
    }

    /**
     * Releases the tab for good when it leaves the list.
     */
    final void close() {
        pages.destroy(false);
        destroyed = true;
    }

    public final void onDomContentLoaded() {
        pageReady = true;
        refreshNavigation();
    }

    public final void onWindowLoaded() {
        pageFinished = true;
        refreshNavigation();
    }

    /**
     * A window the page opens is the tab's temporary page: it reports to this tab, and once it has
     * loaded far enough it joins the stack as the shown page, with the opener one Back away.
     */
    final WebViewHost openWindow() {
        WebViewHost view = pages.openNewTab("about:blank").getTab();
        view.setChromeClient(chromeClient);
        return view;
    }

    final void startPage(WebViewHost view, String url) {
        this.url = url;
        progress = 0;
        loading = true;
        pageFinished = false;
        loadFailed = false;
        stoppedByUser = false;
        reloading = false;
        currentFavicon = null;
    }

    final boolean isUiReady() {
        return isActive() && !destroyed;
    }

    /**
     * Posts the phase (8 page started, 9 load ended) with this tab's id for the bars.
     */
    final void setLoadPhase(int phase) {
        EventBus.getDefault().post(new ViewSpec().setWidth(phase).setScore(tabId));
    }

    final void updateIcon() {
        favicon = currentFavicon;
        refreshNavigation();
    }

    final void handleLoad(WebViewHost view, String url) {
        loadedUrl = url;
        update(view);
    }

    /**
     * Stores url in history under the current title; the referrer is not kept.
     */
    final void recordHistory(String url, String referrer, boolean withIcon) {
        SunApp.getCachedThreadExecutor().execute(new HistorySaveRunnable(this, url, title != null ? title : url, withIcon));
    }

    /**
     * The error page is the dialog over a failed page: loading the failed url again lifts it once
     * the page loads.
     */
    final void dismissDialogs() {
        if (getWebView() != null) {
            getWebView().loadUrl(url);
        }
    }

    /**
     * Urls no page can show are handed to an app that can (mail, phone, market ...).
     */
    final boolean isExternalScheme(String url) {
        String scheme = url != null ? Uri.parse(url).getScheme() : null;
        if (scheme == null || scheme.matches("(?i)https?|about|data|blob|javascript|file|content|proj")) {
            return false;
        }
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * A web page loads the url itself; a home or error page opens it as the tab's next page.
     */
    final boolean handleUrlOverride(WebViewHost view, String url, boolean userGesture) {
        if (view.getViewType() == 1) {
            return false;
        }
        navigate(url, 1);
        return true;
    }

    final void setToolbarVisible(boolean visible) {
        if (activity instanceof MainActivity && ((MainActivity) activity).toolbarView != null) {
            ((MainActivity) activity).toolbarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    final ActivityController getController() {
        return activity instanceof MainActivity ? ((MainActivity) activity).windowController : null;
    }

    final void setPendingUrl(boolean finished, String url) {
        this.url = url;
        pageFinished = finished;
        loading = !finished;
        if (finished) {
            progress = 100;
            setLoadPhase(9);
        }
        refreshNavigation();
    }

    final void cacheFavicon(String url, Bitmap icon) {
        if (url != null && icon != null && !settingStore.isIncognitoMode()) {
            SunApp.getCachedThreadExecutor().execute(new FaviconSaveRunnable(this, url, icon));
        }
    }

    /**
     * Reaching the home url ends home page editing.
     */
    final void updateHomepageState(boolean editing) {
        if (!editing && isHomeEditing()) {
            HomePageState.setEditing(false);
        }
    }

    final void refreshNavigation() {
        EventBus.getDefault().post(new TabEvent(63).setCount(tabId));
    }

    final void update(WebViewHost view) {
        if (view.getUrl() != null) {
            url = view.getUrl();
            loadedUrl = url;
        }
        // A title the page reported wins; the view's own title only fills a gap.
        if (title == null) {
            title = view.getTitle();
        }
        if (pages.getCurrentItem() != null) {
            pages.finishWebView(view);
        }
    }

    final void load(WebViewHost view, String url) {
        view.loadUrl(url);
    }

    final void setProgress(WebViewHost view, int progress) {
        this.progress = progress;
        loading = progress < 100;
        EventBus.getDefault().post(new ViewSpec().setWidth(11).setScore(tabId).setRank(progress));
        if (pages.getCurrentItem() != null) {
            pages.onLoadProgress(view, progress);
        }
    }

    final Bundle saveState() {
        Bundle state = new Bundle();
        state.putInt("id", tabId);
        state.putInt("parentId", parentId);
        state.putString("url", url);
        state.putString("title", title);
        if (freedPages != null || pages.getCurrentItem() != null) {
            state.putByteArray("pages", freedPages != null ? freedPages : pages.saveState());
        }
        return state;
    }

    final void restoreState(Bundle state) {
        parentId = state.getInt("parentId", -1);
        url = state.getString("url");
        title = state.getString("title");
        byte[] saved = state.getByteArray("pages");
        if (saved != null) {
            pages.restoreState(saved);
        } else {
            navigate(url, 1);
        }
    }
}
