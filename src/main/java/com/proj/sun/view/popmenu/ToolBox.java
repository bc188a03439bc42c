/*
 * Tools panel of the page pop-up menu. The constructor inflates the panel layout, binds its views
 * with Butter Knife, applies the current skin and highlights the toggles from SettingStore. Each
 * click closes the dialog given through setDialog, then calls the matching ToolBoxCallback action.
 * Read mode may first open a confirmation dialog, depending on the connection type and the saved
 * prompt preferences. The static savers write those preferences.
 */
package com.proj.sun.view.popmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.skin.manager.SkinManager;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.activity.setting.OrientationMode;
import com.proj.sun.activity.setting.SettingStore;
import com.proj.sun.utils.NetworkUtils;
import com.proj.sun.view.cusdlg.CustomAlertDialog;
import com.proj.sun.view.scroller.PageMode;
import com.rlk.phoenix.R;

public class ToolBox {
    @Bind(R.id.menu_key_page_scroll1)  TextView pageScroll;
    @Bind(R.id.menu_easy_read1)  TextView readMode;
    @Bind(R.id.menu_rotate_screen)  TextView lockScreen;
    @Bind(R.id.menu_light_always_setting)     TextView alwaysLight;
    @Bind(R.id.menu_find_inpage)            TextView findInPage;
    private Context context;
    /**
     * May be null; every click branch checks it before calling an action.
     */
    ToolBoxCallback callback;
    private View view;
    /**
     * Must be set with setDialog before any item is clicked, because each click branch calls
     * dismiss on it first.
     */
    private AlertDialog dialog;

    /**
     * Stores the 'use_network' flag, which the read mode click consults when no Wi-Fi is
     * connected; it reads as true when never written.
     */
    static void saveUseNetwork(ToolBox box, boolean useNetwork) {
        SettingStore.getInstance().getPrefs().edit().putBoolean("use_network", useNetwork).apply();
    }

    /**
     * Same for 'use_wifi', which is consulted when Wi-Fi is connected.
     */
    static void saveUseWifi(ToolBox box, boolean useWifi) {
        SettingStore.getInstance().getPrefs().edit().putBoolean("use_wifi", useWifi).apply();
    }

    public ToolBox(Context context, ToolBoxCallback callback) {
        super();
        this.context = context;
        this.callback = callback;
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.page_menu_toolbox,null);
        // Binding must come before refreshState, which dereferences the bound TextViews.
        ButterKnife.bind(this, view);
        SkinManager.getInstance();
        SkinManager.applySkin(view);
        refreshState();
    }

    /**
     * Hover state marks the active toggles. lockScreen lights for any rotate mode other than
     * AS_SYSTEM, and findInPage has no state.
     */
    final void refreshState() {
        readMode.setHovered(SettingStore.getInstance().isReadModeOn());
        pageScroll.setHovered(SettingStore.getInstance().getPageModel().isEnabled());
        lockScreen.setHovered(SettingStore.getInstance().getRotateMode() != OrientationMode.AS_SYSTEM);
        alwaysLight.setHovered(SettingStore.getInstance().isScreenAlwaysLight());
    }

    public final View getView() {
        return view;
    }

    public final void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @OnClick({R.id.menu_drawpicture1, R.id.menu_key_page_scroll1, R.id.menu_easy_read1, R.id.menu_find_inpage, R.id.menu_rotate_screen, R.id.menu_light_always_setting})
    void onClick(View view) {
        switch(view.getId()) {
        // Screenshot and find-in-page only close the dialog and forward the call.
        case R.id.menu_drawpicture1: { // 截屏
            dialog.dismiss();
            if (callback != null) {
                callback.takeScreenshot();
            }
            break;
        }
        case R.id.menu_find_inpage: { // 页内查找
            dialog.dismiss();
            if (callback != null) {
                callback.findInPage();
            }
            break;
        }

        case R.id.menu_key_page_scroll1: {
            dialog.dismiss();
            if (callback != null) {
                // An enabled page mode is switched off directly. A disabled one opens the mode
                // choice dialog, so no mode is picked here.
                if ((SettingStore.getInstance().getPageModel().isEnabled())) {
                    SettingStore.getInstance().setPageModel(PageMode.PAGE_NONE);
                    ((MainActivity)context).pageScrollView.show();
                } else {
                    callback.showPageModeDialog();
                }
                refreshState();
            }
            break;
        }

        case R.id.menu_easy_read1: { // 阅读模式
            dialog.dismiss();
            if (callback != null) {
                if (SettingStore.getInstance().isReadModeOn()){
                    callback.switchReadMode(false);
                    refreshState();
                } else {
                    // Prompt decision: off Wi-Fi the 'use_network' flag decides, on Wi-Fi the
                    // 'use_wifi' flag decides. Both default to true, so the first use prompts on
                    // either connection. Example: Wi-Fi connected with use_wifi false skips the
                    // dialog and turns read mode on at once.
                    boolean isWifiConnected = NetworkUtils.isWifiConnected(context);
                    boolean useWifi = SettingStore.getInstance().getPrefs().getBoolean("use_wifi", true);
                    boolean useNet = SettingStore.getInstance().getPrefs().getBoolean("use_network", true);
                    if ((!isWifiConnected && useNet) || (isWifiConnected && useWifi)) {
                        // The message, checkbox, checked listener and confirm listener are all
                        // chosen by the same isWifiConnected flag, so the Wi-Fi or network
                        // variants stay paired.
                        String promptMessage = context.getResources().getString(isWifiConnected ?
                                R.string.readmode_msg : R.string.readmode_msg_no_wifi);
                        View checkView = LayoutInflater.from(context).
                                inflate(R.layout.alert_dialog_read_mode, null);
                        CheckBox prompt = (CheckBox) checkView.
                                findViewById(isWifiConnected ? R.id.readmode_prompt_dialog_wifi :
                                        R.id.readmode_prompt_dialog_network);
                        prompt.setVisibility(View.VISIBLE);
                        prompt.setButtonDrawable(R.drawable.skin_alert_btn_check);
                        ((TextView) checkView.findViewById(R.id.readmode_prompt_message))
                                .setText((isWifiConnected ? "\b\b\b\b" : "\b\b") + promptMessage);
                        prompt.setOnCheckedChangeListener(isWifiConnected ?
                                new UseWifiCheckedListener(this) : new UseNetworkCheckedListener(this));
                        AlertDialog.Builder builder = CustomAlertDialog
                                .createBuilder(context);
                        builder.setTitle(R.string.reading_mode_slide);
                        builder.setView(checkView);
                        builder.setPositiveButton(R.string.setting_confirm,
                                isWifiConnected ? new WifiReadModeConfirmListener(this) : new NetworkReadModeConfirmListener(this));
                        // Cancel passes no listener, so it only closes the prompt and read mode
                        // stays off.
                        builder.setNegativeButton(R.string.setting_cancel, null);
                        builder.show();
                    } else {
                        callback.switchReadMode(true);
                        refreshState();
                    }
                }
            }
            break;
        }

        case R.id.menu_rotate_screen: { // 屏幕旋转
            dialog.dismiss();
            if (callback != null) {
                // In AS_SYSTEM mode a click locks the orientation; in any locked mode it restores
                // AS_SYSTEM.
                if (SettingStore.getInstance().getRotateMode() == OrientationMode.AS_SYSTEM) {
                    callback.lockOrientation();
                } else {
                    callback.unlockOrientation();
                }
            }
            break;
        }

        case R.id.menu_light_always_setting: {
            dialog.dismiss();
            if (null != callback) { callback.toggleScreenAlwaysLight(); }
            break;
        }
        }
    }
}
