/*
 * Declares the application's injection entry points: each inject overload takes an object the
 * caller has already built and fills in its dependency fields. The component never constructs
 * these objects itself.
 */
package com.proj.sun.app;

import com.proj.sun.activity.ActivityController;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.activity.TabRestoreHelper;
import com.proj.sun.activity.setting.ClearDataDialog;
import com.proj.sun.activity.setting.SettingItemView;
import com.proj.sun.activity.setting.SettingStore;
import com.proj.sun.presenter.SettingsPresenter;
import com.proj.sun.ui.Tab;
import com.proj.sun.view.popmenu.PopMenu;
import com.proj.sun.view.popmenu.ToolBoxCallbackImpl;
import com.proj.tabs.TabController;
import com.proj.web.wrapper.WebViewWrapper;

public interface AppComponent {

    /**
     * Called once from the application's onCreate, right after the component is built, to set its
     * settings store field.
     */
    void inject(SunApp app);

    void inject(WebViewWrapper webView);

    void inject(MainActivity activity);

    void inject(Tab sun);

    void inject(TabController tabs);

    void inject(TabRestoreHelper controller);

    void inject(SettingItemView view);

    void inject(SettingStore store);

    void inject(SettingsPresenter presenter);

    void inject(ClearDataDialog dialog);

    void inject(ActivityController controller);

    void inject(PopMenu popMenu);

    void inject(ToolBoxCallbackImpl controller);
}
