/*
 * Coordinates MainActivity's browser-level actions around its tab manager: opening URLs as new
 * tabs, context-menu commands, page info and SSL warning dialogs, fullscreen custom views,
 * sharing, file choosing and exiting. The constructor builds an ActivityHelper, installs it as the
 * activity's tab manager and wraps it in a DeskMemoryMonitor, which trims inactive tabs on memory
 * callbacks. New tabs are capped by isWindowLimitReached against DeskMemoryMonitor.getMaxDesks.
 * Most methods reach tabs through activity.getTabManager(), so they need the constructor to have
 * run and release() not to have nulled activity yet. The static pendingUrls set, shared with
 * RemoveUrlRunnable, keeps openRtsp from relaunching a URL within one second.
 */
package com.proj.sun.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.TextView;
import android.widget.Toast;

import com.permission.request.PermissionManager;
import com.proj.web.tab.ContextMenuData;
import com.proj.webview.CertificateListener;
import com.proj.webview.WebViewHost;
import com.proj.sun.activity.setting.AppSettings;
import com.proj.sun.app.SunApp;
import com.proj.sun.ui.ActivityHelper;
import com.proj.sun.ui.DeskMemoryMonitor;
import com.proj.sun.ui.FileChooser;
import com.proj.sun.ui.OpenSource;
import com.proj.sun.ui.PictureShareHandler;
import com.proj.sun.ui.Tab;
import com.proj.sun.ui.WallpaperSetter;
import com.proj.sun.utils.ShortcutFactory;
import com.proj.sun.view.CustomViewHelper;
import com.proj.sun.view.cusdlg.CustomAlertDialog;
import com.proj.sun.view.fullscreen.FullscreenPrefs;
import com.proj.sun.view.menu.MenuEntry;
import com.proj.sun.view.toolbar.CertificateDialogHelper;
import com.rlk.phoenix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class ActivityController {
    /**
     * Shared by every controller: openRtsp adds to it and RemoveUrlRunnable removes from it; as a
     * Vector, its add, remove and contains calls are synchronized.
     */
    static Vector<String> pendingUrls = new Vector();
    AppSettings downloadSetting;
    private ActivityHelper helper;
    MainActivity activity;
    private CustomViewHelper customView = null;
    FileChooser fileChooser;
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet, so the first press
     * always toasts.
     */
    private long lastBackPressTime = 0;
    private DeskMemoryMonitor windowLimiter;
    SharedPreferences prefs;
    /**
     * Replaced on each showPageInfo call; the page info dialog's certificate button hands the
     * latest one to the web view.
     */
    CertificateListener pageInfoDialog;

    public ActivityController(MainActivity activity, Bundle savedState) {
        this.activity = activity;
        // The private preferences file "main" holds the end_app_prompt flag that onBackAtRoot
        // reads and reset removes.
        this.prefs = this.activity.getSharedPreferences("main", Context.MODE_PRIVATE);
        Intent intent = this.activity.getIntent();
        if (intent != null) {
            intent.getData();
        }
        this.helper = new ActivityHelper(this.activity);
        this.activity.setTabManager(this.helper);
        // The limiter wraps the same helper the activity now returns from getTabManager, so its
        // trims act on the live tabs.
        this.windowLimiter = new DeskMemoryMonitor(DeskMemoryMonitor.getMaxDesks(this.activity), DeskMemoryMonitor.newTabController(this.helper));
        SunApp.getAppComponent().inject(this);
    }

    public final void onLowMemory() {
        if (this.windowLimiter != null) {
            this.windowLimiter.trimInactiveTabs();
        }
    }

    public final void onTrimMemory(int level) {
        if (this.windowLimiter == null) {
            return;
        }
        // TRIM_MEMORY_BACKGROUND and every more severe level trim inactive tabs, and lower levels
        // do nothing.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            this.windowLimiter.trimInactiveTabs();
        }
    }

    /**
     * Tears down in order: limiter, then tabs, then any pending file chooser, which is given
     * result code 0 and no data before being dropped. Afterwards activity is null, so the other
     * methods must not be called.
     */
    public final void release() {
        if (this.windowLimiter != null) {
            this.windowLimiter.release();
        }
        if (this.helper != null) {
            this.helper.destroy();
        }
        if (this.fileChooser != null && !this.fileChooser.isFinished()) {
            this.fileChooser.handleResult(0, null);
            this.fileChooser = null;
        }
        this.helper = null;
        this.activity = null;
    }

    /**
     * Only request code 400 is routed, and only to a pending file chooser; other codes and a
     * missing chooser are ignored.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 400:
                if (this.fileChooser != null) {
                    this.fileChooser.handleResult(resultCode, data);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Clears the fullscreen orientation flags only when full orientation is set, then destroys
     * every tab before finishing the activity.
     */
    public final void exitApp() {
        if (FullscreenPrefs.getInstance(SunApp.getContext()).isFullOrient()) {
            FullscreenPrefs.getInstance(null).clearFlags(false);
        }
        this.activity.getTabManager().destroyAll();
        this.activity.finish();
    }

    /**
     * Removing the key rather than writing false makes onBackAtRoot fall back to its default of
     * true, so the exit dialog shows again.
     */
    public final void reset() {
        this.prefs.edit().remove("end_app_prompt").apply();
    }

    public final void onBackAtRoot() {
        // An unset key reads as true, so the exit dialog is the default path and the double-press
        // toast is used only after the flag is stored as false.
        if (this.prefs.getBoolean("end_app_prompt", true)) {
            List<String> entries = new ArrayList();
            final List<SettingAction> actions = new ArrayList();
            // Entries and actions are added in pairs, so dialog item i always maps to
            // actions.get(i); MultiChoiceListener and ExitConfirmListener rely on that.
            entries.add(this.activity.getString(R.string.clear_history_title));
            actions.add(new ClearDataOnExitAction(this, false));
            entries.add(this.activity.getString(R.string.no_remind));
            actions.add(new EndAppPromptAction(this, false));
            // Initial checkbox states are copied from each action's enabled field, and later
            // toggles are written back by MultiChoiceListener.
            boolean[] checks = new boolean[entries.size()];
            for (int i = 0; i < checks.length; i++) {
                checks[i] = actions.get(i).enabled;
            }
            AlertDialog.Builder builder = CustomAlertDialog.createBuilder(this.activity);
            builder.setTitle(R.string.exit_popup_dialog_title);
            builder.setMultiChoiceItems((CharSequence[]) entries.toArray(new String[0]), checks, new MultiChoiceListener(this, actions));
            builder.setPositiveButton(R.string.setting_confirm, new ExitConfirmListener(this, actions));
            builder.setNegativeButton(R.string.setting_cancel, null);
            builder.show();
            return;
        }
        // A second back press within three seconds exits
        long currTime = System.currentTimeMillis();
        // For example, presses at 10000 ms and 12500 ms exit (2500 < 3000), while a second press
        // at 13500 ms shows the toast again and restarts the window.
        if (currTime - this.lastBackPressTime < 3000) {
            exitApp();
            return;
        }
        Toast.makeText(this.activity, R.string.once_more_to_exit, Toast.LENGTH_SHORT).show();
        this.lastBackPressTime = currTime;
    }

    /**
     * Tab creation runs on the activity's taskExecutor and is tagged FROM_TOOLBAR; at the tab
     * limit, only the limit toast appears.
     */
    public final void openNewTab() {
        if (!isWindowLimitReached()) {
            OpenSource source = OpenSource.FROM_TOOLBAR;
            this.activity.taskExecutor.execute(new OpenNewTabRunnable(this, source));
        }
    }

    /**
     * Dispatches a context menu choice using the data saved in activity.contextMenuInfo; the
     * returned value stays false on every path, handled or not.
     */
    public final boolean onMenuItemClick(MenuEntry item) {
        boolean canhandx = false;
        ContextMenuData ccmi = this.activity.contextMenuInfo;
        switch (item.getItemId()) {
            case R.id.curpage_add_to_desktop_context_menu_id:
                String url = ccmi.url;
                MainActivity mainActivity = this.activity;
                String title = mainActivity.getTabManager().getCurrentTab().getTitle();
                // The shortcut uses the fixed desktop pattern drawable for both icon arguments,
                // not the page favicon.
                Bitmap tempfav = ((BitmapDrawable) mainActivity.getResources().getDrawable(R.drawable.browser_desktop_pattern)).getBitmap();
                mainActivity.sendBroadcast(ShortcutFactory.createShortcut(mainActivity, url, title, tempfav, tempfav));
                break;
            case R.id.curpage_copylink_context_menu_id:
                String currentUrl = ccmi.url;
                ((ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(currentUrl, currentUrl));
                Toast.makeText(this.activity, R.string.copylink, Toast.LENGTH_SHORT).show();
                break;
            case R.id.free_copy_context_menu_id:
                ((ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(ccmi.title);
                Toast.makeText(this.activity, R.string.copylinktitle, Toast.LENGTH_SHORT).show();
                break;
            // Plain open entries use FROM_LINK and the new-tab entries FROM_LONGPRESS; both go
            // through openUrl, which inserts after the current tab.
            case R.id.open_image_context_menu_id:
                openUrl(ccmi.url, OpenSource.FROM_LINK);
                break;
            case R.id.open_image_in_new_tab_context_menu_id:
                openUrlInBackground(ccmi.url);
                break;
            case R.id.open_image_share_context_menu_id:
                new PictureShareHandler(this.activity, ccmi.imageUrl).shareImage();
                break;
            case R.id.open_in_new_tab_context_menu_id:
                openUrlInBackground(ccmi.url);
                break;
            case R.id.open_in_new_top_tab_context_menu_id:
                openUrl(ccmi.url, OpenSource.FROM_LINK);
                break;
            case R.id.page_info_id:
                showPageInfo(this.activity.getTabManager().getCurrentTab());
                break;
            // Both save entries pass only the URL, with the three trailing arguments null.
            case R.id.save_image_context_menu_id:
                DownloadPermissionHelper.requestDownloadPermission(this.activity, this.downloadSetting, ccmi.imageUrl, null, null, null);
                break;
            case R.id.save_link_address_context_menu_id:
                DownloadPermissionHelper.requestDownloadPermission(this.activity, this.downloadSetting, ccmi.url, null, null, null);
                break;
            case R.id.set_wallpaper_menu_id:
                new WallpaperSetter(this.activity, ccmi.imageUrl).setWallpaper();
                break;
            case R.id.share_link_address_context_menu_id:
                String orginUrl = this.activity.getString(R.string.share_link);
                String fromBrowser = this.activity.getString(R.string.from_browser) + this.activity.getString(R.string.app_name);
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                // The shared text is share_link + title + " , " + from_browser + app_name + a
                // space + URL.
                shareIntent.putExtra("android.intent.extra.TEXT", "" + orginUrl + ccmi.title + " , " + fromBrowser + " " + ccmi.url);
                String chooserTitle = this.activity.getResources().getString(R.string.share_link_chooser_title);
                this.activity.startActivity(Intent.createChooser(shareIntent, chooserTitle));
                break;
        }
        return canhandx;
    }

    /**
     * Builds the page info dialog; the OK and cancel listeners add nothing beyond the dialog's own
     * dismissal.
     */
    public final void showPageInfo(Tab tab) {
        this.pageInfoDialog = new CertificateDialogHelper(this.activity, this, tab);
        View pageInfoView = LayoutInflater.from(this.activity).inflate(R.layout.page_info_dlg, null);
        final WebViewHost webView = tab.getWebView();
        String originalUrl = tab.getUrl();
        String title = tab.getTitle();
        // A null URL or title is shown as empty text.
        if (originalUrl == null) {
            originalUrl = "";
        }
        if (title == null) {
            title = "";
        }
        ((TextView) pageInfoView.findViewById(R.id.address)).setText(originalUrl);
        ((TextView) pageInfoView.findViewById(R.id.title)).setText(title);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setTitle(R.string.page_info).setIcon(android.R.drawable.ic_dialog_info).setView(pageInfoView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
            }
        });
        // The certificate button is added only when a web view exists and getSecurityLevel() is
        // non-zero.
        if (!(webView == null || webView.getSecurityLevel() == 0)) {
            builder.setNeutralButton(R.string.view_certificate, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // The view certificate button only registers pageInfoDialog as the web view's
                    // certificate listener; showing the certificate is left to that listener.
                    webView.setCertificateListener(ActivityController.this.pageInfoDialog);
                }
            });
        }
        builder.show();
    }

    /**
     * Continue proceeds the handler, view certificate hands over to SslProceedClickListener with
     * the same helper, error, view and handler, and go back cancels the handler, stops loading and
     * steps back in history.
     */
    public final void showSslWarning(Tab tab, final WebViewHost view, final SslErrorHandler handler, final SslError error) {
        final CertificateDialogHelper helper = new CertificateDialogHelper(this.activity, this, tab);
        CustomAlertDialog.createBuilder(this.activity).setTitle(R.string.security_warning).setMessage(R.string.ssl_warnings_header).setPositiveButton(R.string.ssl_continue, new SslContinueListener(this, handler)).setNeutralButton(R.string.view_certificate, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                new SslProceedClickListener(ActivityController.this, helper, error, view, handler).onClick(dialog, which);
            }
        }).setNegativeButton(R.string.ssl_go_back, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                handler.cancel();
                view.stopLoading();
                view.goBack();
            }
        }).show();
    }

    /**
     * The CustomViewHelper is created on first use and reused for later fullscreen requests.
     */
    public final void showCustomView(WebViewHost view, View customView, WebChromeClient.CustomViewCallback callback) {
        if (this.customView == null) {
            this.customView = new CustomViewHelper(this.activity);
        }
        this.customView.enterFullscreen(view, customView, callback);
    }

    final boolean isCustomViewShowing() {
        return this.customView != null ? this.customView.isFullscreen() : false;
    }

    // Back and the menu key first leave a fullscreen custom view.
    public final boolean dismissPopups() {
        return isCustomViewShowing() && hideCustomView();
    }

    /**
     * Reports a key as consumed while a custom view is fullscreen, without acting on the key
     * itself.
     */
    public final boolean consumeKey() {
        return isCustomViewShowing();
    }

    /**
     * Does nothing when there is no current tab or it has no history to go back to.
     */
    public final void goBack() {
        Tab current = this.activity.getTabManager().getCurrentTab();
        if (current != null && current.canGoBack()) {
            current.goBack();
        }
    }

    /**
     * Any exception thrown by exitFullscreen is swallowed and reported as false, the same as
     * having no custom view.
     */
    public final boolean hideCustomView() {
        if (this.customView != null) {
            try {
                return this.customView.exitFullscreen();
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Stops only a tab that is still loading; with no current tab nothing happens.
     */
    public final void stopCurrentTab() {
        Tab current = this.activity.getTabManager().getCurrentTab();
        if (current != null && current.isLoading()) {
            current.stopLoading();
        }
    }

    /**
     * Inserts the new tab right after the current one, with the current tab's parent id; with the
     * current tab at index 2, the new tab goes to index 3. Returns false at the tab limit or when
     * there is no activity, tab manager or current tab.
     */
    public final boolean openUrl(String url, OpenSource source) {
        if (isWindowLimitReached() || this.activity == null) {
            return false;
        }
        if (this.activity.getTabManager() == null || this.activity.getTabManager().getCurrentTab() == null) {
            return false;
        }
        ActivityHelper controller = this.activity.getTabManager();
        controller.addTab(url, source, controller.getCurrentIndex() + 1, this.activity.getTabManager().getCurrentTab().getParentId());
        return true;
    }

    /**
     * Shares openUrl's insertion point and limit check; only the source tag differs.
     */
    public final void openUrlInBackground(String url) {
        openUrl(url, OpenSource.FROM_LONGPRESS);
    }

    /**
     * Shares the current page as text (URL followed by share_content_start, app name and
     * share_content_end), with the URL in a url extra and a scaled screenshot in share_screenshot
     * when capture succeeds; a missing share target is ignored silently.
     */
    public final void shareCurrentPage() {
        WebViewHost webView = this.activity.getTabManager().getCurrentWebView();
        if (webView != null) {
            Bitmap bitmap = captureScaledBitmap((View) webView, 400, true);
            String url = webView.getUrl();
            String title = webView.getTitle();
            Resources res = this.activity.getResources();
            String text = res.getString(R.string.share_content_start) + res.getString(R.string.app_name) + res.getString(R.string.share_content_end);
            Intent send = new Intent("android.intent.action.SEND");
            send.setType("text/plain");
            send.putExtra("android.intent.extra.SUBJECT", title);
            send.putExtra("android.intent.extra.TEXT", url + text);
            send.putExtra("url", url);
            if (bitmap != null) {
                send.putExtra("share_screenshot", bitmap);
            }
            try {
                this.activity.startActivity(Intent.createChooser(send, this.activity.getString(R.string.share_link_chooser_title)));
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    // Scales the view down so that its longer side is 400 pixels, as an RGB_565 bitmap
    private static Bitmap captureScaledBitmap(View view, int size, boolean useCache) {
        // Remembers whether the drawing cache was on, so the view's cache state is restored at the
        // end.
        boolean oldState = view.isDrawingCacheEnabled();
        if (!oldState) {
            view.setDrawingCacheEnabled(true);
        }
        Bitmap bitmap = view.getDrawingCache();
        Bitmap screenshot = null;
        if (bitmap != null) {
            try {
                double height = (double) bitmap.getHeight();
                double width = (double) bitmap.getWidth();
                // For a 1080 x 1920 cache, the scale is 400 / 1920, giving a 225 x 400 bitmap.
                double scale = 400.0 / Math.max(width, height);
                screenshot = Bitmap.createScaledBitmap(bitmap, (int) Math.round(width * scale), (int) Math.round(height * scale), true);
                // A converted copy replaces the scaled bitmap, which is recycled at once to free
                // its memory.
                if (screenshot.getConfig() != android.graphics.Bitmap.Config.RGB_565) {
                    Bitmap rgb565 = screenshot.copy(android.graphics.Bitmap.Config.RGB_565, false);
                    screenshot.recycle();
                    screenshot = rgb565;
                }
            } catch (OutOfMemoryError e) {
                // Running out of memory while scaling or converting yields null instead of a
                // crash.
                screenshot = null;
            }
        } else if (view.getMeasuredHeight() > 0 && view.getMeasuredWidth() > 0) {
            double originalW = (double) view.getMeasuredWidth();
            double originalH = (double) view.getMeasuredHeight();
            double ratio = 400.0 / Math.max(originalW, originalH);
            final int w = (int) Math.round(originalW * ratio);
            final int h = (int) Math.round(ratio * originalH);
            try {
                final Bitmap bitmap2 = Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.RGB_565);
                try {
                    Canvas canvas = new Canvas(bitmap2);
                    canvas.scale((float) (((double) w) / originalW), (float) (((double) h) / originalH));
                    view.draw(canvas);
                    screenshot = bitmap2;
                } catch (OutOfMemoryError e) {
                    screenshot = bitmap2;
                }
            } catch (OutOfMemoryError e2) {
            }
        }
        if (!oldState) {
            view.setDrawingCacheEnabled(false);
        }
        return screenshot;
    }

    /**
     * The camera permission is requested first; FileChooserPermissionCallback receives the outcome
     * along with the web view's callback.
     */
    public final void requestFileChooser(ValueCallback<Uri[]> callback) {
        PermissionManager.getInstance().requestPermissions(this.activity, new String[]{"android.permission.CAMERA"}, new FileChooserPermissionCallback(this, callback));
    }

    /**
     * The limit is reached once the tab count equals or exceeds getMaxDesks; with a maximum of 8
     * and 8 open tabs, no tab opens and the toast shows, moved up by a vertical margin of 0.3.
     */
    private boolean isWindowLimitReached() {
        boolean limit = DeskMemoryMonitor.getMaxDesks(this.activity) <= this.activity.getTabManager().getCount();
        if (limit) {
            Toast toast = Toast.makeText(this.activity, R.string.max_window_limit, Toast.LENGTH_SHORT);
            toast.setMargin(0.0f, 0.3f);
            toast.show();
        }
        return limit;
    }

    /**
     * Launches rtsp URLs (scheme matched case-insensitively) through another activity. Returns
     * true when the URL is rtsp and was launched or is still pending from the last second, and
     * false for null arguments, other schemes, or any exception from parsing or launching.
     */
    public static boolean openRtsp(Activity activity, String url) {
        boolean result = true;
        if (url != null && activity != null) {
            if (Uri.parse(url).getScheme() != null && Uri.parse(url).getScheme().equalsIgnoreCase("rtsp")) {
                try {
                    // A repeat within the one-second window skips the launch but still returns
                    // true.
                    if (!pendingUrls.contains(url)) {
                        // The BROWSABLE category and the cleared component and selector keep the
                        // parsed intent from naming an explicit target.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // A negative request code asks for no result back.
                        activity.startActivityIfNeeded(intent, -1);
                        // The URL is recorded only after the launch call returns, so a launch that
                        // throws leaves it unblocked.
                        pendingUrls.add(url);
                        // The URL is blocked from being launched again for one second
                        new Handler().postDelayed(new RemoveUrlRunnable(url), 1000);
                    }
                    return result;
                } catch (Exception e) {
                }
            }
            result = false;
        } else {
            result = false;
        }
        return result;
    }
}
