/*
 * Wires every inject method to a members injector that the constructor builds once from a small
 * set of shared providers. The Context provider comes from the module, while settings, the
 * settings store, the web view manager and the JS plugin manager are wrapped in DoubleCheck. Each
 * of those is therefore created on its first get and then reused by every injector that holds it.
 * Each inject method delegates to its matching injector, and no injector runs until its inject
 * method is called.
 */
package com.proj.sun.app;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import com.proj.sun.activity.ActivityController;
import com.proj.sun.activity.BrowserActivityInjector;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.activity.MainActivityInjector;
import com.proj.sun.activity.TabRestoreHelper;
import com.proj.sun.activity.TabRestoreHelperInjector;
import com.proj.sun.activity.setting.AppSettings;
import com.proj.sun.activity.setting.AppSettingsFactory;
import com.proj.sun.activity.setting.ClearDataDialog;
import com.proj.sun.activity.setting.SettingFactory;
import com.proj.sun.activity.setting.SettingFieldInjector;
import com.proj.sun.activity.setting.SettingItemInjector;
import com.proj.sun.activity.setting.SettingItemView;
import com.proj.sun.activity.setting.SettingStore;
import com.proj.sun.activity.setting.WebViewHolderInjector;
import com.proj.sun.jsplugin.JsPluginManager;
import com.proj.sun.jsplugin.JsPluginManagerFactory;
import com.proj.sun.presenter.SettingsPresenter;
import com.proj.sun.presenter.SettingsPresenterFactory;
import com.proj.sun.ui.Tab;
import com.proj.sun.ui.TabFactory;
import com.proj.sun.ui.TabPresenter;
import com.proj.sun.ui.TabPresenterMembersInjector;
import com.proj.sun.view.popmenu.ControllerMembersInjector;
import com.proj.sun.view.popmenu.PopMenu;
import com.proj.sun.view.popmenu.PopMenuMembersInjector;
import com.proj.sun.view.popmenu.ToolBoxCallbackImpl;
import com.proj.webview.WebViewManager;
import com.proj.tabs.TabController;
import com.proj.tabs.TabControllerFactory;
import com.proj.web.wrapper.WebViewWrapper;
import com.proj.web.wrapper.WebViewWrapperInjector;

@SuppressWarnings("all")
public final class AppComponentImpl implements AppComponent {

    /**
     * Members injectors, one per inject overload plus one for TabPresenter; match each field to
     * its target by its type argument, not by its name.
     */
    private MembersInjector<SunApp> appInjector;
    private MembersInjector<WebViewWrapper> dispatcherProvider;
    private MembersInjector<MainActivity> mainActivityInjector;
    private MembersInjector<TabPresenter> webProvider;
    private MembersInjector<Tab> sunInjector;
    private MembersInjector<TabController> requestInjector;
    private MembersInjector<TabRestoreHelper> activityInjector;
    private MembersInjector<SettingItemView> itemInjector;
    private MembersInjector<SettingStore> settingsPresenterProvider;
    private MembersInjector<SettingsPresenter> injectorProvider;
    private MembersInjector<ClearDataDialog> itemMembersInjector;
    private MembersInjector<ActivityController> viewInjector;
    private MembersInjector<PopMenu> menuInjector;
    private MembersInjector<ToolBoxCallbackImpl> popMenuInjector;

    /**
     * Shared providers: settings, the settings store, the web view manager and the plugin manager
     * are memoized per component, while the Context provider asks the module again on every get.
     */
    private Provider<AppSettings> settingsProvider;
    private Provider<JsPluginManager> pluginProvider;
    private Provider<SettingStore> settingsManagerProvider;
    private Provider<WebViewManager> clientProvider;
    private Provider<Context> contextProvider;

    /**
     * Starting point for building the component; the returned builder must be given a module
     * before build is called.
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    AppComponentImpl(AppComponentBuilder builder) {
        assert (builder != null);
        // Assigned first because the settings, plugin manager, settings store, tab and tab
        // controller wiring below all take it, and a provider not yet assigned would be passed as
        // null.
        this.contextProvider = ContextFactory.create(builder.module);

        // One AppSettings for the component's lifetime; many of the injectors below read from this
        // same provider.
        this.settingsProvider = DoubleCheck.provider(AppSettingsFactory.create(contextProvider));

        // SettingStore members injector, built before the store's provider because SettingFactory
        // takes it; inject(SettingStore) reuses the same object.
        this.settingsPresenterProvider =
                SettingFieldInjector.create(this.settingsProvider);

        // A single SettingStore per component, made from the store's members injector and the
        // context, shared by the application, main activity, tab, web view wrapper and tab restore
        // helper injectors.
        this.settingsManagerProvider =
                DoubleCheck.provider(
                        SettingFactory.create(this.settingsPresenterProvider, contextProvider));

        this.appInjector = SunAppMembersInjector.create(this.settingsManagerProvider);
        this.itemInjector =
                SettingItemInjector.create(this.settingsProvider);

        this.injectorProvider =
                SettingsPresenterFactory.create(this.settingsProvider);

        // A single WebViewManager per component, built by the module as a WebViewWrapper and
        // shared by the main activity, tab, tab controller and clear-data dialog injectors.
        this.clientProvider = DoubleCheck.provider(ClientFactory.create(builder.module));

        this.mainActivityInjector =
                MainActivityInjector.create(clientProvider, settingsManagerProvider);
        // One JS plugin manager, created from the context on first use and shared by the tab and
        // web view wrapper injectors.
        this.pluginProvider = DoubleCheck.provider(JsPluginManagerFactory.create(contextProvider));
        this.webProvider = TabPresenterMembersInjector.create(clientProvider, pluginProvider);
        // The Tab injector takes the manager, plugins, context and settings store, so it has to
        // come after every one of those providers is assigned.
        this.sunInjector = TabFactory.create(clientProvider, pluginProvider, contextProvider, settingsManagerProvider);
        this.dispatcherProvider = WebViewWrapperInjector.create(settingsManagerProvider, pluginProvider);
        this.requestInjector = TabControllerFactory.create(clientProvider, contextProvider);
        this.itemMembersInjector = WebViewHolderInjector.create(clientProvider);
        this.activityInjector =
                TabRestoreHelperInjector.create(settingsManagerProvider, settingsProvider);

        this.viewInjector =
                BrowserActivityInjector.create(this.settingsProvider);

        this.menuInjector = PopMenuMembersInjector.create(this.settingsProvider);
        this.popMenuInjector = ControllerMembersInjector.create(this.settingsProvider);
    }

    @Override
    public void inject(SunApp app) {
        // Sets the application's settings store from the shared SettingStore provider.
        appInjector.injectMembers(app);
    }

    @Override
    public void inject(WebViewWrapper webView) {
        dispatcherProvider.injectMembers(webView);
    }

    @Override
    public void inject(MainActivity activity) {
        mainActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(Tab sun) {
        sunInjector.injectMembers(sun);
    }

    @Override
    public void inject(TabController tabs) {
        requestInjector.injectMembers(tabs);
    }

    @Override
    public void inject(TabRestoreHelper controller) {
        activityInjector.injectMembers(controller);
    }

    @Override
    public void inject(SettingItemView view) {
        itemInjector.injectMembers(view);
    }

    @Override
    public void inject(SettingStore store) {
        // Injects AppSettings into a SettingStore, using the same injector object that was passed
        // to SettingFactory.
        settingsPresenterProvider.injectMembers(store);
    }

    @Override
    public void inject(SettingsPresenter presenter) {
        injectorProvider.injectMembers(presenter);
    }

    @Override
    public void inject(ClearDataDialog dialog) {
        itemMembersInjector.injectMembers(dialog);
    }

    @Override
    public void inject(ActivityController controller) {
        viewInjector.injectMembers(controller);
    }

    @Override
    public void inject(PopMenu popMenu) {
        menuInjector.injectMembers(popMenu);
    }

    @Override
    public void inject(ToolBoxCallbackImpl controller) {
        popMenuInjector.injectMembers(controller);
    }
}
