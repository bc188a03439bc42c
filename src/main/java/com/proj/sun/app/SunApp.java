/*
 * Application subclass that, in onCreate, publishes itself and its Context through static getters,
 * builds the injection component and injects itself, then initializes BrowserSession and the image
 * loader. The static getters return null until onCreate has run. It also hands out a lazily
 * created analytics tracker and a shared thread pool.
 */
package com.proj.sun.app;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.activity.setting.SettingStore;
import com.proj.sun.tabs.BrowserSession;
import com.rlk.phoenix.R;
import com.skin.manager.SkinManager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SunApp extends Application {

    private static Context appContext = null;
    private static SunApp instance;
    private MainActivity mainActivity;
    private static AppComponent appComponent;

    /**
     * Filled by appComponent.inject(this) in onCreate; null before then.
     */
    SettingStore settingsManager;

    public static Context getContext() {
        return appContext;
    }

    public static SunApp getInstance() {
        return instance;
    }

    public final void setMainActivity(MainActivity activity) {
        mainActivity = activity;
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this.getApplicationContext();
        // Falls back to the base Context when the application Context is null, so getContext is
        // not left null.
        if (appContext == null) {
            appContext = this.getBaseContext();
        }
        //初始化SkinManager
        SkinManager.getInstance().init(this);
        // initialize the injector for dependency injection
        appComponent = AppComponentImpl.builder()
                .module(new AppModule(this))
                .build();
        // Must follow build, since the component must exist first; gives this instance the shared
        // SettingStore.
        appComponent.inject(this);
        BrowserSession.init(appContext);

        // build the global configuration and initialize the shared instance with it
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
                .build();
        ImageLoader.getInstance().init(config);
    }

    @SuppressWarnings("deprecation")
    private Tracker tracker;

    @SuppressWarnings("deprecation")
    public final synchronized Tracker getTracker() {
        // Synchronized so that concurrent first calls create only one tracker; later calls return
        // the cached tracker with exception reporting already enabled.
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.global_tracker);
            tracker.enableExceptionReporting(true);
        }
        return tracker;
    }

    private static final Executor singleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Returns the shared cached pool, which adds threads as needed and reuses idle ones.
     */
    public static Executor getCachedThreadExecutor() {
        return cachedThreadExecutor;
    }

    private static final Executor cachedThreadExecutor = Executors.newCachedThreadPool();


}
