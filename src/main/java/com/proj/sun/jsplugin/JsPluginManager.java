/*
 * Builds the JavaScript injected into pages and registers its Java counterparts on each
 * WebViewHost. The constructor creates the history, slide and page plugins and caches their
 * combined script; attach and detach add and remove each enabled plugin plus a WebJsBridge and a
 * NightModeController per view; and runOnMain is how the JavaScript callbacks reach the main
 * thread.
 */
package com.proj.sun.jsplugin;

import android.os.Handler;
import android.os.Looper;

import com.proj.webview.WebViewHost;
import com.rlk.phoenix.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JsPluginManager {
    private static Handler mainHandler = null;
    private List<JsPluginBase> plugins = new ArrayList();
    private String jsInterfaceName = "sunHtmlProxy";
    private String injectedScript;

    public JsPluginManager() {
        try {
            // A load failure is only printed; each plugin then handles its own native lookup
            // failure.
            System.loadLibrary("webport");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        this.plugins.add(new HistoryPlugin());
        this.plugins.add(new SlidePlugin());
        this.plugins.add(new PagePlugin());
        StringBuilder builder = new StringBuilder();
        Iterator it = this.plugins.iterator();
        while (it.hasNext()) {
            JsPluginBase jsPluginBase = (JsPluginBase) it.next();
            if (jsPluginBase.isEnabled()) {
                // Script order follows list order: history, slide, then page.
                builder.append(jsPluginBase.getTag());
            }
        }
        this.injectedScript = builder.toString();
    }

    public final void attach(WebViewHost webViewHost) {
        for (JsPluginBase jsPluginBase : this.plugins) {
            if (jsPluginBase.isEnabled()) {
                jsPluginBase.attach(webViewHost);
            }
        }
        WebJsBridge webJsBridge = new WebJsBridge(webViewHost);
        webViewHost.addJavascriptInterface(webJsBridge, this.jsInterfaceName);
        // Both objects are kept as view tags, so detach can retrieve the same instances and
        // unregister them from EventBus.
        webViewHost.getView().setTag(R.id.progress_horizontal, webJsBridge);
        webViewHost.getView().setTag(R.id.progress_circular, new NightModeController(webViewHost));
    }

    public final void detach(WebViewHost webViewHost) {
        for (JsPluginBase jsPluginBase : this.plugins) {
            if (jsPluginBase.isEnabled()) {
                jsPluginBase.detach(webViewHost);
            }
        }
        webViewHost.removeJavascriptInterface(this.jsInterfaceName);
        Object tag = webViewHost.getView().getTag(R.id.progress_circular);
        if (tag instanceof NightModeController) {
            EventBus.getDefault().unregister(tag);
            webViewHost.getView().setTag(R.id.progress_circular, null);
        }
        tag = webViewHost.getView().getTag(R.id.progress_horizontal);
        if (tag instanceof WebJsBridge) {
            EventBus.getDefault().unregister(tag);
            webViewHost.getView().setTag(R.id.progress_horizontal, null);
        }
    }

    public final String getScript(boolean needTransmit) {
        // For example, true yields var INSTANT_TAB = "1"; immediately followed by the plugin
        // scripts.
        return (needTransmit ? "var INSTANT_TAB = \"1\";" : "var INSTANT_TAB = \"0\";") + this.injectedScript;
    }

    public static void runOnMain(Runnable perform) {
        // On the main thread the task runs before this method returns; otherwise it is posted to a
        // main-looper Handler created on first use.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            perform.run();
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(perform);
    }
}
