/*
 * Screen for checking and changing the system default browser. Each onResume asks the package
 * manager which package handles a generic browse intent. It records that package in the shared
 * static DefaultBrowserHelper.defaultBrowserPackage and shows either the set button or the clear
 * button. onClick reads that same static field. The set button starts the browse intent. The clear
 * button either clears this app's own preferred activities or opens the system details page of the
 * other default app.
 */
package com.proj.sun.activity.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.proj.sun.activity.BaseActivity;
import com.rlk.phoenix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 设置默认浏览器
 */
public class SetDefaultActivity extends BaseActivity implements View.OnClickListener {

    private Button setBrowserButton;
    private Button clearBrowserButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_default);
        final View guide = findViewById(R.id.default_browser_guide);
        // These buttons are stored because onResume and showSetDefaultButton swap their
        // visibility; only one of the two is visible at a time.
        setBrowserButton = (Button) findViewById(R.id.set_default_browser);
        clearBrowserButton = (Button) findViewById(R.id.clear_default_browser);
        setBrowserButton.setOnClickListener(this);
        clearBrowserButton.setOnClickListener(this);

        /* 处理上面的titlebar */
        View back = findViewById(R.id.title_back_layout);
        TextView title = (TextView) findViewById(R.id.titlebar_title);
        title.setText(R.string.default_browser_title);
        back.setOnClickListener(new SetDefaultBackClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        boolean success;
        // With MATCH_DEFAULT_ONLY, a package named "android" here is the system chooser, meaning
        // no single browser is set as default.
        String pack = getPackageManager().resolveActivity(DefaultBrowserHelper.createBrowseIntent(), PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
        if (pack.equals("android")) {
            // 没有默认浏览器
            success = false;
        } else if (pack.equals("com.android.browser")) // 这里需要检测是否有默认的浏览器
        {
            // 有设置自己的，但不一定是默认的
            IntentFilter aIntentFilter = new IntentFilter(Intent.ACTION_VIEW);
            aIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            aIntentFilter.addCategory(Intent.CATEGORY_BROWSABLE);
            aIntentFilter.addDataScheme("http");

            List<IntentFilter> aListIntentFilter = new ArrayList<IntentFilter>();
            aListIntentFilter.add(aIntentFilter);

            PackageManager pm = getPackageManager();
            List<ComponentName> aListComponentName = new ArrayList<ComponentName>();

            // getPreferredActivities fills aListComponentName with the components that pack
            // registered as preferred for filters matching the http VIEW filter built above. An
            // empty list means pack is installed but not the default.
            pm.getPreferredActivities(aListIntentFilter, aListComponentName, pack);
            if (aListComponentName.size() <= 0) { // 没默认
                success = false;
            } else { // 有默认
                success = true;
                // The static package is written only when a default is found. When none is found,
                // the previous value stays, but the clear button that reads it is hidden in that
                // case.
                DefaultBrowserHelper.defaultBrowserPackage = pack;
            }
        } else { // 有默认浏览器
            success = true;
            DefaultBrowserHelper.defaultBrowserPackage = pack;
        }

        // Whenever a default is found, the clear button replaces the set button, whether the
        // default is this app or another package.
        if (success) {
            if (DefaultBrowserHelper.defaultBrowserPackage.equals(this.getPackageName())) {
                setBrowserButton.setVisibility(View.GONE);
                clearBrowserButton.setVisibility(View.VISIBLE);
            } else {
                setBrowserButton.setVisibility(View.GONE);
                clearBrowserButton.setVisibility(View.VISIBLE);
            }
        } else { // 没有默认浏览器
            showSetDefaultButton();
        }
    }

    @Override
    public void onClick(View view) {

        boolean normalReturn = true;

        switch (view.getId()) {

            case R.id.set_default_browser: {
                try {
                    // Starting the browse intent leaves it to the system to open or ask for a
                    // browser. If no activity can start, the unsupported toast is shown instead.
                    startActivity(DefaultBrowserHelper.createBrowseIntent());
                } catch (Exception e) {
                    Toast.makeText(this, getResources().getString(R.string.setting_defbrowsesr_unsupport), Toast.LENGTH_SHORT).show();
                }
            }
            break;

            case R.id.clear_default_browser: {
                // This app may clear only its own preferred activities. After that it shows the
                // set button again through normalReturn.
                if (DefaultBrowserHelper.defaultBrowserPackage.equals(this.getPackageName())) {

                    PackageManager packageManager = getPackageManager();
                    packageManager.clearPackagePreferredActivities(this.getPackageName());
                    Toast.makeText(this, R.string.setting_defbrowsesr_delete, Toast.LENGTH_LONG).show();
                } else {
                    String packageName = DefaultBrowserHelper.defaultBrowserPackage;
                    Intent appIntent = new Intent();

                    // For another package, the user must clear its defaults on that app's system
                    // details page. API 9 and later use the standard action with a package: URI.
                    // Older releases open InstalledAppDetails directly, using the extra key "pkg"
                    // on API 8 and the longer key below that.
                    int sdkVersion = Build.VERSION.SDK_INT;
                    if (sdkVersion >= 9) {
                        appIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        appIntent.setData(Uri.fromParts("package", packageName, null));
                    } else {
                        String appPckName = "com.android.settings.ApplicationPkgName";
                        if (sdkVersion == 8) {
                            appPckName = "pkg";
                        }

                        appIntent.setAction("android.intent.action.VIEW");
                        appIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        appIntent.putExtra(appPckName, packageName);
                    }

                    startActivity(appIntent);

                    // The buttons are left unchanged here because the outcome on the settings page
                    // is unknown; the next onResume checks again when the user comes back.
                    normalReturn = false;
                }
                if (normalReturn) {
                    showSetDefaultButton();
                }
            }
            break;
            default: {
                break;
            }
        }
    }

    private void showSetDefaultButton() {
        clearBrowserButton.setVisibility(View.GONE);
        setBrowserButton.setVisibility(View.VISIBLE);
    }

}
