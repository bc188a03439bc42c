/*
 * Receives page-lifecycle and chrome callbacks for one Tab and turns them into changes to that
 * tab's shared fields (currentView, loadedUrl, lastUrl, navigating, pageReady, jsInjected, favicon
 * state), into controller calls, or into dialogs. onPageStarted resets the per-page flags that
 * later callbacks read. onPageFinished injects the tab's script once per page and records history.
 * The navigating flag, set by onRequestFocus and cleared by onPageStarted, makes
 * onPageCommitVisible and onProgressChanged skip their normal work. The auth and geolocation
 * dialogs send their answers back through the small listener classes in this package.
 */
package com.proj.sun.ui;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.permission.request.PermissionManager;
import com.proj.browser.client.TabWebViewClient;
import com.proj.a.errorpage.ErrorView;
import com.proj.webview.LoadMode;
import com.proj.webview.WebViewHost;
import com.proj.webview.WebViewReadyListener;
import com.proj.sun.activity.ActivityController;
import com.proj.sun.model.Toggle;
import com.proj.sun.tabs.BrowserSession;
import com.proj.sun.view.hmpage.my.homecellview.DensityUtils;
import com.proj.sun.utils.UrlUtils;
import com.proj.sun.view.cusdlg.CustomAlertDialog;
import com.rlk.phoenix.R;
import com.skin.manager.SkinManager;

import org.greenrobot.eventbus.EventBus;

final class TabChromeClient extends TabWebViewClient {
    final Tab tab;
    /**
     * A url it matches is not loaded normally; see shouldOverrideUrlLoading.
     */
    final UrlFilter urlFilter;
    /**
     * Only fine location is requested before a page's geolocation prompt is shown.
     */
    private final String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION"};

    TabChromeClient(Tab tab, UrlFilter urlFilter) {
        this.tab = tab;
        this.urlFilter = urlFilter;
    }

    @Override
    public final boolean onCreateWindow(boolean isDialog, boolean isUserGesture, WebViewReadyListener listener) {
        // A new window gets a fresh web view as the tab's next page; returning true reports the
        // window as handled.
        listener.onWebViewReady(tab.openWindow());
        return true;
    }

    @Override
    public final void onPageStarted(WebViewHost view, String url) {
        tab.startPage(view, url);
        tab.currentView = view;
        tab.currentUrl = url;
        // Cleared so that onPageFinished injects the tab script again for this new page.
        tab.jsInjected = false;
        tab.settingStore.onTabChanged(view);
        if (BrowserSession.getInstance() != null) BrowserSession.getInstance().resetState(view);
        tab.setTitle(null);
        tab.loadedUrl = url;
        // Sets the main web view's base url only while that view reports no original url.
        if (tab.mainWebView.getOriginalUrl() == null) tab.mainWebView.loadBaseUrl(url);
        tab.pageReady = true;
        // Clears the reload mark set by onPageHistoryChanged, together with the error and
        // navigating states set by onRequestFocus.
        tab.needsReload = false;
        tab.errorShown = false;
        tab.navigating = false;
        // The homepage check runs here only once the tab's UI is ready; onPageFinished and
        // onReceivedIcon repeat it without that condition.
        if (tab.isUiReady()) checkHomepage();
        tab.setLoadPhase(8);
    }

    @Override
    public final void onRequestFocus(WebViewHost view) {
        // Only the active tab reacts. It enters the navigating state, which lasts until the next
        // onPageStarted clears it.
        if (tab.isActive()) {
            tab.navigating = true;
            tab.errorShown = true;
            tab.pageReady = false;
            tab.update(view);
            tab.needsUrlUpdate = true;
            tab.isUiReady();
            // Uses a different phase value from the 8 set in onPageStarted, so the two paths can
            // be told apart.
            tab.setLoadPhase(9);
            if (BrowserSession.getInstance() != null) BrowserSession.getInstance().setHidden(false);
        }
    }

    @Override
    public final void onPageCommitVisible(WebViewHost view, String url) {
        // Calls for javascript:history. urls are ignored; a null url still goes through.
        if (url == null || !url.startsWith("javascript:history.")) {
            tab.updateIcon();
            // While navigating, the page is not handled. Its url is stored as loadedUrl and
            // recorded against the previous lastUrl, with true as the flag, where onPageFinished
            // passes false.
            if (!tab.navigating) tab.handleLoad(view, url);
            else {
                tab.loadedUrl = url;
                tab.recordHistory(tab.loadedUrl, tab.lastUrl, true);
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebViewHost view, String url) {
        // Starts as handled: error views, urls opened as rtsp by the controller, filtered urls,
        // external schemes and javascript:history. urls all return true.
        boolean handled = true;
        if ((view instanceof ErrorView)) tab.dismissDialogs();
        else if (!ActivityController.openRtsp(tab.activity, url)) {
            // A filtered url is not loaded. If the main view reports it cannot move 0 steps, the
            // home-page load is queued again; removing it first keeps only one copy pending.
            if ((tab.webViewFactory != null) && (tab.mainWebView != null) && (this.urlFilter.isFiltered(url))) {
                if ((!tab.mainWebView.canGoBackOrForward(0)) && (tab.webViewFactory != null) && (tab.loadHomeRunnable != null)) {
                    tab.uiHandler.removeCallbacks(tab.loadHomeRunnable);
                    tab.uiHandler.post(tab.loadHomeRunnable);
                }
            } else if ((!tab.isExternalScheme(url)) && ((url == null) || (!url.startsWith("javascript:history."))))
                handled = (!UrlUtils.pattern.matcher(url).matches()) ? false : tab.handleUrlOverride(view, url, false);
        }
        return handled;
    }

    @Override
    public final void onCloseWindow() {
        // Closing a window shows the toolbar again.
        tab.setToolbarVisible(true);
    }

    @Override
    public final void onPageHistoryChanged(WebViewHost view, String url) {
        if (BrowserSession.getInstance() != null) BrowserSession.getInstance().setHidden(false);
        // Reloads the given url in the view only when it names the same page as the current url.
        // With a null or empty current url, or a null new url, the comparison is skipped and the
        // reload always happens.
        String old = tab.getCurrentUrl();
        String newUrl = url;
        if ((old != null) && (newUrl != null) && (!old.equals(""))) {
            newUrl.equals(old);
            Uri oldUri = Uri.parse(old);
            Uri neUri = Uri.parse(newUrl);
            if ((oldUri.getScheme() != null) && (neUri.getScheme() != null) && (!oldUri.getScheme().equals(neUri.getScheme()))) return;
            if ((oldUri.getHost() != null) && (neUri.getHost() != null) && (!oldUri.getHost().equals(neUri.getHost())))
                return;
            String oldPath = (oldUri.getPath() == null) || (oldUri.getPath().equals("")) ? "/" : oldUri.getPath();
            String newPath = (neUri.getPath() == null) || (neUri.getPath().equals("")) ? "/" : neUri.getPath();
            if (!oldPath.equals(newPath)) return;
        }
        // Marks the tab as reloading; onPageStarted clears this mark again.
        tab.needsReload = true;
        view.clearView();
        tab.load(view, newUrl);
    }

    @Override
    public final void onReceivedSslError(WebViewHost view, SslErrorHandler handler, SslError error) {
        // The view is put into error mode before the controller gets the handler and error to show
        // its warning.
        view.setLoadMode(LoadMode.ERROR, null);
        ActivityController controller = tab.getController();
        controller.showSslWarning(tab, view, handler, error);
    }

    @Override
    public final void onShowCustomView(WebViewHost view, View customView, WebChromeClient.CustomViewCallback callback) {
        ActivityController controller = tab.getController();
        // Without a controller the custom view is not shown and no Toggle event is posted;
        // Toggle(true) and Toggle(false) surround the time a custom view is on screen.
        if (controller != null) {
            EventBus.getDefault().post(new Toggle(true));
            controller.showCustomView(view, customView, callback);
        }
    }

    @Override
    public final void onHideCustomView() {
        ActivityController controller = tab.getController();
        if (controller != null) {
            EventBus.getDefault().post(new Toggle(false));
            controller.hideCustomView();
        }
    }

    @Override
    public final void onReceivedHttpAuthRequest(HttpAuthHandler handler) {
        // Builds a two-field sign-in dialog. The sign-in button proceeds with the entered values,
        // and cancel cancels the request. Because the dialog is cancelable, dismissing it with
        // back calls neither listener.
        AlertDialog.Builder builder = CustomAlertDialog.createBuilder(tab.activity);
        EditText usernameText = new EditText(tab.activity);
        EditText passwordText = new EditText(tab.activity);
        LinearLayout layout = new LinearLayout(tab.activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // 5 dp above and below each field, converted to pixels for the screen density.
        int margin = DensityUtils.dpToPx(5);
        layoutParams.setMargins(0, margin, 0, margin);
        layout.addView(usernameText, layoutParams);
        layout.addView(passwordText, layoutParams);
        usernameText.setHint(tab.activity.getString(R.string.hint_username));
        usernameText.setSingleLine();
        usernameText.setBackgroundDrawable(SkinManager.getInstance().getSkinResources().getDrawable("skin_common_edit_bg"));
        usernameText.setTextColor(SkinManager.getInstance().getSkinResources().getColor("skin_alert_ls_text"));
        usernameText.setTextSize(14.0F);
        passwordText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordText.setSingleLine();
        // The transformation method hides the characters typed into the password field.
        passwordText.setTransformationMethod(new PasswordTransformationMethod());
        passwordText.setHint(R.string.hint_password);
        passwordText.setBackgroundDrawable(SkinManager.getInstance().getSkinResources().getDrawable("skin_common_edit_bg"));
        passwordText.setTextColor(SkinManager.getInstance().getSkinResources().getColor("skin_alert_ls_text"));
        passwordText.setTextSize(14.0F);
        builder.setTitle(R.string.title_sign_in);
        builder.setView(layout);
        builder.setCancelable(true).setPositiveButton(R.string.title_sign_in, new LoginClickListener(this, usernameText, passwordText, handler)).setNegativeButton(R.string.action_cancel, new CancelAuthListener(this, handler));
        builder.show();
    }

    @Override
    public final void onPageFinished(WebViewHost view, String url) {
        // loadedUrl and lastUrl are saved and restored around update(view), so that call leaves
        // them unchanged here.
        String loadedUrl = tab.loadedUrl;
        String lastUrl = tab.lastUrl;
        tab.update(view);
        tab.loadedUrl = loadedUrl;
        tab.lastUrl = lastUrl;
        String script = tab.scriptProvider.getScript(false);
        // The script is injected once per page; onPageStarted clears jsInjected again.
        if (!tab.jsInjected) {
            if (view != null) {
                tab.currentView = view;
                if (view.getUrl() != null) tab.currentUrl = view.getUrl();
            }
            tab.jsInjected = true;
            view.loadUrl("javascript:" + script);
        }
        boolean needsUpdate = tab.needsUrlUpdate;
        // needsUrlUpdate stays true once set, and also turns true when the finished url differs
        // from lastUrl. For example, lastUrl a.com with url b.com gives true.
        needsUpdate |= !TextUtils.equals(tab.lastUrl, url);
        tab.needsUrlUpdate = needsUpdate;
        // A null or empty url leaves lastUrl, the pending url and history unchanged.
        if ((url != null) && (url.length() > 0)) {
            tab.lastUrl = url;
            tab.setPendingUrl(true, url);
            tab.recordHistory(tab.loadedUrl, url, false);
        }
        checkHomepage();
    }

    @Override
    public final void onReceivedIcon(WebViewHost view, Bitmap icon) {
        Log.i("", "onReceivedIcon:" + view.getUrl());
        tab.update(view);
        // Takes only a new icon: a non-null icon when there is no current favicon, or one that
        // Bitmap.sameAs finds different. A null icon is still cached for loadedUrl, but it changes
        // nothing else.
        if ((tab.currentFavicon == null) || (icon == null) || (!icon.sameAs(tab.currentFavicon))) {
            tab.cacheFavicon(tab.loadedUrl, icon);
            if ((tab.currentFavicon == null) && (icon != null)) {
                tab.currentFavicon = icon;
                tab.setFavicon(null);
                tab.updateIcon();
                checkHomepage();
            } else if ((tab.currentFavicon != null) && (icon != null) && (!icon.sameAs(tab.currentFavicon))) {
                tab.currentFavicon = icon;
                tab.setFavicon(null);
                tab.updateIcon();
                checkHomepage();
            }
        }
    }

    @Override
    public final void onContentChanged() {
        tab.appContext.getContentResolver();
    }

    // Updates the tab's homepage state when the loaded url is the homepage url (with or without a trailing slash).
    private void checkHomepage() {
        if (tab.loadedUrl != null && tab.homepageUrl != null && (tab.loadedUrl.equalsIgnoreCase(tab.homepageUrl) || tab.loadedUrl.equalsIgnoreCase(tab.homepageUrl + "/"))) {
            tab.updateHomepageState(false);
        }
    }

    @Override
    public final void onProgressChanged(WebViewHost view, int progress) {
        // Progress is ignored while the tab is navigating.
        if (!tab.navigating) {
            tab.setProgress(view, progress);
            tab.refreshNavigation();
        }
    }

    @Override
    public final boolean onShowFileChooser(ValueCallback<Uri[]> callback) {
        ActivityController controller = tab.getController();
        boolean handled;
        // Without a controller, false reports that no chooser was shown, and the callback is not
        // kept.
        if (controller == null) handled = false;
        else {
            controller.requestFileChooser(callback);
            handled = true;
        }
        return handled;
    }

    /**
     * For example, a quota of 5 MB with an estimate of 8 MB grants 8 MB; totalQuota is not used.
     */
    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // The database gets the size it asks for.
        quotaUpdater.updateQuota(Math.max(quota, estimatedDatabaseSize));
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The app permission is requested first; LocationPermissionRequest then either shows the
        // page-level dialog or refuses the origin.
        PermissionManager.getInstance().requestPermissions(tab.activity, locationPermissions, new LocationPermissionRequest(this, origin, callback));
    }

    @Override
    public final void onReceivedTitle(WebViewHost view, String title) {
        tab.setTitle(title);
    }

    /**
     * The error page is laid over the failed page until a reload gets far enough.
     */
    @Override
    public final void onReceivedError(WebViewHost view, String url) {
        // The failure flag is set before the tab's pages handle the error.
        tab.loadFailed = true;
        tab.pages.onLoadError(view, url);
    }
}
