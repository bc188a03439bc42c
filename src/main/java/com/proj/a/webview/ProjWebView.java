/*
 * A platform WebView subclass that implements the browser's host interface and tracks load mode,
 * touch position and link state. The constructor picks a version-specific adapter: classic on API
 * 16–18, provider on API 19–25. That adapter backs title height, content width, content-to-view
 * conversion, scroll stop and audio stop; without it these return 0 or do nothing. loadUrl records
 * the URL and derives loadState from its scheme, and getSecurityLevel maps that state through
 * PolicyIndexMap. A long click on anything but form, email, geo or phone targets asks for the
 * focused href, and HitTestHandler turns the reply into a context menu.
 */
package com.proj.a.webview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;

import com.proj.sun.model.DefaultOn;
import com.proj.sun.model.RequestConfig;
import com.proj.webview.CertificateListener;
import com.proj.webview.LoadMode;
import com.proj.webview.PageState;
import com.proj.webview.ScrollListener;
import com.proj.webview.WebSettingsSetter;
import com.proj.webview.WebViewChromeClient;
import com.proj.web.tab.ContextMenuData;
import com.proj.browser.client.TabWebViewClient;
import com.proj.webkit.compat.ClassicWebViewAdapter;
import com.proj.webkit.compat.ProviderWebViewAdapter;
import com.proj.webkit.compat.WebViewAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

@SuppressWarnings("deprecation")
public final class ProjWebView extends BaseWebView {


    /**
     * Filled lazily with a TabWebViewClient by getChromeClient and cleared by destroy.
     */
    WebViewChromeClient client;
    /**
     * Null on unsupported API levels and after destroy, so every use is null-checked.
     */
    private WebViewAdapter zoomHelper;
    private WebSettingsAdapter settingsAdapter;

    /**
     * maxScrollX and maxScrollY only grow, keeping the largest width and height seen in
     * onSizeChanged.
     */
    private int maxScrollX;
    private int maxScrollY;

    boolean isRedirect;
    /**
     * getSecurityLevel reads PolicyIndexMap.stateIndex[loadState - 1], so this must hold a
     * LoadMode constant between 1 and the table length.
     */
    int loadState;
    /**
     * Stays Long.MAX_VALUE until an ACTION_UP arrives while the page has content height.
     */
    long lastTouchTime;

    private float touchDownX;
    private float touchDownY;
    private boolean isDestroyed;
    private ScrollListener scrollListener;


    /**
     * Written by HitTestHandler and handed to the framework through getContextMenuInfo.
     */
    ContextMenuData hitResultHolder;
    String currentLink;


    boolean isImageLink;
    boolean isLinkPressed;
    boolean isAttached;
    /**
     * -1 means no forward limit; markForwardLimit replaces it with the current history index.
     */
    private int historyIndex;
    boolean isFirstLoad;

    private String currentUrl;
    private Handler handler;

    PageState history;
    boolean isLoadPending;


    /**
     * The defStyle argument is not forwarded; super always receives android.R.attr.webViewStyle.
     */
    private ProjWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, android.R.attr.webViewStyle);
        loadState = LoadMode.HTTP;
        lastTouchTime = Long.MAX_VALUE;
        isImageLink = false;
        isAttached = false;
        historyIndex = -1;
        isFirstLoad = true;
        currentUrl = null;
        // Created here so that performLongClick's href request is answered on this view's thread.
        handler = new HitTestHandler(this);
        history = new PageState();
        WebViewAdapter adapter=null;
        // no adapter on API 15 and below or above 25
        if (Build.VERSION.SDK_INT > 15) {
           if (Build.VERSION.SDK_INT <= 18){
                adapter = new ClassicWebViewAdapter(this);
            } else if (Build.VERSION.SDK_INT <= 25) {
               adapter = new ProviderWebViewAdapter(this);
                }
        }
        zoomHelper = adapter;
        setWillNotDraw(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Style 0 is SCROLLBARS_INSIDE_OVERLAY; only with that style are both scroll bars turned
        // off.
        if (getScrollBarStyle() == 0) {
            setHorizontalScrollBarEnabled(false);
            setVerticalScrollBarEnabled(false);
        }
        setClickable(true);
        // getSettingsSetter() creates the settings adapter lazily, so these calls also build it.
        getSettingsSetter().setAllowContentAccess(false);
        // WebSettingsAdapter ignores both arguments and always writes content access off and file
        // access on.
        getSettingsSetter().setAllowFileAccess(true);
        setWebViewClient(new WebClientAdapter(this));
        setWebChromeClient(new ChromeClientAdapter(this));
    }

    public ProjWebView(Context context) {
        // Chains through both private constructors with null attributes.
        this(context, (AttributeSet) null);
    }

    private ProjWebView(Context context, AttributeSet attrs) {
        this(context, null, android.R.attr.webViewStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        // HitTestHandler reads this flag and shows a context menu only while it is true.
        isAttached = true;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        isAttached = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        if (maxScrollX < w) {
            maxScrollX = w;
        }
        if (maxScrollY < h) {
            maxScrollY = h;
        }
        // Every size change posts a DefaultOn(true) event on the default EventBus.
        EventBus.getDefault().post(new DefaultOn(true));
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return hitResultHolder;
    }

    @Override
    public void destroy() {
        // The guard makes a second call a no-op. The clients and the parent link are cleared
        // before super.destroy, and zoomHelper after it.
        if (!isDestroyed) {
            isDestroyed = true;
            setWebChromeClient(null);
            setWebViewClient(null);
            handler = null;
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            scrollListener = null;
            client = null;
            super.destroy();
            this.zoomHelper = null;
        }
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public void loadUrl(String url) {
        // "javascript:" URLs change neither the load mode nor currentUrl; a null URL still reaches
        // super, and any exception from super is swallowed.
        if (url != null && !url.startsWith("javascript:")) {
            setLoadMode(0, url);
            currentUrl = url;
        }
        try {
            super.loadUrl(url);
        } catch (Exception ignored) {

        }

    }

    @Override
    public void loadUrl(String url, Map<String, String> paramMap) {
        if (url != null && !url.startsWith("javascript:")) {
            setLoadMode(0, url);
            currentUrl = url;
        }
        try {
            super.loadUrl(url, paramMap);
        } catch (Exception e) {
        }
    }


    @Override
    public void stopLoading() {
        super.stopLoading();
        if (client != null) {
            client.onRequestFocus(this);
        }
        // Each stop notifies the client, posts a RequestConfig with 3 retries and a null endpoint,
        // and clears isLoadPending.
        EventBus.getDefault().post(new RequestConfig(this).setRetries(3).setEndpoint(null));
        isLoadPending = false;
    }

    @Override
    public boolean canGoForward() {
        // going forward is blocked from the index recorded by markForwardLimit
        int currentIndex = copyBackForwardList().getCurrentIndex();
        // Example: after markForwardLimit at index 2, forward is refused at index 2 or higher even
        // if WebView has forward entries; at index 1 super decides.
        return !(historyIndex >= 0 && currentIndex >= historyIndex) && super.canGoForward();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A true from handleTouch intercepts the event without consulting super.
        return handleTouch(event) ? true : super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean superRe = true;
        if (!handleTouchIntercept(event)) {
            // Masking with ACTION_MASK drops the pointer index. When
            // handleTouchIntercept consumes the event, super is skipped and true is returned.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are kept for HitTestHandler, which uses them as the
                    // menu position.
                    touchDownX = event.getRawX();
                    touchDownY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    HitTestResult ht = getHitTestResult();
                    if (ht != null) {
                        // A null hit result leaves isImageLink at its previous value.
                        isImageLink = isLinkResult(ht);
                    }

                    if (ht != null) {
                        if (ht.getType() == HitTestResult.EDIT_TEXT_TYPE) {
                            isLinkPressed = true;
                        } else {
                            isLinkPressed = false;
                            // Setting isFirstLoad means this RequestConfig, with 2 retries and
                            // currentLink as its endpoint, is posted once until something clears
                            // the flag again.
                            if (isRedirect && !isFirstLoad) {
                                isFirstLoad = true;
                                EventBus.getDefault().post(new RequestConfig(this).setRetries(2).setEndpoint(currentLink));
                            }
                        }
                    } else {
                        isLinkPressed = false;
                    }

                    // The time is recorded only when the page has content height above 0.
                    if (getContentHeight() > 0) {
                        lastTouchTime = System.currentTimeMillis();
                    }
                    break;
                default:
                    break;
            }

            superRe = super.onTouchEvent(event);
        }
        return superRe;
    }

    /**
     * Phone, email, geo, anchor and image-anchor types count as links. Plain images (IMAGE_TYPE) do
     * not, "#" anchors are excluded, and any "wtai:" extra counts. Any exception yields false.
     */
    boolean isLinkResult(HitTestResult hr) {
        boolean isLink = false;
        try {
            if (hr != null) {
                int type = hr.getType();
                if (type == HitTestResult.ANCHOR_TYPE || type == HitTestResult.EMAIL_TYPE
                        || type == HitTestResult.GEO_TYPE || type == HitTestResult.PHONE_TYPE
                        || type == HitTestResult.IMAGE_ANCHOR_TYPE) {
                    isLink = true;
                } else if (type == HitTestResult.SRC_ANCHOR_TYPE) {
                    isLink = true;
                } else if (type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    isLink = true;
                }

                // Example: an ANCHOR_TYPE hit whose extra is "#top" is not a link.
                if (isLink && hr.getExtra() != null && hr.getExtra().toLowerCase().startsWith("#")) {
                    isLink = false;
                }

                // Example: a non-link type whose extra starts with "WTAI:" lowercases to "wtai:"
                // and becomes a link.
                if (!isLink && hr.getExtra() != null && hr.getExtra().toLowerCase().startsWith("wtai:")) {
                    isLink = true;
                }
            }
        } catch (Exception ignored) {
            isLink = false;
        }
        return isLink;
    }

    @Override
    public boolean performLongClick() {
        boolean performLongClick = false;
        HitTestResult hr = null;
        try {
            // If the hit test throws, hr stays null and the default long click runs.
            hr = super.getHitTestResult();
        } catch (Exception ignored) {
        }
        if (hr == null) {
            performLongClick = super.performLongClick();
        } else {
            int type = hr.getType();
            // Edit text, email, geo and phone get the default long click. Other types, the page
            // (UNKNOWN_TYPE) too, ask WebView for the focused href, which HitTestHandler turns into
            // a context menu. These paths return false.
            if (type != HitTestResult.EDIT_TEXT_TYPE && type != HitTestResult.EMAIL_TYPE
                    && type != HitTestResult.GEO_TYPE && type != HitTestResult.PHONE_TYPE) {
                try {
                    super.requestFocusNodeHref(handler.obtainMessage());
                } catch (Exception ignored) {
                }
            } else {
                performLongClick = super.performLongClick();
            }
        }

        return performLongClick;
    }


    @Override
    public PageState getState() {
        return history;
    }

    @Override
    public boolean isHomePage() {
        return false;
    }

    @Override
    public int getViewType() {
        return 1;
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getTitleHeight() {
        return zoomHelper != null ? zoomHelper.getTitleHeight() : 0;
    }

    /**
     * Returns the raw hit test result; HitTestHandler calls it inside its own try block.
     */
    public HitTestResult getHitTestResultSafe() {
        return super.getHitTestResult();
    }

    @Override
    public void setPageBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Override
    public void setChromeClient(WebViewChromeClient client) {
        this.client = client;
    }

    @Override
    public WebViewChromeClient getChromeClient() {
        // Never returns null: a default TabWebViewClient is created when none is set, including
        // after destroy.
        if (client == null) {
            client = new TabWebViewClient();
        }

        return client;
    }

    @Override
    public int getEngineContentWidth() {
        // Returns 0 unless the adapter reports a width above 0.
        int contentWidth = 0;
        if (zoomHelper != null) {
            int adapterWidth = zoomHelper.getContentWidth();
            if (adapterWidth > 0) {
                contentWidth = adapterWidth;
            }
        }

        return contentWidth;
    }

    @Override
    public int contentToViewY(int contentY) {
        return zoomHelper != null ? zoomHelper.convertContentToViewY(contentY) : 0;
    }

    @Override
    public void stopScroll() {
        if (zoomHelper != null) {
            zoomHelper.stopScroll();
        }
    }

    @Override
    public WebSettingsSetter getSettingsSetter() {
        if (settingsAdapter == null) {
            WebSettings sets = getSettings();
            settingsAdapter = new WebSettingsAdapter(this, sets);
        }

        return settingsAdapter;
    }

    @Override
    public void setCertificateListener(CertificateListener listener) {
        // The listener is not stored: it receives getCertificate()'s value and then
        // onCertificateReset straight away.
        listener.onCertificateChanged(getCertificate());
        listener.onCertificateReset();
    }

    @Override
    public int getSecurityLevel() {
        int index_new=0;
        // Examples: HTTPS has slot 2 and returns 2; LOCAL has slot 3 and returns 4; MIXED has slot
        // 4 and returns 3; HTTP has slot 1 and falls to the default, 0.
        switch (PolicyIndexMap.stateIndex[loadState - 1]) {
            case 2:
                index_new = 2;
                break;
            case 3:
                index_new=4;
                break;
            case 4:
                index_new=3;
                break;
            default:
                break;
        }

        return index_new;
    }

    @Override
    public void setLoadMode(int mode, String url) {
        // Mode 0 with a URL derives the mode from the scheme. Any other mode is stored as given.
        if (mode == 0 && url != null) {
            if (URLUtil.isHttpsUrl(url)) {
                loadState = LoadMode.HTTPS;
            } else {
                loadState = LoadMode.HTTP;
            }
        } else {
            loadState = mode;
        }

    }

    @Override
    public String getOriginalUrl() {
        return currentUrl;
    }

    @Override
    public void loadBaseUrl(String url) {
        // Only records the URL for getOriginalUrl; nothing is loaded.
        currentUrl = url;
    }

    public float getTouchDownX() {
        return touchDownX;
    }

    public float getTouchDownY() {
        return touchDownY;
    }


    @Override
    public void markForwardLimit(boolean ignored) {
        // The argument is ignored; canGoForward uses the index stored here.
        historyIndex = copyBackForwardList().getCurrentIndex();
    }

    @Override
    public boolean isPaused() {
        // Reports paused when the back/forward list has no entries.
        return copyBackForwardList().getSize() <= 0;
    }

    @Override
    public void stopAudioPlay() {
        if (zoomHelper != null) {
            zoomHelper.stopAudioPlay();
        }
    }

    @Override
    public boolean canScrollVerticallyBy(int y) {
        // An error page, or an engine content width of 0, returns true.
        if (!history.isError()) {
            int contentHeight = getEngineContentWidth();
            if (contentHeight != 0) {
                float scale = getScale();
                int scrollY = getScrollX();
                int height = getWidth();
                if (!(scrollY == 0 && y > 0)) {
                    // Example: content width 1000 at scale 1.0 gives a limit of 995. getScrollX()
                    // 600 plus getWidth() 400 makes 1000, which exceeds it, so a negative y
                    // returns false.
                    if (scrollY + height > (int) (contentHeight * scale) - 5 && y < 0) {
                        return false;
                    }

                    return true;
                }

                return false;
            }
        }

        return true;
    }

    @Override
    public boolean toggleHomePage(int ignored) {
        return false;
    }

    @Override
    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // The listener is set through setScrollListener and cleared by destroy.
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }

    }
}
