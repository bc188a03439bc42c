/*
 * Location bar container holding the URL field, favicon, delete and QR-code buttons, linking them
 * to the toolbar host and the suggestion controller. The constructor inflates the layout and
 * attaches the field. setHost, initViews and setupInputListeners must follow, since loading, icon
 * refresh and focus handling dereference the host, gesture detector and suggestion presenter they
 * set. Typed text reaches loadUrl, which records and normalizes it before the current tab loads
 * it, while focus changes toggle keyboard, autocomplete and favicon visibility. Programmatic edits
 * raise ignoreChanges around the change, and menu choices return through onItemSelected.
 */
package com.proj.sun.view.toolbar;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.proj.webview.WebViewHost;
import com.proj.sun.activity.ActivityController;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.activity.setting.SettingStore;
import com.proj.sun.cache.CacheEntry;
import com.proj.sun.cache.CacheManager;
import com.proj.sun.cache.CacheStore;
import com.proj.sun.history.AutocompleteMatch;
import com.proj.sun.history.HistoryFacade;
import com.proj.sun.ui.Tab;
import com.proj.sun.ui.UrlFilter;
import com.proj.sun.utils.TextHelper;
import com.proj.sun.utils.UrlUtils;
import com.proj.sun.utils.ViewUtils;
import com.proj.sun.view.menu.ItemSelectListener;
import com.proj.sun.view.menu.MenuWindow;
import com.proj.sun.view.toolbar.suggest.SuggestPresenter;
import com.rlk.phoenix.R;
import com.skin.manager.SkinManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class UrlInputView extends FrameLayout implements View.OnClickListener, ItemSelectListener {
    static final String TAG = UrlInputView.class.getCanonicalName();
    Context context;

    View locationBarIcon;
    View locationBarInputIcon;
    private ImageButton faviconButton;
    private ImageButton deleteButton;
    private ImageButton qrcodeButton;

    ArrayList<QueryListener> listeners;
    ToolbarBase host;

    UrlInputView$UrlEditText urlBar;
    private ProgressAnimator progressTracker;
    private Drawable defaultFavicon = null;
    Bitmap currentFavicon = null;
    int progress = 0;
    SuggestionController controller;
    private List<Runnable> pendingRunnables = new ArrayList<Runnable>();

    /**
     * Last security level applied to the favicon; favicon clicks open page info only while it is
     * non-zero.
     */
    private int securityState = SecurityState.UNKNOWN;
    boolean urlFocused;
    /**
     * Starts true, so text changes before setupInputListeners are ignored; setUrlQuietly and the
     * field's appendText raise it around their own edits.
     */
    boolean ignoreChanges = true;
    boolean suppressed = false;
    /**
     * Start index of the appended autocomplete suffix, set by the field's appendText; -1 until
     * then.
     */
    int appendStart = -1;
    // For managing changes in keyboard visibility (closed/opened) and focus
    // (loses focus/receives focus).
    Runnable softInputRunnable;
    // Handler to post events to
    private Handler handler = new Handler();

    boolean pendingClear = false;

    /**
     * Gates favicon display once focus leaves the field; refreshLocationBar sets it back to true.
     */
    boolean faviconEnabled = true;

    /**
     * Set true by every url focus change and cleared by setFocusState.
     */
    boolean editing;

    /**
     * Created by the first showUrlMenu and reused for later menus.
     */
    MenuWindow contextMenu = null;

    SuggestPresenter suggestions;

    public UrlInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setLayoutTransition(null);

        LayoutInflater.from(context).inflate(R.layout.toolbar_location_bar, this, true);
        locationBarIcon = findViewById(R.id.location_bar_icon);
        locationBarInputIcon = findViewById(R.id.location_bar_input_icon);
        faviconButton = (ImageButton) findViewById(R.id.favicon_button);
        deleteButton = (ImageButton) findViewById(R.id.delete_button);
        qrcodeButton = (ImageButton) findViewById(R.id.qrcode_button);

        urlBar = (UrlInputView$UrlEditText) findViewById(R.id.url_bar);
        controller = new SuggestionController(this, (byte) 0);

        urlBar.setHint(R.string.type_to_search);
        urlBar.setInputType(InputType.TYPE_CLASS_TEXT);

        // Devices reporting the manufacturer "htc" also get the filter input variation.
        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("htc")) {
            urlBar.setInputType(urlBar.getInputType() |
                    InputType.TYPE_TEXT_VARIATION_FILTER);
        }

        // Must precede any field callback that dereferences owner.
        urlBar.setOwner(this);

        currentFavicon = null;
        defaultFavicon = SkinManager.getInstance().getSkinResources().getDrawable("skin_globe_favicon");
    }

    static String stripScheme(String text, boolean stripAuthenticationData) {
        if (!TextUtils.isEmpty(text)) {
            URL asUrl;
            try {
                asUrl = new URL(text);
            } catch (MalformedURLException ex) {
                // Not a URL, just return the text given
                return text;
            }

            String protocol = asUrl.getProtocol();
            if ("http".equals(protocol) && text.length() > 7) {
                text = text.substring(7);
            }

            if (!"file".equals(protocol)) {
                String query = asUrl.getQuery();
                String ref = asUrl.getRef();
                if ((TextUtils.isEmpty(query)) &&
                        (TextUtils.isEmpty(ref)) &&
                        "/".equals(asUrl.getPath())) {
                    int indexTail = text.length() - 1;

                    text = text.substring(0, indexTail);
                }
            }
        }
        return text;
    }

    final void resetSecurityState() {
        this.securityState = SecurityState.UNKNOWN;
    }

    final void applyFavicon() {
        if (currentFavicon != null) {
            faviconButton.setImageBitmap(currentFavicon);
        }
    }

    /**
     * Gaining focus cancels a pending soft-input restore, switches the window to adjust-pan, shows
     * the keyboard at once and closes the suggestion popup. Losing focus moves the cursor to 0 and
     * hides the keyboard after 150 ms. Unless a restore is pending or the mode is already
     * adjust-resize with hidden state, it schedules a SoftInputModeTask after 300 ms. The context
     * must be an Activity.
     */
    final void setFocusState(boolean faUrlInputView) {
        Activity activity = (Activity) getContext();
        Window window = activity.getWindow();
        if (faUrlInputView) {
            if (softInputRunnable != null) {
                removeCallbacks(softInputRunnable);
                softInputRunnable = null;
            }

            if (window.getAttributes().softInputMode !=
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN) {
                window.setSoftInputMode(WindowManager.LayoutParams
                        .SOFT_INPUT_ADJUST_PAN);
            }

            Handler h = new Handler();
            new ShowKeyboardTask(this, h).run();

            if (controller.getPopup() != null && controller.getPopup().isShowing()) {
                controller.getPopup().dismiss();
            }
        } else {
            Selection.setSelection(urlBar.getText(),0);
            postDelayed(new HideKeyboardTask(this), 150);

            if (softInputRunnable == null &&
                    window.getAttributes().softInputMode !=
                            (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)) {
                softInputRunnable = new SoftInputModeTask(this, window);
                postDelayed(softInputRunnable, 300);
            }
        }

        editing = false;

        // Fresh suggestions are requested for the current text when focus arrives and a tab
        // exists; suggestions must already be attached.
        if (faUrlInputView && getCurrentTab() != null) {
            suggestions.requestSuggestions(urlBar.getText().toString());
        }
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Disable the state restore logic
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The cursor stays hidden until the field gains focus, and the container is focusable so
        // focus can rest outside the field; onUrlFocusChanged turns this off while editing.
        urlBar.setCursorVisible(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public final UrlInputView$UrlEditText getTitleView() {
        return urlBar;
    }

    final void dismissPopups() {
        // Marks the progress animation as switched and closes the current tab's popups.
        if (progressTracker != null) {
            progressTracker.markSwitched(true);
        }

        if (getCurrentTab() != null) {
            getCurrentTab().dismissPopups(true);
        }
    }

    /**
     * Attempts to determine if this is a search query or a URL.
     * Converts the users input into a fully qualified URL.
     */
    private String normalizeUrl(String url, boolean isAutoEnter) {
        String rawTxt = "";
        if (url == null) {
            return rawTxt;
        }

        // With a host and non-blank input, the keyword is saved to input history unless incognito
        // mode is on. Auto-enter records url itself, otherwise the current bar text. An
        // IllegalArgumentException from recording is printed and does not stop normalization.
        if (host != null && !url.trim().equals("")) {
            if (isAutoEnter) {
                rawTxt = url;
            } else {
                rawTxt = urlBar.getText().toString();
            }

            if (rawTxt == null) {
                return "";
            }

            try {
                // record the typed input unless the setting forbids it
                ToolbarBase toolbar = host;
                String keyword = rawTxt.trim();
                HistoryFacade history = HistoryFacade.getInstance();
                if (toolbar.getToolbarView() != null && history != null
                        && !SettingStore.getInstance().isIncognitoMode()) {
                    HistoryFacade.saveInput(toolbar.getToolbarView().getContext(), keyword);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // smart resolve url
        String resolvedUrl = url.trim();
        // Text matching neither Patterns.WEB_URL nor UrlUtils.pattern is raw input and is resolved
        // through the current cache entry. Without a store or entry the input is returned
        // untouched, skipping fixUrl and trimming. Blank input is never raw and goes straight to
        // fixUrl.
        boolean raw = !TextUtils.isEmpty(resolvedUrl) &&
                !Patterns.WEB_URL.matcher(resolvedUrl).matches() &&
                !UrlUtils.pattern.matcher(resolvedUrl).matches();

        if (raw) {
            CacheStore cs = CacheManager.getStore(getContext());
            if (cs == null)
                return url;

            String cacheKey = cs.getKey();
            CacheEntry entry = CacheManager.getEntry(getContext(), cacheKey);

            if (entry == null)
                return url;

            url = entry.resolve(url);
        }

        return UrlUtils.fixUrl(url).trim();
    }

    final void initViews() {

        // Until this runs, the field's handleTouch falls back to plain EditText touches.
        urlBar.gestureDetector = new GestureDetector(urlBar.getContext(), new TouchFocusListener(urlBar));

        controller.createAdapter();

        locationBarIcon.setOnClickListener(this);
    }

    final void setupInputListeners() {

        faviconButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        qrcodeButton.setOnClickListener(this);

        urlBar.setOnKeyListener(new UrlKeyListener(this));
        UrlTextWatcher watcher = new UrlTextWatcher(this);
        urlBar.addTextChangedListener(watcher);
        urlBar.textWatcher = watcher;
        urlBar.setOnFocusChangeListener(new UrlFocusListener(this));

        suggestions = new SuggestPresenter(controller);
        suggestions.attach(getContext());

        // Runnables queued before the listeners existed are posted now, then the queue is emptied
        // and change tracking starts.
        for (Runnable runnable : pendingRunnables) {
            post(runnable);
        }
        pendingRunnables.clear();
        endIgnoringChanges(false);
    }

    private void updateFaviconVisibility(boolean showFavicon) {
        // With showFavicon true, the button becomes visible unless already visible at full alpha.
        // With false, a fully visible button gets the default bitmap and keeps its visibility.
        View favicon = showFavicon ? faviconButton : null;

        if ((null == favicon) || (favicon.getVisibility() != View.VISIBLE) ||
                (favicon.getAlpha() != 1.0f)) {
            if (showFavicon) {
                faviconButton.setVisibility(View.VISIBLE);
            } else if ((faviconButton.getVisibility() == View.VISIBLE) && (faviconButton.getAlpha() == 1.0F)) {
                faviconButton.setImageBitmap(Tab.DEFAULT_FAVICON);
            }
        }
    }

    final void setHost(ToolbarBase host) {
        this.host = host;
    }

    final void showDefaultFavicon() {
        Bitmap favicon = Tab.DEFAULT_FAVICON;
        if (null == faviconButton) {
            return;
        }

        // Returns early when the default favicon is already on a visible button with a drawable;
        // otherwise the default is applied and the bar refreshed.
        if (!((null == currentFavicon) ||
                (faviconButton.getVisibility() != VISIBLE) ||
                (faviconButton.getDrawable() == null) ||
                (!currentFavicon.sameAs(favicon)))
                ) {
            return;
        }


        currentFavicon = favicon;
        faviconButton.setVisibility(View.VISIBLE);
        faviconButton.setImageBitmap(favicon);
        refreshLocationBar(true);
    }

    final void updateSecurityIcon(int id) {
        // Updates for other tabs are ignored. The web view's security level indexes
        // SecurityState.levelMap(), using index 0 when there is no web view.
        Tab tab = getCurrentTab();
        if (tab == null || id != tab.getId()) {
            return;
        }

        WebViewHost currentWebView = getCurrentWebView();
        int index = currentWebView == null ? 0 :
                currentWebView.getSecurityLevel();
        int level = SecurityState.levelMap()[index];

        // A changed level or any known level is stored and drawn by the switch below; only an
        // unchanged unknown level falls to the favicon-only refresh.
        if (securityState != level ||
                level != SecurityState.UNKNOWN) {
            securityState = level;
        } else {
            // Only update if favicons have changed
            Bitmap favicon = getCurrentTab().getFavicon();
            // With no current favicon, the tab's favicon or the default is adopted.
            if (currentFavicon == null) {
                if (favicon == null) {
                    favicon = Tab.DEFAULT_FAVICON;
                }

                currentFavicon = favicon;
                faviconButton.setImageBitmap(favicon);
                refreshLocationBar(true);
            } else if (favicon != null) {
                // A tab favicon equal to the default is redrawn when the button is hidden or holds
                // another bitmap; any other favicon is redrawn only when it differs from the
                // current one.
                if (favicon.sameAs(Tab.DEFAULT_FAVICON) && faviconButton.getDrawable() != null) {
                    if (faviconButton.getVisibility() != VISIBLE ||
                            !currentFavicon.sameAs(favicon)) {
                        faviconButton.setVisibility(VISIBLE);
                        faviconButton.setImageBitmap(favicon);
                        currentFavicon = favicon;
                        refreshLocationBar(true);
                    }
                } else {
                    if ((faviconButton.getDrawable() != null) &&
                            !currentFavicon.sameAs(favicon)) {
                        // Only refresh if the old icon has changed
                        faviconButton.setImageBitmap(favicon);
                        currentFavicon = favicon;
                        refreshLocationBar(true);
                    }
                }
            } else if (faviconButton.getDrawable() == null) {
                faviconButton.setImageBitmap(Tab.DEFAULT_FAVICON);
                currentFavicon = Tab.DEFAULT_FAVICON;
                refreshLocationBar(true);
            } else if ((faviconButton.getDrawable() != null) &&
                    !faviconButton.getDrawable().equals(defaultFavicon)) {
                faviconButton.setImageBitmap(Tab.DEFAULT_FAVICON);
                currentFavicon = Tab.DEFAULT_FAVICON;
                refreshLocationBar(true);
            }
            //otherwise, keep the icon same
            return;
        }

        // Case 1 shows the page favicon or the default, 2 the warning icon, 3 the invalid icon, 4
        // and 5 the valid icon. Each HTTPS icon is set from the app resource first and then
        // replaced by the skin drawable.
        switch (SecurityStateSwitch.CASES[level - 1]) {
            case 1:
                Bitmap favicon = getCurrentTab().getFavicon();
                if (favicon != null) {
                    faviconButton.setImageBitmap(favicon);
                    currentFavicon = favicon;
                } else {
                    faviconButton.setImageBitmap(Tab.DEFAULT_FAVICON);
                    currentFavicon = Tab.DEFAULT_FAVICON;
                }
                break;
            case 2:
                faviconButton.setImageResource(R.drawable.skin_omnibox_https_warning);
                faviconButton.setImageDrawable(SkinManager.getInstance().getSkinResources().getDrawable("skin_omnibox_https_warning"));
                break;
            case 3:
                faviconButton.setImageResource(R.drawable.skin_omnibox_https_invalid);
                faviconButton.setImageDrawable(SkinManager.getInstance().getSkinResources().getDrawable("skin_omnibox_https_invalid"));
                break;
            case 4:
            case 5:
                faviconButton.setImageResource(R.drawable.skin_omnibox_https_valid);
                faviconButton.setImageDrawable(SkinManager.getInstance().getSkinResources().getDrawable("skin_omnibox_https_valid"));
                break;
            default:
                assert (false);
                break;
        }
        // Only known levels trigger a location bar refresh.
        if (level != SecurityState.UNKNOWN) {
            refreshLocationBar(true);
        }
    }

    private void refreshLocationBar(boolean icon) {
        // The favicon shows only while the URL is not focused; host must be set, because the
        // toolbar view is laid out again.
        updateFaviconVisibility(!urlFocused);
        faviconEnabled = true;

        host.getToolbarView().requestLayout();
    }

    final void updateDeleteButton() {
        // The delete button is shown and enabled only while the field has focus and holds text.
        boolean delBtnEnable = urlBar.hasFocus() && (urlBar.getText().length()) != 0;
        deleteButton.setEnabled(delBtnEnable);
        deleteButton.setVisibility(delBtnEnable ? VISIBLE : INVISIBLE);
    }

    public final void release() {
        controller.releaseAdapter();
        if (null != suggestions) {
            suggestions.detach();
            suggestions = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Delete clears the text without prefix handling. The favicon opens page info only for a
        // current tab with a non-empty URL, a non-zero security state, an unfocused field and a
        // host. The QR-code button asks the activity for camera permission; location icon clicks
        // do nothing here.
        if (view == deleteButton) {
            urlBar.setUrl("", false);
            updateDeleteButton();
        } else if (view == faviconButton && getCurrentTab() != null) {
            String url = getCurrentTab().getUrl();
            if (TextHelper.hasText(url == null ? "" : url)
                    && securityState != 0
                    && !urlFocused && host != null) {
                MainActivity activity = (MainActivity) host.getActivity();
                activity.windowController.showPageInfo(getCurrentTab());
            }
        } else if (view != locationBarIcon && view == qrcodeButton) {
            MainActivity mainActivity = (MainActivity) host.getActivity();
            mainActivity.requestCameraPermission();
        }
    }

    final void exitUrlEditState() {
        ViewUtils.hideKeyboard(urlBar);
        controller.resetAutocomplete();
        // Focus moves to the web view only when a cache store exists for this context.
        if (CacheManager.getStore(getContext()) != null) {
            if (getCurrentWebView() != null)
                getCurrentWebView().requestFocus();
        }
    }

    public final void endIgnoringChanges(boolean restoreFocus) {
        ignoreChanges = false;
    }

    public final void loadUrl(String url, int newTabOption) {
        UrlFilter filter = new UrlFilter(host.getActivity());
        WebViewHost currentWebView = getCurrentWebView();
        // Filtered URLs are dropped without loading or moving focus.
        if (filter.isFiltered(url))
            return;

        String newUrl = normalizeUrl(url, true);
        // An empty normalized URL falls back to the current page URL, so confirming an empty bar
        // loads the page again.
        if (newUrl.isEmpty() && null != getCurrentWebView()
                && TextHelper.hasText(getCurrentWebView().getUrl())) {
            newUrl = getCurrentWebView().getUrl();
        }
        suggestions.clearCache();
        Tab tab = getCurrentTab();
        if (!newUrl.isEmpty()) {
            if (tab == null) {
                assert (false);
                return;
            }

            // ActivityController.openRtsp takes the URLs it handles; only when it returns false
            // does the tab load the URL.
            if (!ActivityController.openRtsp(host.getActivity(), newUrl)) {
                tab.loadUrl(newUrl, newTabOption);
            }
        }
        // The web view is fetched again because loading may have replaced it, then focused.
        currentWebView = getCurrentWebView();
        if (currentWebView != null) {
            currentWebView.requestFocus();
        }
    }

    final int getProgress() {
        return progress;
    }

    final void setProgress(int value) {
        // The tab always receives the value, even when the bar ignores it.
        if (getCurrentTab() != null) {
            getCurrentTab().setProgress(value);
        }

        // A jump from 0 straight to 100 draws nothing, so a finish report without a started load
        // leaves the bar empty.
        if (progress == 0 && value == 100) {
            return;
        }

        if (value != progress) {
            progress = value;

            // Reaching 100 posts ProgressCompleteTask 200 ms later on the handler.
            if (progress == 100) {
                handler.postDelayed(new ProgressCompleteTask(this), 200);
            }

            if (progress == 0 && value == 100) {
                value = 0;
            }

            ((ToolbarView) host.getToolbarView()).setProgress(value);
        }
    }

    final void updateProgress(int value) {
        setProgress(value);
    }

    final void restoreProgress() {
        // Only unfinished progress is applied again: the animator's displayed value when one
        // exists, otherwise the stored value.
        if (progressTracker != null) {
            // restore the progress shown by the running animation
            int currentProgress = progressTracker.getDisplayProgress();

            if (currentProgress < 100) {
                setProgress(currentProgress);
            }

        } else if (progress < 100) {
            // no animation: restore the last known progress if unfinished
            setProgress(progress);
        }
    }

    public final void stopProgress() {
        if (progressTracker != null) {
            progressTracker.stop();
        }

        setProgress(0);
    }

    final void setProgressRange(int start, int end, boolean accelerate) {
        // The animator is created on first use and reused afterwards.
        if (progressTracker == null) {
            progressTracker = new ProgressAnimator(this);
        }

        progressTracker.start(start, end, accelerate);
    }

    protected final Tab getCurrentTab() {
        return host == null ? null : host.getCurrentTab();
    }

    protected final WebViewHost getCurrentWebView() {
        return host == null ? null : host.getCurrentWebView();
    }

    public final void addListener(QueryListener listener) {
        // The list is created lazily; the duplicate check runs only with assertions enabled.
        if (listeners == null) {
            listeners = new ArrayList<>();
        } else {
            assert (!listeners.contains(listener));
        }

        listeners.add(listener);
    }

    public final void removeListener(QueryListener listener) {
        // Call only while the list exists, i.e. after addListener; it returns to null once empty.
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            listeners = null;
        }
    }

    void notifyQueryListeners(String text) {
        if (listeners != null) {
            // The null check is repeated each pass because onQuery may remove the last listener,
            // which sets the list to null.
            for (int i = 0; listeners != null && i < listeners.size(); i++) {
                listeners.get(i).onQuery(text);
            }
        }
    }

    void setUrlQuietly(String url, boolean ignored) {
        // Replaces the text with change tracking off and no prefix handling; the second argument
        // is not used.
        ignoreChanges = true;
        urlBar.setUrl(url, false);
        ignoreChanges = false;
    }

    // Inline autocomplete: the typed text gets the rest of the match's url, selected.
    final void applySuggestion(AutocompleteMatch match) {
        String text = urlBar.getText().toString();
        String url = match.getUrl();
        // Only a match that extends non-empty typed text is applied: typed "exa" with url
        // "example.com" appends "mple.com", selected. The prefix test is case-sensitive.
        if (!text.isEmpty() && url.length() > text.length() && url.startsWith(text)) {
            urlBar.appendText(text, url.substring(text.length()));
        }
    }

    static boolean isEnterKeyUp(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_UP
                && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER);
    }

    // Shows the url bar popup menu; the entries depend on the text and the clipboard
    boolean showUrlMenu(boolean hasText, int x, int y) {
        if (contextMenu == null) {
            contextMenu = new MenuWindow(getContext());
        }
        ClipData primaryClip = ((ClipboardManager) getContext().getSystemService
                (Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // With text and a clip the full popup is shown, with text and no clip the no-paste list,
        // and with no text the no-select list if a clip exists. With neither, nothing is shown.
        // Every path returns true.
        boolean hasClip = primaryClip != null && primaryClip.getItemCount() > 0;
        if (hasText) {
            if (hasClip) {
                String[] items = getResources().getStringArray(R.array.ct_menu_urlbar_popup);
                contextMenu.show(this, x, y, items);
            } else {
                String[] items = getResources().getStringArray(R.array.ct_menu_urlbar_popup_nopaste);
                contextMenu.show(this, x, y, items);
            }
        } else {
            if (!hasClip) {
                return true;
            }
            String[] items = getResources().getStringArray(R.array.ct_menu_urlbar_popup_noselect);
            contextMenu.show(this, x, y, items);
        }
        contextMenu.list.setItemSelectListener(this);
        return true;
    }

    void onUrlFocusChanged(boolean focused) {
        if (focused) {
            // While editing, the container gives up focusability so focus stays in the field.
            setFocusable(false);
            setFocusableInTouchMode(false);
        }
        editing = true;
        urlFocused = focused;
        // Gaining focus marks the next setText as suppressed; losing focus clears the flag.
        urlBar.suppressNextText = focused;
        updateDeleteButton();
        if (focused) {
            controller.startAutocomplete(true);
        } else {
            controller.resetAutocomplete();
        }
        if (host != null) {
            // the bottom bar is hidden while the url is edited
            host.setBottomBarVisible(!focused);
            host.setSideMode(focused);
        }
        updateFaviconVisibility(!focused && faviconEnabled);
        urlBar.setCursorVisible(focused);
    }

    boolean isComposingFinished() {
        Editable text = urlBar.getText();
        // True when the composing span's start and end are equal, which includes having no
        // composing span.
        return BaseInputConnection.getComposingSpanEnd(text) == BaseInputConnection.getComposingSpanStart(text);
    }

    private String getStringResource(int id) {
        return getResources().getString(id);
    }

    @Override
    public final void onItemSelected(final String title) {
        if (null != contextMenu) {
            contextMenu.dismiss();
        }
        // Selected titles are compared with string resources; a title matching none of them only
        // dismisses the menu.
        if (title.equals(getStringResource(R.string.ct_menu_clip_paste))) {
            int index1 = urlBar.getSelectionStart();
            int index2 = urlBar.getSelectionEnd();

            // Selection ends are ordered and clamped at 0, so a reversed selection 5 to 2 replaces
            // characters 2 to 5. The cursor moves to the end before the clip is inserted.
            int selectStart = Math.max(0, Math.min(index1, index2));
            int selectEnd = Math.max(0, Math.max(index1, index2));

            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService
                    (Context.CLIPBOARD_SERVICE);
            CharSequence pasteData = clipboard.getText();

            if (pasteData != null) {
                Selection.setSelection(urlBar.getText(), selectEnd);
                urlBar.getText().replace(selectStart, selectEnd, pasteData);
                urlBar.suppressNextText = true;
            }
        } else if (title.equals(getStringResource(R.string.ct_menu_clip_paste_enter))) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService
                    (Context.CLIPBOARD_SERVICE);
            CharSequence pasteData = clipboard.getText();

            // Paste and go replaces the whole text with the clip, or keeps the existing text when
            // the clipboard is empty. Non-empty text leaves edit mode and loads with option 1.
            if (pasteData != null) {
                Selection.setSelection(urlBar.getText(), 0);
                urlBar.setText(pasteData);
            }

            String url = urlBar.getText().toString();

            if (url != null && !url.isEmpty()) {
                exitUrlEditState();
                loadUrl(url, 1);
            }
        } else if (title.equals(getStringResource(R.string.ct_menu_clip_select))) {
            // Select runs the field's default long click, bypassing the url menu.
            urlBar.longPress();
        } else if (title.equals(getStringResource(R.string.ct_menu_clip_copy_all))) {
            // Copy all puts the whole field text on the clipboard and confirms with a toast; empty
            // text copies nothing.
            String selectData = urlBar.getText().toString();
            if (!TextUtils.isEmpty(selectData)) {
                ClipData copyData = ClipData.newPlainText(null, selectData);
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService
                        (Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(copyData);
                Toast.makeText(context, R.string.clip_copy_all_success, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void dismissContextMenu() {
        if (contextMenu != null) {
            contextMenu.dismiss();
        }
    }

}
