/*
 * Runs the browser's main screen. onCreate checks free space on the data partition, inflates the
 * toolbar, the find-in-page bar and the bottom bar from view stubs, and registers the activity for
 * EventBus events. The static initBrowser helper then builds the full-screen BarController and
 * hands it to ActiveTabHolder, the view shower and the toolbar controller. Intents, link requests
 * and back presses are routed to the ActivityHelper kept in tabManager, which opens, navigates and
 * closes Tab objects. Lifecycle callbacks pause and resume the current WebViewHost through
 * TabCacheManager, and onDestroy undoes registrations before ending the process.
 */
package com.proj.sun.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.permission.request.PermissionManager;
import com.proj.web.tab.ContextMenuData;
import com.proj.webview.WebViewHost;
import com.proj.webview.WebViewManager;
import com.proj.sun.ActiveTabHolder;
import com.proj.sun.activity.capture.ScreenCaptureHelper;
import com.proj.sun.activity.setting.DefaultBrowserHelper;
import com.proj.sun.activity.setting.DisplaySettings;
import com.proj.sun.activity.setting.SettingStore;
import com.proj.sun.app.SunApp;
import com.proj.sun.model.IndexedVersion;
import com.proj.sun.model.Counter;
import com.proj.sun.model.NameHolder;
import com.proj.sun.model.ViewSpec;
import com.proj.sun.model.TabEvent;
import com.proj.sun.search.SearchHandler;
import com.proj.sun.search.SearchHandlerFactory;
import com.proj.sun.event.NightState;
import com.proj.sun.tabs.TabManager;
import com.proj.sun.ui.ActivityHelper;
import com.proj.sun.ui.OpenSource;
import com.proj.sun.ui.Tab;
import com.proj.sun.ui.TabCacheManager;
import com.proj.sun.ui.TabEventListener;
import com.proj.sun.ui.TabLimits;
import com.proj.sun.ui.TabStateSaver;
import com.proj.sun.utils.gcm.PlayServicesUtil;
import com.proj.sun.view.SunViewShower;
import com.proj.sun.view.fullscreen.BarController;
import com.proj.sun.view.fullscreen.FullscreenPrefs;
import com.proj.sun.view.bottombar.BrowserBottomToolbar;
import com.proj.sun.view.cusdlg.CustomAlertDialog;
import com.proj.sun.view.hmpage.HomePageState;
import com.proj.sun.view.hmpage.my.addhomecell.HomePageAddActivity;
import com.proj.sun.view.menu.MenuPopup;
import com.proj.sun.view.popmenu.PopMenuHelper;
import com.proj.sun.view.scroller.PageScrollView;
import com.proj.sun.view.tab.TabController;
import com.proj.sun.view.toolbar.ToolbarView;
import com.proj.sun.view.toolbar.UrlInputView;
import com.rlk.phoenix.R;
import com.skin.manager.SkinManager;

import java.io.File;
import java.util.Set;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements TabEventListener {

    /**
     * Top padding given to the parent of the current web view when home-page edit mode ends.
     * onCreate sets it to 0.
     */
    private int paddingTop;
    /**
     * Overlay that onConfigurationChanged shows while the tab switcher is on screen.
     * setPopMaskVisible toggles it and ignores calls made before onCreate has found it.
     */
    private FrameLayout popMask;
    private Tracker tracker;
    /**
     * Kept only until onContextMenuClosed reports the same Menu instance.
     */
    private Menu contextMenu; //长按菜单
    /**
     * Covers the toolbar while the home page is in edit mode. It is made visible by
     * onHomePagePageEdit and hidden by exitHomePageEdit.
     */
    private FrameLayout toolbarEditLayer;
    /**
     * Bottom-bar counterpart of toolbarEditLayer. It has a ReloadClickListener attached in
     * onCreate.
     */
    private FrameLayout bottomBarEditLayer;
    /**
     * Created on first use by getTabController. Code should go through that getter, not this
     * field, except in onDestroy.
     */
    private TabController tabController;
    /**
     * Gates the PopMenuHelper updates in onCreate, onResume and onPause.
     */
    private boolean popMenuEnabled = true;
    /**
     * While false, onBackPressed does nothing at all, so the back key is swallowed.
     */
    boolean backPressArmed = false;
    Handler handler = new Handler();
    // Runs tasks on the main thread, after the current message.
    final Executor taskExecutor = handler::post;
    public ToolbarView toolbarView;
    public BrowserBottomToolbar bottomToolbar;
    /**
     * Created in initBrowser with the saved-state bundle. Many callers null-check it because it
     * does not exist between onCreate and initBrowser.
     */
    public ActivityController windowController;
    private int orientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * True when the latest VIEW intent or link request came from another app. handleBackOnTab
     * reads it to send the task to the back instead of staying in the browser.
     */
    private boolean externalViewIntent = false;
    private MenuPopup contextPopup = null;
    private UrlActionReceiver openReceiver = null;
    /**
     * Posted 1000 ms after initBrowser finishes and removed in onDestroy if it is still queued.
     */
    Runnable pendingRunnable = new MainInitRunnable(this);
    Runnable tabCheckRunnable = new StartupRunnable(this);
    public TabManager shortcutHelper;
    /**
     * The value -10 means no orientation is saved. onHomePagePageEdit stores the requested
     * orientation before locking it, and exitHomePageEdit restores it and resets this to -10.
     */
    private int savedOrientation = -10;
    /**
     * Debounced from onEvtTab: each qualifying event cancels any pending run and reschedules it.
     */
    private Runnable refreshRunnable = new RestoreRunnable(this);
    EditText searchBox;
    private  RelativeLayout searchBar;
    private  ImageButton searchUpButton;
    private  ImageButton searchDownButton;
    private  ImageButton searchCancelButton;
    /**
     * True while the home page is in edit mode. exitHomePageEdit checks it to decide whether a
     * back press is used up.
     */
    private boolean homePageEditing;
    /**
     * Bottom bar shown in home-page edit mode. It is inflated lazily by exitHomePageEdit and added
     * to mainLayout.
     */
    private LinearLayout pagedEditBottomBar;
    public PageScrollView pageScrollView;

    /**
     * When false, onPause skips its popup and menu cleanup and onResume skips checkTabLimit.
     */
    boolean needsRefresh;
    /**
     * Last ContextMenuData from a long press on a web view. For page presses, onCreateContextMenu
     * fills in the url and title.
     */
    ContextMenuData contextMenuInfo;
    ActivityHelper tabManager;
    WebViewManager webContainer;
    BarController fullScreenController;
    MainActivityController intentHandler;
    public final ActivityHelper getTabManager() {
        return tabManager;
    }

    /**
     * Also builds shortcutHelper from the new adapter. Passing null clears tabManager but leaves
     * shortcutHelper as it was.
     */
    public final void setTabManager(ActivityHelper switchAdapter) {
        tabManager = switchAdapter;

        if(switchAdapter != null) {
            shortcutHelper = new TabManager(switchAdapter);
        }
    }
    SunViewShower viewShower;
    ScreenCaptureHelper captureController;
    Bundle savedState;
    FrameLayout mainLayout;
    ViewGroup contentLayout;
    ViewGroup toolbarLayout;
    public ViewGroup bottomBarLayout;
    View anchorView;
    SettingStore settings;
    /**
     * Set only on the successful path of onCreate and cleared in onDestroy. It stays null when
     * onCreate finishes the activity for lack of space.
     */
    private static MainActivity instance;

    /**
     * Runs the intent handler's resume step and the tab-count check through checkTabLimit.
     */
    static void refreshAfterStart(MainActivity activity) {
        activity.toolbarView.getController();
        activity.checkTabLimit();
    }

    // Builds the browser parts that depend on the inflated layout and the tab manager
    static void initBrowser(MainActivity activity, Bundle bundle) {
        // Order matters here. fullScreenController must exist before it is handed to ActiveTabHolder,
        // viewShower and the toolbar controller, and before the saved full-screen preference is
        // applied.
        activity.setResult(1);
        // The activity has the layout by this point, so ActivityController can use the views that
        // onCreate looked up.
        activity.windowController = new ActivityController(activity, bundle);
        activity.captureController = new ScreenCaptureHelper(activity);
        activity.mainLayout.setAlpha(1.0F);
        activity.fullScreenController = new BarController(activity.getWindow(), activity.toolbarLayout,
                activity.contentLayout, activity.bottomBarLayout, activity.tabManager);
        ActiveTabHolder.setCurrentTab(activity.fullScreenController);
        activity.viewShower.setBarController(activity.fullScreenController);
        activity.toolbarView.getController().setBarController(activity.fullScreenController);
        // isFull decides whether to start in full screen at all. isFullOrient then picks the
        // second argument of setVisible, true or false.
        if (FullscreenPrefs.getInstance(activity).isFull()) {
            if (FullscreenPrefs.getInstance(activity).isFullOrient()) {
                activity.fullScreenController.setVisible(true, true);
            } else {
                activity.fullScreenController.setVisible(true, false);
            }
        }
        // Inflated with no parent, so it is not attached here. It is registered with SkinManager
        // so later skin changes reach it.
        activity.pageScrollView = (PageScrollView) LayoutInflater.from(activity)
                .inflate(R.layout.page_mode_fling_layout, null);
        SkinManager.getInstance();
        SkinManager.register(activity.pageScrollView);
        activity.pageScrollView.setActivity(activity);
        // Both bars come from view stubs in onCreate. The null checks cover the path where
        // onCreate finished early.
        if (activity.bottomToolbar != null) {
            activity.bottomToolbar.onReady();
        }
        if (activity.toolbarView != null) {
            activity.toolbarView.onReady();
            activity.toolbarView.getController().setActivityHelper(activity.tabManager);
        }
        // Delays the remaining startup work by one second so the first frames are not held up.
        // onDestroy removes it if the activity dies first.
        activity.handler.postDelayed(activity.pendingRunnable, 1000L);
    }

    /**
     * Matches the bars to the current tab: a native page gets showBar(1), a web page gets reset().
     * It does nothing while tabManager, the current tab or the controller is null.
     */
    static void syncBarWithCurrentTab(MainActivity activity) {
        if (activity.tabManager != null) {
            Tab currentTab = activity.tabManager.getCurrentTab();
            if (currentTab != null && activity.fullScreenController != null) {
                if (currentTab.isNativePage()) {
                    activity.fullScreenController.showBar(1);
                } else {
                    activity.fullScreenController.reset();
                }
            }
        }
    }

    /**
     * Returns null before a successful onCreate and after onDestroy.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Event levels 63 and 1006 both schedule refreshRunnable. Removing it first merges a burst of
     * events into one run, 50 ms after the last event. For example, events at 0 ms and 30 ms give
     * a single run at 80 ms.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvtTab(TabEvent state) {
        switch (state.getLevel()) {
            case 63:
            case 1006:
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, 50);
                break;
        }
    }

    /**
     * The toast is the saved-capture string followed directly by the name carried in the event.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvtScrawlSave(NameHolder state) {
        Toast.makeText(this, getString(R.string.capture_save_toast) + state.getName(), Toast.LENGTH_SHORT ).show();
    }

    /**
     * The event's width field is used as a code. Code 8 shows the bar only for a native current
     * tab. Code 9 calls reset with no null check, so it relies on initBrowser having created
     * fullScreenController.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvtSunViewLifeCur(ViewSpec state) {
        switch (state.getWidth()) {
            case 8:
                Tab mCurrentTab = null;
                if(tabManager != null) {
                    mCurrentTab = tabManager.getCurrentTab();
                }
                if(mCurrentTab != null && mCurrentTab.isNativePage() && fullScreenController != null) {
                    fullScreenController.showBar(1);
                }
                break;
            case 9:
                fullScreenController.reset();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs right after super.onCreate and before anything below reads injected
        // fields such as settings.
        SunApp.getAppComponent().inject(this);

        // The tracker is used in onResume to send a screen view.
        tracker = ((SunApp)getApplication()).getTracker();

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        File root = Environment.getRootDirectory();
        File data = Environment.getDataDirectory();
        StatFs rootStats = new StatFs(root.getPath());
        StatFs dataStats = new StatFs(data.getPath());
        // The threshold is counted in blocks, so the byte amount depends on block size. With
        // 4096-byte blocks, 2048 blocks is 8 MiB. Below that the else branch shows a toast and
        // finishes the activity.
        boolean support = (dataStats.getAvailableBlocks() >= 2048);
        if(support) {
            // Published only on this branch, together with the app-level reference, so getInstance
            // never returns a half-built activity that was finished for lack of space.
            instance = this;
            SunApp.getInstance().setMainActivity(this);
            savedState = savedInstanceState;
            intentHandler = new MainActivityController(this);
            // Every findViewById below depends on this layout being set first.
            setContentView(R.layout.activity_main);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            mainLayout = (FrameLayout) findViewById(R.id.mainlayout);
            // The margins keep content from lying under the top bar and the bottom container.
            // Their heights come from dimension resources.
            if(contentLayout == null) {
                popMask = (FrameLayout) findViewById(R.id.pop_mask);
                viewShower = (SunViewShower) findViewById(R.id.sunview_holder);
                contentLayout = (ViewGroup) findViewById(R.id.contentlayout);
                int topLayoutHeight = (int) this.getResources().getDimension(R.dimen.top_bar_layout_height);
                getContentLayoutParams().topMargin = topLayoutHeight;
                getContentLayoutParams().bottomMargin = (int) this.getResources().getDimension(R.dimen.bottom_container_height);
                paddingTop = 0;
            }
            ViewGroup toolbarContainer = (ViewGroup) findViewById(R.id.top_bar_layout);
            // ViewStub.inflate replaces the stub in its parent and returns the inflated root.
            // These stub lookups therefore work only on the first pass through onCreate.
            ViewStub toolbarStub = (ViewStub)toolbarContainer.findViewById(R.id.toolbar_stub);
            toolbarView = (ToolbarView)toolbarStub.inflate();
            SkinManager.getInstance();
            SkinManager.register(toolbarView);
            toolbarLayout = toolbarContainer;
            toolbarEditLayer = (FrameLayout) toolbarContainer.findViewById(R.id.toolbar_edit_layer);
            ViewStub searchBarStub = (ViewStub)toolbarContainer.findViewById(R.id.toolbar_sar_stub);
            searchBar = (RelativeLayout)searchBarStub.inflate();
            // The search views live inside the inflated search bar, so they are found only after
            // the stub at the line above is inflated.
            searchBox = (EditText) findViewById(R.id.main_search_box);
            searchUpButton = (ImageButton) findViewById(R.id.main_search_up);
            searchDownButton = (ImageButton) findViewById(R.id.main_search_down);
            searchCancelButton = (ImageButton) findViewById(R.id.main_search_cancel);
            // Find-in-page wiring: typing and the editor action go to the two listeners, and the
            // up and down buttons step through matches. The cancel button gets a
            // MenuClickListener.
            searchBox.addTextChangedListener(new FindTextWatcher(this));
            searchBox.setOnEditorActionListener(new SearchEditorListener(this));
            searchUpButton.setOnClickListener(new FindPreviousClickListener(this));
            searchDownButton.setOnClickListener(new FindNextClickListener(this));
            searchCancelButton.setOnClickListener(new MenuClickListener(this));
            ViewGroup bottomBarContainer = (ViewGroup) findViewById(R.id.bottom_bar_layout);
            ViewStub bottomBarStub = (ViewStub) bottomBarContainer.findViewById(R.id.bottombar_stub);
            bottomToolbar = (BrowserBottomToolbar) bottomBarStub.inflate();
            bottomBarLayout = bottomBarContainer;
            bottomBarEditLayer = (FrameLayout)bottomBarContainer.findViewById(R.id.bottombar_edit_layer);
            bottomBarEditLayer.setOnClickListener(new ReloadClickListener(this));

            // showPopMenu reads settings, so injection must already have set it.
            if(popMenuEnabled) {
                showPopMenu();
            }

            // The @Subscribe methods run on the main thread from here until onDestroy unregisters
            // the activity.
            EventBus.getDefault().register(this);
            // A post to the decor view runs after the window is attached and laid out for the
            // first time.
            getWindow().getDecorView().post(new PostRunnable(this));
            PlayServicesUtil.checkPlayServices(this);
        }
        else {
            Toast.makeText(this, R.string.insufficient_space_for_browser, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    public final ScreenCaptureHelper getCaptureManager() {
        return captureController;
    }

    /**
     * INVISIBLE rather than GONE keeps the mask's layout space, so showing it again does not cause
     * a relayout.
     */
    public final void setPopMaskVisible(boolean visible) {
        if(popMask != null) {
            if(visible) {
                popMask.setVisibility(View.VISIBLE);
            }
            else {
                popMask.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Focus is cleared before the keyboard is hidden, so the field does not ask for the keyboard
     * again.
     */
    void hideKeyboard(View edit) {
        edit.clearFocus();
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * Reverses openSearch. Setting the text to empty also passes through the FindTextWatcher added
     * in onCreate.
     */
    final void closeSearch() {
        hideKeyboard(searchBox);
        searchBox.setText("");
        searchBar.setVisibility(View.GONE);
        toolbarView.setVisibility(View.VISIBLE);
    }

    /**
     * SHOW_FORCED is needed because requestFocus alone does not reliably open the keyboard. The
     * keyboard stays up until hideKeyboard or the user closes it.
     */
    public final void openSearch() {
        toolbarView.setVisibility(View.GONE);
        searchBar.setVisibility(View.VISIBLE);
        searchBox.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void showPopMenu() {
        PopMenuHelper.update(this, this.settings.isScreenAlwaysLight());
    }

    /**
     * Returns true only when edit mode was on and has now been left, which lets onBackPressed
     * treat the press as used up. The edit bottom bar is built on the first exit and reused after
     * that.
     */
    final boolean exitHomePageEdit() {
        boolean retVal = false;
        if(this.homePageEditing) {
            if(pagedEditBottomBar == null) {
                pagedEditBottomBar =  (LinearLayout) LayoutInflater.from(this).
                        inflate(R.layout.home_paged_edit_bottom, null);
                TextViewHolder editTextHolder = new TextViewHolder();
                editTextHolder.view = (TextView) pagedEditBottomBar.findViewById(R.id.edit_bottom_bar_text);
                int layoutIndex = mainLayout.indexOfChild(bottomBarLayout);
                FrameLayout.LayoutParams editParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                editParams.gravity = Gravity.BOTTOM;
                // Inserting at the index of bottomBarLayout places the edit bar before it among
                // the children, so it is drawn beneath the bottom bar.
                mainLayout.addView(pagedEditBottomBar, layoutIndex, editParams);
                pagedEditBottomBar.setOnClickListener(new SearchClickListener(this));
            }
            int topLayoutHeight = (int) this.getResources().getDimension(R.dimen.top_bar_layout_height);
            this.getContentLayoutParams().topMargin = topLayoutHeight;
            // This needs a current web view with a ViewGroup parent. Its padding is reset to
            // paddingTop.
            View tabLayout = tabManager.getCurrentWebView().getView();
            ViewGroup tabContent = (ViewGroup) tabLayout.getParent();
            tabContent.setPadding(0, paddingTop, 0, 0);
            pagedEditBottomBar.setVisibility(View.GONE);

            bottomBarLayout.setVisibility(View.VISIBLE);
            toolbarLayout.setVisibility(View.VISIBLE);
            // In full screen the content has no bottom margin, so the margin is dropped again.
            if(fullScreenController.isVisible()) {
                this.getContentLayoutParams().bottomMargin = 0;
            }
            HomePageState.setEditing(false);
            this.homePageEditing = false;
            toolbarEditLayer.setVisibility(View.INVISIBLE);
            bottomBarEditLayer.setVisibility(View.INVISIBLE);
            toolbarView.setVisibility(View.VISIBLE);
            this.homePageEditing = false;
            // The orientation is restored only if onHomePagePageEdit saved one, and the sentinel
            // is reset so a second exit does not re-apply it.
            if(savedOrientation != -10) {
                setRequestedOrientation(savedOrientation);
                savedOrientation = -10;
            }
            retVal = true;
        }
        return retVal;
    }

    /**
     * Count 22 enters edit mode once, and repeats while already editing are ignored. Count 33
     * opens HomePageAddActivity.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomePagePageEdit(Counter state) {
        if(state.getCount() == 22) {
            if(!this.homePageEditing) {
                this.homePageEditing = true;
                toolbarEditLayer.setVisibility(View.VISIBLE);
                bottomBarEditLayer.setVisibility(View.VISIBLE);
                toolbarView.setVisibility(View.INVISIBLE);
                // The current request is saved before orientation is locked to the present one.
                // Landscape maps to sensor landscape and anything else maps to portrait.
                savedOrientation = getRequestedOrientation();
                if (getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
        else if(state.getCount() == 33) {
            Intent intent = new Intent();
            intent.setClass(this, HomePageAddActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The receiver for the four open actions is registered on the first call only and stays
     * registered until onDestroy. Every call starts BHActivity.
     */
    public final void openBookmarkHistory() {
        if(openReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("openallinbackground");
            filter.addAction("openinnewtab");
            filter.addAction("openincurrenttab");
            filter.addAction("openinnewwin");
            openReceiver = new UrlActionReceiver(this);
            // From API 33 a receiver of the app's own actions is registered as not exported.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(openReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(openReceiver, filter);
            }
        }
        startActivity(new Intent(this, BHActivity.class));
    }

    /**
     * Lazily creates the switcher controller, so callers always get a non-null controller.
     */
    public final TabController getTabController() {
        if(tabController == null) {
            tabController = TabController.create(this);
        }
        return tabController;
    }

    /**
     * CAPTURE asks for camera permission and stops there. WEB_SEARCH without data opens the query
     * in a new tab and then still goes to intentHandler. MAIN and the app's own action clear
     * externalViewIntent. VIEW sets it. Only the default-browser check below returns early for
     * VIEW.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if(intent != null) {
            setIntent(intent);
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("android.intent.action.CAPTURE")) {
                    this.requestCameraPermission();
                    return;
                }
                if (action.equals("android.intent.action.WEB_SEARCH")) {
                    if (intent.getData() == null) {
                        String query = intent.getStringExtra("query");
                        if (query != null) {
                            this.openInNewTab(query, this.getPackageName());
                        }
                    }
                } else if (!action.equals("android.intent.action.MAIN") && !action.equals("android.intent.action.proj.sun")) {
                    if (action.equals("android.intent.action.VIEW")) {
                        this.externalViewIntent = true;
                        String url = intent.getDataString();
                        // This recognises the browse intent that DefaultBrowserHelper sends to
                        // test default-browser status. It matches on the fixed URL and on exactly
                        // the DEFAULT and BROWSABLE categories. That test intent only triggers a
                        // toast and is never loaded.
                        if (url != null && url.equalsIgnoreCase("http://www.baidu.com/")) {
                            Set<String> categories = intent.getCategories();
                            if (categories != null && categories.size() == 2 && categories.contains("android.intent.category.DEFAULT") && categories.contains("android.intent.category.BROWSABLE")) {
                                // Resolves whichever activity now handles the browse intent by
                                // default. The toast reports whether that handler belongs to this
                                // package.
                                ResolveInfo result = this.getPackageManager().resolveActivity(DefaultBrowserHelper.createBrowseIntent(), PackageManager.MATCH_DEFAULT_ONLY);
                                if (result.activityInfo.packageName.equals(this.getPackageName())) {
                                    Toast.makeText(this, R.string.setting_defbrowsesr_successfull, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(this, R.string.setting_defbrowsesr_failed, Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                        }
                    }
                } else {
                    this.externalViewIntent = false;
                }
            }
            if(intentHandler != null) {
                intentHandler.handleIntent(intent);
            }
        }
    }

    /**
     * A null info means there is nothing to show, so the method returns before the menu is
     * recorded.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo contextinfo) {
        if(contextinfo == null) {
            return;
        }
        this.contextMenu = menu;
        // Views other than WebViewHost fall back to the platform menu. For a WebViewHost the info
        // must be a ContextMenuData, or the cast throws ClassCastException.
        if(!(v instanceof WebViewHost)) {
            super.onCreateContextMenu(menu, v, contextinfo);
        }
        else {
            ContextMenuData info = (ContextMenuData) contextinfo;
            contextMenuInfo = info;
            // A ContextMenuData marked as handled needs no menu, but it is still stored in
            // contextMenuInfo.
            if(info.isHandled()) {
                return;
            }
            // The anchor view is moved to the press position so the popup opens where the user
            // pressed.
            this.anchorView.setX(info.posX);
            this.anchorView.setY(info.posY);
            View anchorView = this.anchorView;

            PopupMenu popupMenu = new PopupMenu(this, anchorView);
            popupMenu.inflate(R.menu.main_context_menu);
            Menu popMenu = popupMenu.getMenu();

            // All three groups are hidden first, so exactly one source of items is shown: link,
            // image or page.
            popMenu.setGroupVisible(R.id.ANCHOR_MENU, false);
            popMenu.setGroupVisible(R.id.IMAGE_MENU, false);
            popMenu.setGroupVisible(R.id.PAGE_MENU, false);
            // Link presses show the link group with the save-link-address item hidden.
            if(info.anchor) {
                popMenu.setGroupVisible(R.id.ANCHOR_MENU, true);
                MenuItem item = popMenu.findItem(R.id.save_link_address_context_menu_id);
                item.setVisible(false);
            }
            else if(info.image) {
                WebView.HitTestResult result = info.hitTestResult;
                // An image with a url whose hit type is not plain IMAGE_TYPE shows the image group
                // without the wallpaper item. Any other image shows only the save, share and
                // wallpaper items.
                if (info.url != null && result.getType() != WebView.HitTestResult.IMAGE_TYPE) {
                    popMenu.setGroupVisible(R.id.IMAGE_MENU, true);
                    MenuItem item = popMenu.findItem(R.id.set_wallpaper_menu_id);
                    item.setVisible(false);
                } else {

                    MenuItem saveIamgeMenuItem = popMenu.findItem(R.id.save_image_context_menu_id);
                    saveIamgeMenuItem.setVisible(true);
                    MenuItem openImgShareMenuItem = popMenu.findItem(R.id.open_image_share_context_menu_id);
                    openImgShareMenuItem.setVisible(true);

                    MenuItem imgMenuItem = popMenu.findItem(R.id.set_wallpaper_menu_id);
                    imgMenuItem.setVisible(true);
                }
            }
            else {
                // Page presses copy the current page's url and title into the info so the menu
                // actions can use them.
                popMenu.setGroupVisible(R.id.PAGE_MENU, true);
                WebViewHost page = tabManager.getCurrentWebView();
                String url = page.getUrl();
                String title = page.getTitle();
                info.url = url;
                info.title = title;

            }
            contextPopup = new MenuPopup(this, popMenu);
            contextPopup.show(this, anchorView);
            if(!contextPopup.isShowing()) {
                contextPopup.showMenu();
            }
            else {
                contextPopup.dismiss();
            }
        }
    }

    /**
     * Only the menu stored by onCreateContextMenu is cleared. A close event for some other menu
     * leaves the field unchanged.
     */
    @Override
    public void onContextMenuClosed(Menu menu) {
        if(this.contextMenu != null && this.contextMenu == menu) {
            this.contextMenu = null;
        }

    }

    /**
     * The context popup is dismissed on every change. The rest runs only when the orientation
     * actually differs from the last one seen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        this.dismissContextMenu();
        super.onConfigurationChanged(newConfig);
        if(this.orientation != newConfig.orientation) {
            this.orientation = newConfig.orientation;
            TabController uiController = this.getTabController();
            if(uiController.isShowing()) {
                if(uiController.isShowing()) {
                    setPopMaskVisible(true);
                }
                else {
                    setPopMaskVisible(false);
                }
            }

            // While the toolbar is editing the URL, the full-screen controller is not told about
            // the rotation and the bottom menu is not resumed.
            boolean displayEnabled = this.toolbarView.getController().isEditing();
            if(this.fullScreenController != null && !displayEnabled) {
                this.fullScreenController.onAction(this.orientation);

                Tab current = this.getCurrentTab();
                if(current != null) {
                }
                if(this.bottomToolbar != null && this.bottomToolbar.isMenuShowing()) {
                    this.bottomToolbar.resumeMenu();
                }
            }
            // The page-mode scroller recomputes its margins for the new orientation.
            if(pageScrollView != null) {
                pageScrollView.rescaleMargins(this.orientation);
            }
        }

    }

    /**
     * Forwards the low-memory signal to windowController and clears the current web view's cache
     * with false. onTrimMemory does the same work for any level.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if(windowController != null) {
            windowController.onLowMemory();
        }

        if(tabManager != null) {
            if(this.tabManager.getCurrentWebView() != null) {
                tabManager.getCurrentWebView().clearCache(false);
            }
        }
    }

    /**
     * The level is forwarded only to windowController. The cache clearing does not depend on it.
     */
    @Override
    public void onTrimMemory(int level)  {
        super.onTrimMemory(level);
        if(windowController != null) {
            windowController.onTrimMemory(level);
        }

        if(tabManager != null) {
            if(this.tabManager.getCurrentWebView() != null) {
                tabManager.getCurrentWebView().clearCache(false);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Tab state is added to the same bundle that onCreate later gets back as
        // savedInstanceState.
        TabStateSaver.save(outState);
    }

    /**
     * The UI cleanup runs only when needsRefresh is set. It closes popups, the context popup, a
     * visible tab switcher (hidden with animation) and the bottom menu. The current page is paused
     * through TabCacheManager after super.onPause.
     */
    @Override
    public void onPause() {
        if(this.needsRefresh) {
            if(this.intentHandler != null) {
                this.intentHandler.onPause();
            }

            if(this.windowController != null) {
                windowController.dismissPopups();
            }

            this.dismissContextMenu();
            TabController uiController = this.getTabController();
            if(uiController != null) {
                 if(uiController.isShowing()) {
                     uiController.hide(true);
                 }
            }
            if(this.bottomToolbar != null) {
                bottomToolbar.pauseMenu();
            }
        }
        if(popMenuEnabled) {
            // Passing false here is the pause-time counterpart of showPopMenu in onResume.
            PopMenuHelper.update(this, false);
        }
        super.onPause();
        if(tabManager != null) {
             WebViewHost page = tabManager.getCurrentWebView();
             TabCacheManager.getInstance().pause(page);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen view is sent on every resume, including returns from child activities.
        tracker.setScreenName("MainActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        if(this.needsRefresh) {
            checkTabLimit();
        }
        DisplaySettings.getInstance();
        DisplaySettings.apply(getWindow());
        if(this.popMenuEnabled) {
            showPopMenu();
        }
        // Broadcasts an IndexedVersion event with index 1415 to all subscribers each time the
        // activity resumes.
        EventBus.getDefault().post(new IndexedVersion().setIndex(1415));
        if(tabManager != null) {
            // The current page is resumed through TabCacheManager, mirroring the pause in onPause.
            WebViewHost page = tabManager.getCurrentWebView();
            TabCacheManager.getInstance().resume(page);
        }
    }

    final void resizeForKeyboard(int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                 int oldRight, int oldBottom) {
        // The page-mode buttons stay inside the content as the keyboard resizes it.
        if(pageScrollView != null) {
            pageScrollView.rescaleMargins(this.orientation);
        }
    }

    /**
     * Also resumes intentHandler. If the tab count is over the limit, one toast is shown and the
     * current tab is removed. Only one tab goes per call: with a limit of 8 and 10 tabs, 9 remain.
     */
    final void checkTabLimit() {
        if(this.intentHandler != null) {
            intentHandler.onResume();
        }
        if(tabManager != null) {
            int count = tabManager.getCount();
            int maxNum = TabLimits.getMaxTabCount(this.getApplicationContext());
            if (count > maxNum) {
                Toast.makeText(this, R.string.max_window_limit, Toast.LENGTH_SHORT).show();
                tabManager.removeTab(tabManager.getCurrentIndex());
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean retVal = true;
        // When the page model uses keys, volume keys turn pages: down scrolls forward and up
        // scrolls back. onKeyDown also consumes the matching key-down events, so the system volume
        // does not change.
        if((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                && this.settings.getPageModel().usesKey() && this.tabManager != null) {
            // Volume keys turn the page when the setting is on
            PageScrollView.scrollPage(this.tabManager.getCurrentWebView(), keyCode == KeyEvent.KEYCODE_VOLUME_DOWN);
        }
        else {
            // The menu key toggles the bottom-bar menu and then still goes to super.onKeyUp.
            if(keyCode == KeyEvent.KEYCODE_MENU && bottomToolbar != null) {
                Tab page = getCurrentTab();
                if(page != null) {
                }
                bottomToolbar.toggleMenu();
            }
            retVal = super.onKeyUp(keyCode, event);
        }
        return retVal;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The menu key hides any open keyboard first. windowController then gets the first chance
        // to consume the key; otherwise showBar(3) is called. The key is reported as handled in
        // both cases.
        if(keyCode == KeyEvent.KEYCODE_MENU) {
            View currentFocus = this.getCurrentFocus();
            if(currentFocus != null) {
                InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            if(this.windowController != null && this.windowController.consumeKey()) {
                result = true;
            }
            else {
                if(this.fullScreenController != null) {
                    this.fullScreenController.showBar(3);
                }
                result = true;
            }
        }
        else if(keyCode == KeyEvent.KEYCODE_SEARCH
                && this.windowController != null && this.windowController.consumeKey()) {
            result = true;
        }
        else if((keyCode ==  KeyEvent.KEYCODE_VOLUME_DOWN || keyCode ==  KeyEvent.KEYCODE_VOLUME_UP)
                && this.settings.getPageModel().usesKey()) {
            result = true;
        }
        else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Steps run in order and the first one that applies ends the press: leave home-page edit,
     * close find-in-page, dismiss popups, hide the tab switcher, hide the bottom menu. Then the
     * tab's own handling applies: a tab whose handlesBack is false takes the press with no action,
     * a tab with history goes back, and anything else goes to handleBackOnTab.
     */
    @Override
    public void onBackPressed() {
        if(this.backPressArmed && !exitHomePageEdit()) {
            if(this.searchBar.getVisibility() == View.VISIBLE) {
                closeSearch();
                return;
            }
            if(windowController != null) {
                boolean closed = windowController.dismissPopups();
                if(closed) {
                    return;
                }
            }

            toolbarView.getController();
            Tab currentTab = this.tabManager.getCurrentTab();

            TabController controller = getTabController();
            if(currentTab != null && controller.isShowing()) {
                controller.hide(true);
                return;
            }
            boolean customView = this.bottomToolbar != null ? this.bottomToolbar.isMenuShowing() : false;
            if(customView) {
                this.bottomToolbar.hideMenu();
            }
            else if(currentTab != null && !currentTab.handlesBack()) {
            }
            else if(currentTab != null && currentTab.canGoBack()) {
                currentTab.goBack();
            }
            else {
                this.handleBackOnTab(currentTab);
            }
        }
    }

    /**
     * A tab from another app's VIEW intent sends the task to the back and is closed, and a fresh
     * tab is opened if none remain. Other tabs count as root unless opened from a link, another
     * app or a long press, or restored with a parent id other than -1. Root tabs call
     * onBackAtRoot. For example, a restored tab with parent 5 is closed, while one with parent -1
     * goes to onBackAtRoot.
     */
    public final void handleBackOnTab(Tab target) {
        if(target != null) {
            OpenSource modifier = target.getOpenSource();

            if(externalViewIntent && target.getOpenSource() == OpenSource.FROM_EXTERNAL_APP) {
                externalViewIntent = false;
                this.moveTaskToBack(true);
                if (tabManager != null) {
                    tabManager.closeTab(target, false);
                    if (tabManager.getCount() == 0 && windowController != null) {
                        windowController.openNewTab();
                    }
                }
            }
            else {
                if(modifier != OpenSource.FROM_LINK &&
                        modifier != OpenSource.FROM_EXTERNAL_APP &&
                        modifier != OpenSource.FROM_LONGPRESS) {
                    if(modifier != OpenSource.FROM_RESTORE || target.getParentId() == -1) {
                        windowController.onBackAtRoot();
                        return;
                    }
                }
                // The second argument is true except for tabs opened from another app. Closing the
                // last tab opens a new one, so the activity never stays without a tab.
                tabManager.closeTab(target, modifier != OpenSource.FROM_EXTERNAL_APP);
                if(tabManager.getCount() > 0) {
                }
                else {
                    windowController.openNewTab();
                }
                pageScrollView.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Teardown releases each helper and unregisters each subscriber and receiver that exists.
        // A receiver is unregistered only if openBookmarkHistory registered it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(shortcutHelper != null)
            shortcutHelper.destroy();
        if(this.pendingRunnable != null) {
            this.handler.removeCallbacks(this.pendingRunnable);
        }
        if(this.bottomToolbar != null) {
            this.bottomToolbar.release();
        }
        if(this.intentHandler != null) {
            intentHandler.release();
        }

        if(this.windowController != null) {
            windowController.release();
        }
        if(this.viewShower != null) {
            // The shower's links to the tab adapter and bar controller are cleared before those
            // objects are released.
            this.viewShower.setAdapter((ActivityHelper) null);
            this.viewShower.setBarController((BarController) null);
        }

        if(this.fullScreenController != null) {
            fullScreenController.release();
        }

        if(this.toolbarView != null) {
            this.toolbarView.getController().setBarController((BarController) null);
            this.toolbarView.getController().release();
        }

        if(this.openReceiver != null) {
            unregisterReceiver(this.openReceiver);
        }

        if(tabController != null) {
            EventBus.getDefault().unregister(tabController);
        }
        if(pageScrollView != null) {
            EventBus.getDefault().unregister(pageScrollView);
        }
        if(captureController != null) {
            EventBus.getDefault().unregister(captureController);
        }
        HomePageState.release();
        setTabManager((ActivityHelper) null);
        instance = null;
        ActiveTabHolder.clearCurrentTab();
        // System.exit ends the whole process, so all static state, including the cleared instance,
        // is gone after this.
        System.exit(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 500, the "decodeString" extra must be a valid URL.
        // Any exception while loading it, including a missing current tab, ends in the error toast
        // instead of a crash.
        if(requestCode == 500 && resultCode == RESULT_OK) {
            if(data != null){
            	Bundle bundle = data.getExtras();
                if(null != bundle){
                    String decodeContent = bundle.getString("decodeString");
                    if(URLUtil.isValidUrl(decodeContent)) {
                        try {
                            tabManager.getCurrentTab().loadUrl(decodeContent);
                            Toast.makeText(this, getString(R.string.open_url, decodeContent), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(this, getString(R.string.open_url_error, decodeContent), Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(this, getString(R.string.url_error,decodeContent), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        else if (requestCode == 1 && resultCode == RESULT_OK && (data != null)) {
            Bundle parameter = data.getExtras();
            if (parameter != null) {
                String result = parameter.getString("title");
                String pathChoice = parameter.getString("path") + "/" + result;
                if ((new File(pathChoice)).exists()) {
                    (CustomAlertDialog.createBuilder(this).setMessage(R.string.fileexist_msg))
                            .setPositiveButton(R.string.pic_reload, new SavePictureToastListener(this))
                            .setNegativeButton(R.string.pic_cancel, null).show();
                } else {
                    Toast.makeText(this.getApplicationContext(), R.string.pic_save_success, Toast.LENGTH_LONG).show();
                }
            }
        }

        // Results go on to both handlers only when both exist, so a result that arrives before
        // initBrowser reaches neither.
        if(intentHandler != null && windowController != null) {
            intentHandler.onActivityResult(requestCode, resultCode, data);
            this.windowController.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Any exception from dismissing is ignored, so onPause and onConfigurationChanged continue
     * their work.
     */
    final void dismissContextMenu() {
        try {
            if(contextPopup != null && contextPopup.isShowing()) {
                contextPopup.dismiss();
            }
        }
        catch (Exception e) {
        }
    }

    public final Handler getHandler() {
        return handler;
    }

    private void loadUrlInTab(String original, String orignalPackage, boolean createNewTab) {
        Tab tab;
        if(!TextUtils.equals(orignalPackage, this.getPackageName())) {
            tab = this.tabManager.openExternalTab(original, orignalPackage, createNewTab);
        }
        else {
            tab = this.tabManager.openTab(original, OpenSource.FROM_LINK);
        }

        if(tab != null && !original.startsWith("rlk://")) {
            String defaultTitle = this.getResources().getString(R.string.tab_loading_default_title);
            tab.loading = true;
            tab.pageFinished = false;
            tab.loadFailed = false;
            this.getUrlInput().getTitleView().setText(defaultTitle);
        }
    }

    /**
     * modifers is a 1-based position in UrlModifier.values(): 1 picks the first constant, and 0 or
     * a value past the end throws ArrayIndexOutOfBoundsException. The same-tab case opens a new
     * tab when there is no current tab. Constants with no case do nothing.
     */
    @Override
    public final void shouldOverrideUrl(String url, int modifers, String orignalPackage, Intent intent) {
        // Set fresh on each request, so a later in-app link clears the flag that an earlier
        // external VIEW intent set.
        this.externalViewIntent = intent != null && intent.getAction() != null
                && intent.getAction().equals("android.intent.action.VIEW")
                && !TextUtils.equals(orignalPackage, this.getPackageName());
        UrlModifier[] modes = UrlModifier.values();
        switch (modes[modifers - 1]) {
            case RequestTypeRegular:
                this.loadUrlInTab(url, orignalPackage, false);
                break;
            case RequestTypeSameTab:
                Tab current = this.tabManager.getCurrentTab();
                if(current != null) {
                    current.navigate(url, 0);
                }
                else {
                    this.loadUrlInTab(url, orignalPackage, true);
                }
                break;
            case RequestTypeNewTab:
                this.loadUrlInTab(url, orignalPackage, true);
        }

        // Focus leaves the toolbar even when no tab was opened.
        this.toolbarView.clearFocus();
    }

    /**
     * The caller package and a create-new-tab flag go to whatever SearchHandler the factory
     * returns. When the factory returns null, nothing is opened.
     */
    @Override
    public final void openInNewTab(String url, String callerPackage) {
        Bundle fbsArguements = new Bundle();
        fbsArguements.putString("packageName", callerPackage);
        fbsArguements.putBoolean("create_new_tab", true);
        SearchHandler fbsAppResolver = SearchHandlerFactory.create(this);
        if(fbsAppResolver != null) {
            fbsAppResolver.handle(this, url, fbsArguements, null);
        }
    }

    /**
     * True only for a VIEW intent whose first argument differs from this app's package name.
     */
    @Override
    public final boolean isExternalViewIntent(String url, Intent intent) {
        return intent != null && intent.getAction() != null
                && intent.getAction().equals("android.intent.action.VIEW")
                && !TextUtils.equals(url, this.getPackageName());
    }

    /**
     * Returns null while the toolbar or its controller is missing, so callers such as loadUrlInTab
     * need both to exist.
     */
    public final UrlInputView getUrlInput() {
        return (this.toolbarView != null && this.toolbarView.getController() != null)?
                this.toolbarView.getController().getUrlInputView() : null;
    }

    public final void showTabBar() {
        TabController uiController = this.getTabController();
        if(uiController != null) {
            uiController.show(true);
        }
    }

    /**
     * Only hides a visible switcher, with animation. The boolean is not read.
     */
    public final void refreshTabBar(boolean animation) {
        TabController uiController = this.getTabController();
        if(uiController != null) {
            if(uiController.isShowing()) {
                uiController.hide(true);
            }
        }
    }

    /**
     * The cast requires contentLayout to sit in a FrameLayout. Assigning margins on the returned
     * object changes the view's own layout params.
     */
    private FrameLayout.LayoutParams getContentLayoutParams() {
        return (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
    }

    private Tab getCurrentTab() {
        return (tabManager != null) ? tabManager.getCurrentTab() : null;
    }

    /**
     * Re-skins the main layout, then every non-null tab, passing the event's flag to each and to
     * shortcutHelper. It needs tabManager and shortcutHelper to be set.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void skinChanged(NightState state) {
        boolean useLastTabSkin = state.isEnabled();
        SkinManager.applySkin(mainLayout);
        ActivityHelper curHolder = tabManager;
        Tab curTab;
        for (int i = 0; i < curHolder.getCount(); i++) {
            curTab = curHolder.getTabAt(i);
            if (curTab != null) {
                curTab.updateSkin(useLastTabSkin);
            }
        }
        shortcutHelper.setLastTabEnabled(useLastTabSkin);
    }


    /**
     * The request result for the camera permission is delivered to CameraPermissionCallback, which
     * holds this activity.
     */
    public final void requestCameraPermission() {
        PermissionManager.getInstance().requestPermissions(this, new String[] {Manifest.permission.CAMERA}, new CameraPermissionCallback(this));
    }

}
