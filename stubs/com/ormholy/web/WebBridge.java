// Stand-in for the native web bridge (library "webport"): JS interface names and page scripts, native and hidden; without the library each call throws UnsatisfiedLinkError.
package com.ormholy.web;

public class WebBridge {
    public static native String getHistoryName();

    public static native String loadHistorySrc();

    public static native String getPageName();

    public static native String loadPageSrc();

    public static native String getSlideName();

    public static native String loadSlideSrc();

    public static native String getNightModeSrc();

    public static native String getCancelSrc();
}
