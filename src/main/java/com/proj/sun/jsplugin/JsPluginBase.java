/*
 * Base plugin holding a tag, a category and an enabled flag; attach and detach take a WebViewHost
 * and do nothing in this class.
 */
package com.proj.sun.jsplugin;

import com.proj.webview.WebViewHost;

public class JsPluginBase {
        protected String tag = "";
        protected String category = "base";
    protected Boolean enabled = true;

    public final boolean isEnabled() { return enabled; }
    public final String getTag() { return tag; }

    public void attach(WebViewHost view) {
    }

    public void detach(WebViewHost view) {
    }
}
