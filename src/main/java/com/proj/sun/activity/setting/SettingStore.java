/*
 * Holds the browser settings and applies them to each WebView settings object passed to
 * configureWebView. It keeps weak references to those objects so reapplyAll can push changes to
 * live views whenever the AppSettings preferences change. Construction starts InitTask on a
 * background executor, which builds the WebConfig and registers this store as the preference
 * listener. Paths that need WebConfig or apply settings wait in awaitInit until the static ready
 * flag is set. A second file, settings_2, stores UI state such as read mode, brightness,
 * incognito, page mode and rotation.
 */
package com.proj.sun.activity.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.proj.webview.WebSettingsSetter;
import com.proj.webview.WebViewHost;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.app.SunApp;
import com.proj.sun.model.CapacityHolder;
import com.proj.sun.utils.NetworkUtils;
import com.proj.sun.view.scroller.PageMode;
import com.rlk.phoenix.R;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

public class SettingStore implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * The last store constructed; it is set before injection, so getInstance can return a store
     * whose background init has not finished.
     */
    private static SettingStore instance;

    private SharedPreferences prefs;
    /**
     * Weak references let views be collected without an explicit removeWebView, and reapplyAll
     * drops cleared entries. The list object is also the lock for configureWebView and reapplyAll.
     */
    private LinkedList<WeakReference<WebSettingsSetter>> webViews;

    private Context context;

    public AppSettings settings;

    private String appCachePath;
    WebConfig webConfig;
    private Runnable initTask;

    private boolean firstRun = true;

    // Set by InitTask once the web config has been created; guarded by SettingStore.class
    static boolean ready = false;

    public SettingStore(Context context) {
        this.initTask = new InitTask(this);
        instance = this;
        this.context = context;
        SunApp.getAppComponent().inject(this);
        this.prefs = context.getSharedPreferences("settings_2", Context.MODE_PRIVATE);
        this.webViews = new LinkedList();
        // Started last, after settings and prefs are assigned, because InitTask reads
        // settings.getPreferences().
        SunApp.getCachedThreadExecutor().execute(initTask);
    }

    public static SettingStore getInstance() {
        return instance;
    }

    public final SharedPreferences getPrefs() {
        return this.prefs;
    }

    public final void configureWebView(WebSettingsSetter webView) {
        if (firstRun) {
            firstRun = false;
        }

        // Holding the list lock makes configuration and registration atomic with respect to
        // reapplyAll. getWebConfig below blocks until InitTask has finished.
        synchronized (this.webViews) {
            webView.setDefaultFontSize(16); // the adapter sets the default font size 16 here
            webView.setDefaultFixedFontSize(13);

            // Multiple-window support is turned off only on API 19.
            if (Build.VERSION.SDK_INT == 19) {
                webView.setSupportMultipleWindows(false);
            } else {
                webView.setSupportMultipleWindows(true);
            }

            webView.setEnableSmoothTransition(true);
            webView.setAllowContentAccess(false);
            webView.setAppCacheEnabled(true);
            webView.setDatabaseEnabled(true);
            webView.setDomStorageEnabled(true);
            webView.setAppCacheMaxSize(this.getWebConfig().getAppCacheMaxSize());
            webView.setAppCachePath(this.getAppCachePath());

            webView.setDatabasePath(this.context.getDir("databases", Context.MODE_PRIVATE).getPath());

            webView.setGeolocationDatabasePath(this.context.getDir("geolocation", Context.MODE_PRIVATE).getPath());

            // The user-controlled settings are applied after the fixed ones, so their values win
            // where both set the same property.
            this.applyWebSettings(webView);

            // Registered last, so reapplyAll only reaches views that are fully configured.
            this.webViews.add(new WeakReference(webView));
        }
    }

    public final void removeWebView(WebSettingsSetter webViewHost) {
        // Matches by identity and removes only the first match; entries whose referent was already
        // collected are left for reapplyAll to prune.
        Iterator iterator = this.webViews.iterator();

        while (iterator.hasNext()) {
            WeakReference reference = (WeakReference) iterator.next();
            if (reference.get() == webViewHost) {
                iterator.remove();
                return;
            }
        }

    }

    private static void awaitInit() {
        synchronized (SettingStore.class) {
            // The loop re-checks ready after each wake-up, and an interrupt is swallowed, so the
            // caller keeps waiting until InitTask sets the flag.
            while (!ready)
                try {
                    SettingStore.class.wait();
                } catch (InterruptedException ignored) {
                }
        }
    }

    /**
     * Pushes every AppSettings-driven value onto one settings object; it runs both on first
     * configuration and on every reapply.
     */
    private void applyWebSettings(WebSettingsSetter webView) {
        int textZoom = 100;
        webView.setGeolocationEnabled(this.settings.getLocationEnabled());
        // Enabling JavaScript also lets scripts open windows automatically, and disabling it turns
        // both off.
        if (this.settings.getJavaScriptEnabled()) {
            webView.setJavaScriptEnabled(true);
            webView.setJavaScriptCanOpenWindowsAutomatically(true);
        } else {
            webView.setJavaScriptEnabled(false);
            webView.setJavaScriptCanOpenWindowsAutomatically(false);
        }

        webView.setDefaultTextEncodingName(this.settings.getTextEncoding());
        webView.setLightTouchEnabled(false);
        webView.setMinimumFontSize(1);
        webView.setDefaultFontSize(1);
        SettingStore.awaitInit();

        // Maps the text-size index to a percentage zoom: 0 gives 150, 1 gives 125, 3 gives 75, 4
        // gives 50, 5 gives 25, and 2 or any other value keeps the default 100.
        switch (this.settings.getTextSize()) {
            case 0:
                textZoom = 150;
                break;
            case 1:
                textZoom = 125;
                break;
            case 3:
                textZoom = 75;
                break;
            case 4:
                textZoom = 50;
                break;
            case 5:
                textZoom = 25;
        }
        webView.setTextZoom(textZoom);
        webView.setPluginState(WebSettings.PluginState.ON);

        webView.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webView.setLayoutAlgorithm(getLayoutAlgorithm());
        // setSavePassword is only called below API 18, while form-data saving follows the same
        // switch on every release.
        if (this.settings.getSavePasswordsEnabled()) {
            if (Build.VERSION.SDK_INT < 18) {
                webView.setSavePassword(true);
            }

            webView.setSaveFormData(true);
        } else {
            if (Build.VERSION.SDK_INT < 18) {
                webView.setSavePassword(false);
            }

            webView.setSaveFormData(false);
        }

        applyImageBlocking(webView);
        webView.setUseWideViewPort(this.settings.getUseWideViewportEnabled());
        webView.setLoadWithOverviewMode(this.settings.getOverviewModeEnabled());
        // An unlisted choice sets no user agent, leaving whatever the object already had.
        switch (this.settings.getUserAgentChoice()) { // UserAgent
            case 0:
                if (Build.VERSION.SDK_INT >= 17) {
                    webView.setUserAgentString(WebSettings.getDefaultUserAgent(context));
                } else {
                    webView.setUserAgentString(buildUserAgent());
                }
                break;
            case 1:	// iphone
                webView.setUserAgentString("Mozilla/5.0 (iPhone; U; CPU iPhone OS 5_0 like Mac OS X; en-us) AppleWebKit/534.46 (KHTML, like Gecko) Version/5.1 Mobile/9A334 Safari/7534.48.3");
                break;
            case 2:  // ipad
                webView.setUserAgentString("Mozilla/5.0 (iPad; U; CPU OS 5_0 like Mac OS X; en-us) AppleWebKit/534.46 (KHTML, like Gecko) Version/5.1 Mobile/9A334 Safari/7534.48.3");
                break;
            case 3:		// pc
                webView.setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2049.0 Safari/537.36");
                break;
            case 4:	// Custom
                // The custom choice passes the built string through filterUserAgent; an empty
                // result is replaced by a single space, so an empty string is never set.
                String mUAString = this.settings.filterUserAgent(buildUserAgent());
                webView.setUserAgentString(TextUtils.isEmpty(mUAString) ? " " : mUAString);
                break;
        }

    }

    public final void onTabChanged(WebViewHost webView) {
        // Only the Wi-Fi-dependent image mode is refreshed on tab change, because it is the only
        // mode whose outcome depends on the current network.
        if (webView != null) {
            WebSettingsSetter ws = webView.getSettingsSetter();
            if (ws != null && this.settings.getNoImageModeIndex() == 2) {
                applyImageBlocking(ws);
            }

        }
    }

    private void applyImageBlocking(WebSettingsSetter webView) {
        // Mode 1 always blocks images, mode 2 blocks them unless Wi-Fi is connected, and any other
        // mode loads them. For example, mode 2 on mobile data sets flag to true, so automatic
        // image loading is turned off.
        boolean flag = false;
        int i = this.settings.getNoImageModeIndex();
        if (i == 1) {
            flag = true;
        } else if (i == 2 && !NetworkUtils.isWifiConnected(context)) {
            flag = true;
        }
        webView.setLoadsImagesAutomatically(!flag);
    }

    private void reapplyAll() {
        this.firstRun = false;
        synchronized (this.webViews) {
            Iterator iter = this.webViews.iterator();
            WebSettingsSetter webView = null;
            // Cleared references are removed during the same pass through the iterator, so the
            // list shrinks as views are collected.
            while (iter.hasNext()) {
                WeakReference reference = (WeakReference) iter.next();
                webView = (WebSettingsSetter) reference.get();
                if (webView == null) {
                    iter.remove();
                } else {
                    this.applyWebSettings(webView);
                }
            }

        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String s) {
        // Any key change reapplies everything, since the key argument is not inspected. InitTask
        // registers this listener on the AppSettings preferences, not on settings_2.
        this.reapplyAll();
    }

    private WebSettings.LayoutAlgorithm getLayoutAlgorithm() {
        WebSettings.LayoutAlgorithm algorithm = WebSettings.LayoutAlgorithm.NORMAL;
        // Reflow picks NARROW_COLUMNS, upgraded to TEXT_AUTOSIZING from API 19, the release that
        // added that constant; without reflow the layout is NORMAL.
        if (this.settings.getTextReflowEnabled()) {
            algorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
            if (Build.VERSION.SDK_INT >= 19) {
                try {
                    algorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING;
                } catch (Exception ignored) {
                }
            }
        } else {
            algorithm = WebSettings.LayoutAlgorithm.NORMAL;
        }

        return algorithm;
    }

    public final WebConfig getWebConfig() {
        // InitTask writes webConfig before setting ready inside the SettingStore.class monitor, so
        // after awaitInit returns this read sees the finished value.
        SettingStore.awaitInit();
        return this.webConfig;
    }

    final String getAppCachePath() {
        // Computed once and cached; getDir also creates the directory if it is missing.
        if (this.appCachePath == null) {
            this.appCachePath = this.context.getDir("appcache", Context.MODE_PRIVATE).getPath();
        }

        return this.appCachePath;
    }

    public final void resetSettings() {
        // Both preference files are cleared, then settings are reapplied explicitly and the window
        // controller is reset. apply() updates the in-memory values at once, so the reapply
        // already reads defaults.
        this.prefs.edit().clear().apply();
        this.settings.getPreferences().edit().clear().apply();
        reapplyAll();
        MainActivity.getInstance().windowController.reset();
    }

    public final boolean isScreenAlwaysLight() {
        return this.prefs.getBoolean("screen_always_light", false);
    }

    public final void setScreenAlwaysLight(boolean screenAlwaysLight) {
        this.prefs.edit().putBoolean("screen_always_light", screenAlwaysLight).apply();
    }

    public final int getReadMode() {
        return this.prefs.getInt("readmode", 0);
    }

    public final void setReadMode(int mode) {
        // Only a real change posts the event and persists the mode; the event carries the new mode
        // and is posted before the value is stored.
        if (mode != SettingStore.this.getReadMode()) {
            EventBus.getDefault().post(new CapacityHolder(mode));

            this.prefs.edit().putInt("readmode", mode).apply();
            // The info flag is stored the first time read mode 1 is chosen while the flag is still
            // 0.
            if (mode == 1 && prefs.getInt("readmode_infor", 0) == 0) {
                this.markReadModeInfoShown(1);
            }
        }
    }

    public final boolean isReadModeOn() {
        return this.getReadMode() != 0;
    }

    public final void markReadModeInfoShown(int type) {
        this.prefs.edit().putInt("readmode_infor", 1).apply();
    }

    public final boolean getRestorePageInfo() {
        return this.prefs.getBoolean("restore_page_infor", true);
    }

    public final void setRestorePageInfo(boolean restore) {
        this.prefs.edit().putBoolean("restore_page_infor", restore).apply();
    }

    public final int getBrightness() {
        return this.prefs.getInt("brightness", 16);
    }

    public final boolean isIncognitoMode() {
        return this.prefs.getBoolean("incognito_mode", false);
    }

    public final void setIncognitoMode(boolean incognitoMode) {
        this.prefs.edit().putBoolean("incognito_mode", incognitoMode).apply();
    }

    // 页面模式
    public final PageMode getPageModel() {
        // Stored by enum name with PAGE_NONE as the default; valueOf throws
        // IllegalArgumentException if the stored name is not a current constant.
        String pageModel = this.prefs.getString("page_model",
                PageMode.PAGE_NONE.name());
        return PageMode.valueOf(pageModel);
    }

    public final void setPageModel(PageMode pageModel) {
        this.prefs.edit().putString("page_model", pageModel.name()).apply();
    }

    // 横竖屏模式
    public final OrientationMode getRotateMode() {
        // Stored as the enum ordinal and mapped back by fromValue, so reordering the
        // OrientationMode constants would change what saved values mean.
        int mode = this.prefs.getInt("rotate_mode_int",
                OrientationMode.AS_SYSTEM.ordinal());
        return OrientationMode.fromValue(mode);
    }

    public final void setRotateMode(OrientationMode rotateMode) {
        this.prefs.edit().putInt("rotate_mode_int", rotateMode.ordinal()).apply();
    }

    private synchronized String buildUserAgent() {
        Locale locale = this.context.getResources().getConfiguration().locale;
        StringBuffer buffer = new StringBuffer();
        // Add version
        final String version = Build.VERSION.RELEASE;
        // A release string that does not start with a digit becomes 4.0.4, and an empty one
        // becomes 1.0.
        if (version.length() > 0) {
            if (Character.isDigit(version.charAt(0))) {
                buffer.append(version);
            } else {
                buffer.append("4.0.4");
            }
        } else {
            buffer.append("1.0");
        }

        buffer.append(";");

        if (Build.VERSION.SDK_INT < 19) {
            // Add language
            String language = locale.getLanguage();
            buffer.append(" ");
            if (language != null) {
                // Map obsolete language codes to their current forms
                if (language == null) {
                    language = null;
                } else if ("iw".equals(language)) {
                    language = "he";
                } else if ("in".equals(language)) {
                    language = "id";
                } else if ("ji".equals(language)) {
                    language = "yi";
                }
                buffer.append(language);

                // Add country
                final String country = locale.getCountry();
                if (country != null) {
                    buffer.append("-");
                    buffer.append(country.toLowerCase());
                }
            } else {
                buffer.append("en");
            }

            buffer.append(";");
        }

        // Add the model for release builds
        if ("REL".equals(Build.VERSION.CODENAME)) {
            final String model = Build.MODEL;
            if (model.length() > 0) {
                buffer.append(" ");
                buffer.append(model);
            }
        }
        // Add build ID
        final String id = Build.ID;
        if (id.length() > 0) {
            buffer.append(" Build/");
            buffer.append(id);
        }

        // Build and return the user agent string with the Webkit version
        // information
        final String baseUserAgent = Build.VERSION.SDK_INT < 19 ? "Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 %sSafari/534.30"
                : "Mozilla/5.0 (Linux; Android %s) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/33.0.0.0 %sSafari/537.36";
        final String mobile = "Mobile ";

        // The first placeholder receives the assembled segment and the second the Mobile token,
        // which carries its own trailing space.
        return String.format(baseUserAgent, buffer, mobile);
    }

    public final String getSearchEngine() {
        int index = this.settings.getSearchChoice();
        // The stored search choice indexes the set_search_engines array directly; an index outside
        // it throws ArrayIndexOutOfBoundsException.
        return this.context.getResources().getStringArray(R.array.set_search_engines)[index];
    }
}
