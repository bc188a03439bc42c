/*
 * Implements the pop-up menu actions for MainActivity. The constructor creates a PopMenu,
 * registers itself as its callback, adds it full-size over the activity's content frame and asks
 * the app component to inject the AppSettings field. release undoes the attachment and drops both
 * the activity and menu references. Actions read and write the SettingStore and FullscreenPrefs
 * singletons and refresh the menu's item states after a change. Only some actions check activity
 * for null, so the others must run before release.
 */
package com.proj.sun.view.popmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.skin.manager.SkinManager;
import com.proj.a.errorpage.ErrorView;
import com.proj.sun.ActiveTabHolder;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.activity.setting.AppSettings;
import com.proj.sun.activity.setting.OrientationMode;
import com.proj.sun.activity.setting.SettingActivity;
import com.proj.sun.activity.setting.SettingStore;
import com.proj.sun.app.SunApp;
import com.proj.sun.bkhis.activity.AddQuickActivity;
import com.proj.sun.event.NightManager;
import com.proj.sun.ui.OrientationLocker;
import com.proj.sun.ui.Tab;
import com.proj.sun.view.cusdlg.CustomAlertDialog;
import com.proj.sun.view.fullscreen.FullscreenPrefs;
import com.rlk.phoenix.R;

public final class ToolBoxCallbackImpl implements ToolBoxCallback {
    /**
     * Null after release. It is also null if the constructor received null, in which case no menu
     * is built and nothing is injected.
     */
    MainActivity activity = null;
    PopMenu menuView = null;
    public AppSettings setting;
    /**
     * Static, so one wake lock is shared by every instance and outlives release.
     */
    private static PowerManager.WakeLock wakeLock = null;

    public ToolBoxCallbackImpl(MainActivity activity) {
        this.activity = activity;
        if (null != this.activity) {
            this.menuView = new PopMenu(this.activity);
            this.menuView.setCallback(this);
            this.attachMenuView(true);
            SunApp.getAppComponent().inject(this);
        }

    }

    /**
     * Creates the wake lock on the first call, from whichever activity is passed, then acquires or
     * releases it. It is not reference counted, so any number of acquires needs only one release.
     * Release is attempted only while the lock is held.
     */
    public static void keepScreenOn(Activity mActivity, boolean on) {
        PowerManager pm = (PowerManager)mActivity.getSystemService(Context.POWER_SERVICE);
        if (wakeLock == null) {
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "for debug purpose tag");
            wakeLock.setReferenceCounted(false);
        }

        if(on) {
            wakeLock.acquire();
        } else {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    private void attachMenuView(boolean add) {
        PopMenu menuView = this.menuView;
        FrameLayout window = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (add) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.addView(menuView, params);
        } else {
            window.removeView(menuView);
        }
    }

    /**
     * Actions are disabled when the current tab failed to load or shows an ErrorView. With no
     * activity, tab manager or tab, they are enabled. The menu is animated in either way.
     */
    public final void refreshMenu() {
        Tab tab = null;
        if (activity != null && activity.getTabManager() != null) {
            tab = activity.getTabManager().getCurrentTab();
        }
        if (tab != null && (tab.isLoadFailed() || activity.getTabManager().getCurrentView() instanceof ErrorView)) {
            menuView.disableActions();
        } else {
            menuView.enableActions();
        }
        menuView.animateShow();
    }

    public final void refreshToggleState() {
        FullscreenPrefs prefs = FullscreenPrefs.getInstance(activity);
        boolean isFull = prefs.isFull();
        menuView.fullscreenItem.setHovered(isFull);
    }

    /**
     * Exceptions are swallowed, so this may be called after release has set menuView to null.
     */
    public final void dismiss() {
        try {
            this.menuView.animateHide();
        } catch (Exception ignore) {
        }
    }

    /**
     * Like dismiss, swallows any exception, including the NullPointerException after release.
     */
    public final void pause() {
        try {
            this.menuView.hideMenu();
        } catch (Exception e) {
        }
    }

    /**
     * Not guarded, so it throws once release has cleared menuView.
     */
    public final boolean isShowing() {
        return this.menuView.isMenuShowing();
    }

    @Override
    public final void refreshPage() {
        Tab browserTab = activity.getTabManager().getCurrentTab();
        if (browserTab != null) {
            int progress = browserTab.getWebView().getProgress();
            // Progress strictly between 0 and 100 means a load is running, so it is stopped before
            // reloading. For example, 45 stops then reloads, while 0 or 100 only reloads.
            if (progress < 100 && progress > 0) {
                browserTab.stopLoading();
            }
            browserTab.reload();
        }

    }

    @Override
    public final void toggleScreenAlwaysLight() {
        // The wake lock and the stored flag are switched together so they stay in step. The
        // toast's vertical margin of 0.3 raises it by that fraction of the screen height.
        if (!SettingStore.getInstance().isScreenAlwaysLight()) {
            Toast toast = Toast.makeText(activity, R.string.screen_always_light_open_toast, Toast.LENGTH_SHORT);
            toast.setMargin(0, 0.3f);
            toast.show();
            keepScreenOn(activity, true);
            SettingStore.getInstance().setScreenAlwaysLight(true);
        } else {
            keepScreenOn(activity, false);
            SettingStore.getInstance().setScreenAlwaysLight(false);
        }
    }

    @Override
    public final void showWindowList() {
        activity.getTabController().show(true);
    }

    @Override
    public final void toggleFullscreen() {
        // The new state is the inverse of the saved one. It is pushed to the current tab if any,
        // saved, then mirrored on the fullscreen item.
        boolean isFullScreen = !FullscreenPrefs.getInstance(activity).isFull();
        if (null != ActiveTabHolder.getCurrentTab()) {
            ActiveTabHolder.getCurrentTab().setVisible(isFullScreen, false);
        }
        FullscreenPrefs.getInstance(activity).setFull(isFullScreen);
        if (isFullScreen) {
            this.menuView.fullscreenItem.setHovered(true);
        } else {
            this.menuView.fullscreenItem.setHovered(false);
        }
    }

    @Override
    public final void createWindow() {
        try {
            // Any exception from opening a tab is ignored, so the action does nothing on failure.
            activity.windowController.openNewTab();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void openDownloads() {
        try {
            Intent intent = new Intent();
            // Implicit intent: if no app handles it, startActivity throws and the error is only
            // printed.
            intent.setAction("android.intent.action.VIEW_DOWNLOADS");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void openSettings() {
        Intent settingIntent = new Intent(Intent.ACTION_VIEW);
        settingIntent.setClassName(activity, SettingActivity.class.getName());
        // SINGLE_TOP with REORDER_TO_FRONT brings an existing settings screen forward instead of
        // stacking another.
        settingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(settingIntent);
    }

    @Override
    public final void lockOrientation() {
        // Freezes the orientation the device is in now, as computed by getOrientationMode, in both
        // the stored setting and the activity.
        OrientationMode orientationMode = getOrientationMode();
        SettingStore.getInstance().setRotateMode(orientationMode);
        OrientationLocker.applyOrientation(activity, orientationMode);
        Toast.makeText(activity, R.string.screen_always_same_roate_toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void unlockOrientation() {
        if (SettingStore.getInstance().getRotateMode() == OrientationMode.AS_SYSTEM) {
            return;
        }
        // The mode is saved before the system setting is read. It therefore stays AS_SYSTEM even
        // when the lookup fails and the requested orientation is left untouched.
        SettingStore.getInstance().setRotateMode(OrientationMode.AS_SYSTEM);
        try {
            // A value of 1 for accelerometer_rotation means auto-rotate is on, so the sensor
            // decides; any other value pins portrait.
            if (Settings.System.getInt(activity.getApplicationContext().getContentResolver(), "accelerometer_rotation") == 1) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void toggleNightMode() {
        if (!SkinManager.getInstance().isNightMode()) {
            NightManager.setNight();
        } else {
            SkinManager.getInstance().restoreDefaultSkin();
            NightManager.notifySkinChanged();
        }
        // The menu items are refreshed after either branch, so the night toggle shows the new
        // skin.
        menuView.updateItemStates();
    }

    @Override
    public final void setIncognitoMode(boolean incognito) {
        SettingStore.getInstance().setIncognitoMode(incognito);
        if(incognito) {
            Toast toast = Toast.makeText(activity, R.string.incognito_mode_open_toast, Toast.LENGTH_SHORT);
            toast.setMargin(0, 0.3f);
            toast.show();
        } else {
            Toast toast = Toast.makeText(activity, R.string.incognito_mode_close_toast, Toast.LENGTH_SHORT);
            toast.setMargin(0, 0.3f);
            toast.show();
        }
    }

    @Override
    public final void showPageModeDialog() {
        if (null != this.activity) {
            AlertDialog.Builder builder = CustomAlertDialog
                    .createBuilder(this.activity);
            builder.setTitle(R.string.page_mode_slide);
            // Both boxes start unchecked each time the dialog opens. The same array goes to the
            // choice listener that writes it and the confirm listener that reads it. Cancel has no
            // listener, so the saved mode is kept.
            final boolean[] checkedItems = {false, false};
            builder.setMultiChoiceItems(R.array.set_pagemode_dialog_item, checkedItems,
                    new PageModeChoiceListener(this, checkedItems))
                    .setPositiveButton(R.string.setting_confirm, new PageModeConfirmListener(this, checkedItems))
                    .setNegativeButton(R.string.setting_cancel, null);
            builder.show();
        }
    }

    @Override
    public final void toggleNoImageMode() {
        // Index cycle: 0 turns on (becomes 1), 1 or 2 turn off (become 0), and any other value
        // does nothing. Every change shows a toast and refreshes the menu items.
        int modeIndex = setting.getNoImageModeIndex();
        if (modeIndex != 1) {
            if (modeIndex == 2) {
                Toast.makeText(activity, R.string.toast_no_imgmode_closed, Toast.LENGTH_SHORT).show();
                setting.setNoImageModeIndex(0);
                menuView.updateItemStates();
                return;
            }

            if (0 == modeIndex) {
                Toast.makeText(activity, R.string.toast_no_imgmode_opened, Toast.LENGTH_SHORT).show();
                setting.setNoImageModeIndex(1);
                menuView.updateItemStates();
                return;
            }
        } else {
            Toast.makeText(activity, R.string.toast_no_imgmode_closed, Toast.LENGTH_SHORT).show();
            setting.setNoImageModeIndex(0);
            menuView.updateItemStates();
        }
    }

    @Override
    public final void switchReadMode(boolean apply) {
        // Turning on is silent here; only turning off shows a toast.
        if (apply) {
            SettingStore.getInstance().setReadMode(1);
        } else {
            SettingStore.getInstance().setReadMode(0);
            Toast.makeText(activity, R.string.menu_easyread_close_toast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the fullscreen prefs, then detaches the menu from the content frame and unhooks its
     * callback before dropping it. A second call skips the menu steps because menuView is already
     * null.
     */
    public final void release() {
        FullscreenPrefs.reset();
        if (menuView != null) {
            attachMenuView(false);
            menuView.setCallback(null);
            menuView.clear();
            menuView = null;
        }
        activity = null;
    }

    @Override
    public final void takeScreenshot() {
        activity.getCaptureManager().startCapturePicActivity();
    }

    @Override
    public final void addQuickLink() {
        // Needs a current tab with a non-null URL. A null or empty title is replaced by the
        // no-title string before both are passed to AddQuickActivity as the 'title' and 'url'
        // extras.
        Tab tab = activity.getTabManager().getCurrentTab();
        if (tab != null) {
            String title = tab.getTitle();
            String url = tab.getUrl();
            if (url != null) {
                if (title == null || TextUtils.isEmpty(title)) {
                    title = activity.getResources().getString(R.string.slidingmenu_bookmark_notitle);
                }
                Intent intent = new Intent(activity, AddQuickActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public final void share() {
        // This and the next three actions do nothing once release has cleared activity.
        if (null != this.activity) {
            this.activity.windowController.shareCurrentPage();
        }
    }

    @Override
    public final void findInPage() {
        if (null != this.activity) {
            this.activity.openSearch();
        }
    }

    @Override
    public final void openBookmarkList() {
        if (null != this.activity) {
            this.activity.openBookmarkHistory();
        }
    }

    @Override
    public final void exit() {
        if (null != this.activity) {
            this.activity.windowController.exitApp();
        }
    }

    /**
     * Maps the current configuration and display rotation to a KEEP_* mode. Below API 8 the
     * rotation is not queried, and plain KEEP_PORTRAIT or KEEP_LANDSCAPE is used. An orientation
     * that is neither portrait nor landscape returns PORTRAIT.
     */
    private OrientationMode getOrientationMode() {
        OrientationMode orientationMode = OrientationMode.PORTRAIT;
        int orientation = activity.getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (Build.VERSION.SDK_INT < 8) {
                    orientationMode = OrientationMode.KEEP_PORTRAIT;
                } else {
                    int screenRoatatin = activity.getWindowManager()
                            .getDefaultDisplay().getRotation();
                    // In portrait, rotation 90 or 180 gives reverse portrait, and 0 or 270 gives
                    // plain portrait.
                    if (screenRoatatin == android.view.Surface.ROTATION_90
                            || screenRoatatin == android.view.Surface.ROTATION_180) {
                        orientationMode = OrientationMode.KEEP_REVERSE_PORTRAIT;
                    } else {
                        orientationMode = OrientationMode.KEEP_PORTRAIT;
                    }
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (Build.VERSION.SDK_INT < 8) {
                    orientationMode = OrientationMode.KEEP_LANDSCAPE;
                } else {
                    int screenRoatatin = activity.getWindowManager()
                            .getDefaultDisplay().getRotation();
                    // In landscape, rotation 0 or 90 gives plain landscape, and 180 or 270 gives
                    // reverse. For example, landscape at 270 yields KEEP_REVERSE_LANDSCAPE.
                    if (screenRoatatin == android.view.Surface.ROTATION_0
                            || screenRoatatin == android.view.Surface.ROTATION_90) {
                        orientationMode = OrientationMode.KEEP_LANDSCAPE;
                    } else {
                        orientationMode = OrientationMode.KEEP_REVERSE_LANDSCAPE;
                    }
                }
                break;
        }
        return orientationMode;
    }
}
