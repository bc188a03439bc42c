package com.proj.sun.activity;

/**
 * How shouldOverrideUrl opens a URL; the modifier it is handed counts from 1 in this order.
 */
enum UrlModifier {
    RequestTypeRegular,
    RequestTypeSameTab,
    RequestTypeNewTab
}
