/*
 * A process-wide singleton holds reading and navigation state for the current web view and routes
 * tab actions to the TabManager found at MainActivity.shortcutHelper. getInstance returns null
 * until init has run. beginSession resets the state once, until resetState clears frozen.
 * handlePageEvent, reloadPage and stopLoading adjust skipNextLoad and needsRefresh and call
 * SunWebFactory helpers. The URL lookups in isTabOpen, closeTab and openTab retry once with a
 * trailing slash toggled.
 */
package com.proj.sun.tabs;

import android.content.Context;

import com.proj.webview.WebViewHost;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.activity.setting.SettingStore;
import com.proj.sun.jsplugin.SunWebFactory;

import java.util.HashMap;

public final class BrowserSession {

    private static BrowserSession      instance;
    private Context                    context;
    int loadPhase;
    private String                     homeUrl;
    private WebViewHost currentView;
    private String                     pendingUrl;
    private String                     lastUrl;
    private String                     nextUrl;
    /**
     * loadHome uses this to map the view's current URL to a tab URL; a URL with no key leads
     * nowhere.
     */
    private HashMap<String, String> urlAliases;
    int navigationResult;
    /**
     * Shared across instances; handlePageEvent and reloadPage set it and beginSession clears it.
     */
    static boolean skipNextLoad;
    /**
     * When true, isCompactMode reports false; resetState and beginSession clear it.
     */
    private boolean locked;
    /**
     * Guards beginSession so it runs only once until resetState clears the flag.
     */
    private boolean frozen;
    private boolean focusRequested;
    private int contentHeight;
    private float                      zoomScale;
    boolean needsRefresh;
    boolean restored;
    boolean hidden;
    boolean loading;

    static {
        skipNextLoad = false;
        instance = null;
    }

    private BrowserSession(Context context) {
        loadPhase = 0;
        pendingUrl = null;
        lastUrl = null;
        nextUrl = null;
        urlAliases = new HashMap();
        navigationResult = 0;
        zoomScale = 1.1f;
        needsRefresh = false;
        restored = false;
        hidden = false;
        loading = false;
        focusRequested = false;
        // isCompactMode compares against 980. beginSession overwrites this with
        // view.getEngineContentWidth().
        contentHeight = 980;
        locked = false;
        frozen = false;
        this.context = context;
        homeUrl = null;
    }

    public static BrowserSession getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new BrowserSession(context);
    }

    /**
     * True only for read mode 1 with a content width under 980 and no lock: mode 1 with width 720
     * gives true, mode 1 with width 980 gives false, and modes 0 or 2 give false.
     */
    public final boolean isCompactMode() {
        int mode;
        mode = SettingStore.getInstance().getReadMode();
        
        if ((mode != 0) && (mode != 1)) {
            return false;
        }

        if ((mode == 1) && (contentHeight < 980) && (!locked)) {
            return true;
        }
        
        return false;
    }

    /**
     * A urlIndex of 0 leaves all state unchanged; otherwise the content coordinate is converted to
     * a view Y, keeping the raw value when there is no view or the conversion yields 0 (for
     * example, 300 converted to 0 stays 300).
     */
    public final void setNavigationResult(int urlIndex, WebViewHost view) {
        if (urlIndex == 0) {
            return;
        }

        navigationResult = 0;

        if (view != null) {
            navigationResult = view.contentToViewY(urlIndex);
        }

        if (navigationResult == 0) {
            navigationResult = urlIndex;
        }

        if (view != null) {
            view.getState().setNavigationIndex(navigationResult);
        }

        needsRefresh = true;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * A null nextUrl keeps the previous lastUrl, while loading is cleared either way.
     */
    public final void commitNextUrl() {
        if (nextUrl != null) {
            lastUrl = nextUrl;
        }
        loading = false;
    }

    /**
     * Event 1 drops the current view and home URL and records that the read-mode info was shown;
     * any other event acts only when the given view is active.
     */
    public final void handlePageEvent(int eventType, WebViewHost view) {
        if (eventType == 1) {
            currentView = null;
            homeUrl = null;
            SettingStore.getInstance().markReadModeInfoShown(1);
            return;
        }
        if (view != null && view.getState().isActive()) {
            pendingUrl = null;
            skipNextLoad = true;
            if (MainActivity.getInstance() != null
                    && MainActivity.getInstance()
                    .shortcutHelper != null) {
                MainActivity.getInstance()
                        .shortcutHelper.stopLastTabLoading();
            }
            if (view != null) {
                needsRefresh = true;
                SunWebFactory.showNavigationLinks(view);
            }
        }
    }

    /**
     * A null url or view is ignored; fromTab is passed through to SunWebFactory.
     */
    public static void loadUrlWithFlag(String url, boolean fromTab, WebViewHost view) {
        if (url != null && view != null) {
            SunWebFactory.insertPageWithLoading(view, url, fromTab);
        }
    }
    
    public static void loadUrl(String url, WebViewHost view) {
        if (url != null && view != null) {
            SunWebFactory.insertContentNode(view, url);
        }
    }

    public final void stopLoading(WebViewHost view) {
        if (view != null) {
            lastUrl = null;
            needsRefresh = false;
            SunWebFactory.showLoadError(view);
        }
    }

    /**
     * Stops the tab manager's last slot when MainActivity and its helper exist; stopLoading with
     * its error display is used only when they do not.
     */
    public final void reloadPage(WebViewHost view) {
        skipNextLoad = true;

        if (MainActivity.getInstance() != null
                && MainActivity.getInstance()
                .shortcutHelper != null) {
            MainActivity.getInstance()
                    .shortcutHelper.stopLastTabLoading();
        } else {
            stopLoading(view);
        }
    }

    public static void destroyView(WebViewHost view) {
        if (view != null) {
            SunWebFactory.restoreLoadingNode(view);
        }
    }

    /**
     * homeUrl wins when set; otherwise the view's URL is looked up in urlAliases, and when there
     * is no alias nothing opens.
     */
    public final void loadHome(WebViewHost view) {
        String url = homeUrl;

        if (url != null) {
            openTab(url, view);
            return;
        }

        if (view == null) {
            return;
        }

        if (view.getUrl() != null) {
            url = view.getUrl();
        }
        url = url != null && urlAliases.containsKey(url)
                ? urlAliases.get(url) : null;
        if (url != null) {
            openTab(url, view);
        }
    }

    /**
     * Reports whether a matching slot is still loading, not merely present: "a.com" that is not
     * loading is retried as "a.com/", and "a.com/" as "a.com".
     */
    public static boolean isTabOpen(String url) {
        boolean opened = false;
        
        if (url == null) {
            return opened;
        }

        if (MainActivity.getInstance() == null) {
            return opened;
        }

        TabManager tabAdp = MainActivity.getInstance()
                .shortcutHelper;

        if (tabAdp != null) {
            opened = tabAdp.isTabRunning(url);

            if (!opened) {
                // Retry with the trailing slash toggled.
                if (!url.endsWith("/")) {
                    url += "/";
                } else {
                    url = url.substring(0, url.length() - 1);
                }
                opened = tabAdp.isTabRunning(url);
            }
        }
        
        return opened;
    }

    /**
     * Returns true whenever a slot matches after the slash retry, without checking resumeTab's
     * result.
     */
    public static boolean closeTab(String url) {
        boolean closed = false;

        if (url == null) {
            return closed;
        }

        if (MainActivity.getInstance() == null) {
            return closed;
        }

        TabManager tabAdp = MainActivity.getInstance()
                .shortcutHelper;

        if (tabAdp == null) {
            return closed;
        }

        int index = tabAdp.indexOfTab(url);

        if (index < 0) {
            if (!url.endsWith("/")) {
                url += "/";
            } else {
                url = url.substring(0, url.length() - 1);
            }
            index = tabAdp.indexOfTab(url);
        }

        if (index >= 0) {
            tabAdp.resumeTab(url, index);
            closed = true;
        }
        
        return closed;
    }

    /**
     * Returns true only when loadTab reports the slot loaded; only then is the view focused and
     * focusRequested set.
     */
    private boolean openTab(String url, WebViewHost view) {
        boolean opened = false;

        if (url == null) {
            return opened;
        }

        if (MainActivity.getInstance() == null) {
            return opened;
        }

        TabManager tabAdp = MainActivity.getInstance()
                .shortcutHelper;

        if (tabAdp == null) {
            return opened;
        }

        int index = tabAdp.indexOfTab(url);

        if (index < 0) {
            if (!url.endsWith("/")) {
                url += "/";
            } else {
                url = url.substring(0, url.length() - 1);
            }
            index = tabAdp.indexOfTab(url);
        }

        if (index >= 0) {
            opened = tabAdp.loadTab(url, index);
            if (opened) {
                if (view != null) {
                    view.requestFocus();
                }
                focusRequested = true;
            }
        }
        
        return opened;
    }

    /**
     * Clearing frozen here is what lets the next beginSession run.
     */
    public final void resetState(WebViewHost view) {
        frozen = false;
        locked = false;
        currentView = null;
        loading = false;
        if (view != null) {
            view.getState().setActive(false);
        }
    }

    /**
     * Runs once until resetState clears frozen, and a null view does nothing. It resets navigation
     * state and the view's state, and takes contentHeight from getEngineContentWidth().
     */
    public final void beginSession(WebViewHost view) {
        if (view != null) {
            if (!frozen) {
                frozen = true;
                loadPhase = 0;
                navigationResult = 0;
                lastUrl = null;
                pendingUrl = null;

                if (view != null) {
                    view.getState().setData(null);
                    view.getState().setNavigationIndex(0);
                    view.getState().setActive(false);
                    contentHeight = view.getEngineContentWidth();
                    locked = false;
                }

                // This field is static, so clearing it affects every user of the flag, not just
                // this instance.
                skipNextLoad = false;
                restored = false;
                hidden = false;
            }
        }
    }
}
