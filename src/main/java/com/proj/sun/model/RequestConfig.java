/*
 * Carries settings for a request tied to a WebViewHost: endpoint, retry count, timeout and token.
 * The host is fixed at construction. The other fields start at zero or null and are set through
 * setters that return this for chaining. No method here reads the token back.
 */
package com.proj.sun.model;

import com.proj.webview.WebViewHost;

public final class RequestConfig {
    private String endpoint;

    private WebViewHost handler;

    private int retries;

    private int timeout;

    private String token;

    public RequestConfig(WebViewHost webViewHost) {
        this.handler = webViewHost;
    }

    public final WebViewHost getHandler() {
        return this.handler;
    }

    public final int getRetries() {
        return this.retries;
    }

    public final RequestConfig setRetries(int retries) {
        this.retries = retries;
        return this;
    }

    public final String getEndpoint() {
        return this.endpoint;
    }

    public final RequestConfig setEndpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    public final RequestConfig setToken(String token) {
        this.token = token;
        return this;
    }

    public final int getTimeout() {
        return this.timeout;
    }

    public final RequestConfig setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }
}
