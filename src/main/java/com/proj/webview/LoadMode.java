package com.proj.webview;

/**
 * Load and security state of a page, 1-based: ProjWebView keeps one and PolicyIndexMap maps it to
 * a security icon level.
 */
public final class LoadMode {
    public static final int HTTP = 1;
    public static final int HTTPS = 2;
    public static final int LOCAL = 3;
    public static final int MIXED = 4;
    public static final int FULL = 5;
    public static final int SIMPLE = 6;
    public static final int ERROR = 7;

    public static int[] getValues() {
        return new int[]{HTTP, HTTPS, LOCAL, MIXED, FULL, SIMPLE, ERROR};
    }
}
