/*
 * Top-level settings screen. onCreate inflates the layout, binds the annotated views with
 * ButterKnife, and shows the app version on the update row. Each row's click opens a dialog, a
 * screen, or a web page in the main activity's current tab. The about screen is started with
 * request code 100; when it comes back with RESULT_OK, this screen finishes as well. resetSettings
 * restores stored defaults and redraws every setting row.
 */
package com.proj.sun.activity.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.proj.sun.activity.BaseActivity;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.view.cusdlg.CustomAlertDialog;
import com.rlk.phoenix.R;

public class SettingActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    View titlebar;
    @Bind(R.id.setting_items)
    LinearLayout items;
    @Bind(R.id.title_back_layout)View titleBack;
    @Bind(R.id.font_size_settings)
    SettingItemView fontSize;
    @Bind(R.id.back_forward_settings)
    SettingItemView backForward;
    @Bind(R.id.update_settings)
    SettingItemView updateView;
    @Bind(R.id.action_back_title)
    View backText;

    /* Restores the default settings and refreshes every setting item */
    static void resetSettings(SettingActivity activity) {
        // The store is reset first so that each row's refreshValue reads the restored values. Only
        // direct children of items that are SettingItemView get refreshed.
        SettingStore.getInstance().resetSettings();
        for (int i = 0; i < activity.items.getChildCount(); i++) {
            View child = activity.items.getChildAt(i);
            if (child instanceof SettingItemView) {
                ((SettingItemView) child).refreshValue();
            }
        }
        Toast.makeText(activity, R.string.reset_setting_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting2);
        // Binding must follow setContentView because the binder finds views in the inflated
        // layout; every bound field is null before this call.
        ButterKnife.bind(this);

        // The back area is wired by hand here, separately from the binder's listeners.
        titleBack.setOnClickListener(new SettingBackClickListener(this));

        // getVersionName returns the version name, for example the label followed by "2.1".
        String version = getString(R.string.set_show_versioncode) + getVersionName();
        updateView.setDescription(version);
        backText.setVisibility(View.GONE);
    }

    private String getVersionName() {
        String versionName;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // When the package info cannot be found, the label shows "1.0" instead.
            versionName = "1.0";
        }

        return versionName;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            String extraString = intent.getStringExtra("extra");
        }
    }

    @OnClick(R.id.clear_data_settings)
    public void onClearData(View view) {
        ClearDataDialog dlg = new ClearDataDialog();
        dlg.show(getFragmentManager(), null);
    }

    @OnClick(R.id.update_settings)
    public void onUpdate(View view) {

    }

    @OnClick(R.id.reset_settings)
    public void onReset(View view) {
        AlertDialog.Builder builder = CustomAlertDialog.createBuilder(this);
        builder.setTitle(R.string.default_setting_dialog);
        builder.setMessage(R.string.default_setting_message);
        builder.setPositiveButton(R.string.setting_confirm, new ResetConfirmListener(this));
        // A null listener lets the cancel button just dismiss the dialog.
        builder.setNegativeButton(R.string.setting_cancel, null);
        builder.show();
    }

    @OnClick(R.id.def_bro_settings)
    public void onSetDef(View view) {
        startActivity(new Intent(this, SetDefaultActivity.class));
    }

    @OnClick(R.id.feedback_settings)
    public void onFb(View view) {
        String url = "http://browser.example/phoenix/mobile/advice";
        // The feedback page is loaded into the main activity's current tab, and then this screen
        // closes.
        MainActivity.getInstance().getTabManager().getCurrentTab().loadUrl(url);

        finish();
    }

    @OnClick(R.id.about_settings)
    public void onAbout(View view) {
        Intent it = new Intent(this, AboutActivity.class);
        // Request code 100 is the one onActivityResult checks.
        startActivityForResult(it, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK comes back after the about screen has loaded its page into a tab, so settings
        // closes too. Any other result goes to the superclass.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
