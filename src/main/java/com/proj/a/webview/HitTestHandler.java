/*
 * Turns the reply to ProjWebView's requestFocusNodeHref request into context-menu data. It reads
 * url, title and src from the message bundle and combines them with the owner's current hit test
 * result. The owner's raw touch-down coordinates become the menu position. The result is stored in
 * owner.hitResultHolder, which ProjWebView.getContextMenuInfo returns. The menu is shown only
 * while the owner is attached to a window.
 */
package com.proj.a.webview;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.proj.web.tab.ContextMenuData;

final class HitTestHandler extends Handler {
        final ProjWebView owner;

        @Override
        public final void handleMessage(Message msg) {
            String url = (String) msg.getData().get("url");
            String currentTitle = (String) msg.getData().get("title");
            String src = (String) msg.getData().get("src");
            // If reading the hit test result throws, hr stays null and no menu is built.
            WebView.HitTestResult hr = null;
            try {
                hr = this.owner.getHitTestResultSafe();
            } catch (Exception ignored) {
            }

            if (hr != null) {
                int hrType = hr.getType();
                // For image hit types, the hit result's extra replaces the src taken from the
                // bundle.
                if (hrType == WebView.HitTestResult.IMAGE_TYPE || hrType == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    src = hr.getExtra();
                }

                if (src != null) {
                    if (!src.startsWith("file:///android_asset/html")) {
                        int hitTestX = (int) this.owner.getTouchDownX();
                        int hitTestY = (int) this.owner.getTouchDownY();
                        // The image branch passes 1 as the third argument and attaches the hit
                        // result; the other two branches pass 0 and attach nothing.
                        this.owner.hitResultHolder = new ContextMenuData(hitTestX, hitTestY, 1, 0, 0, 0, 0, url, currentTitle, null, src, currentTitle, false);
                        this.owner.hitResultHolder.hitTestResult = hr;
                        if (this.owner.isAttached) {
                            try {
                                this.owner.showContextMenu();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (hrType != WebView.HitTestResult.ANCHOR_TYPE && hrType != WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    if (hrType == WebView.HitTestResult.UNKNOWN_TYPE) {
                        int hitTestX = (int) this.owner.getTouchDownX();
                        int hitTestY = (int) this.owner.getTouchDownY();
                        this.owner.hitResultHolder = new ContextMenuData(hitTestX, hitTestY, 0, 0, 0, 0, 0, null, null, null, null, null, false);
                        if (this.owner.isAttached) {
                            try {
                                this.owner.showContextMenu();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // An anchor whose href is missing from the bundle falls back to the hit
                    // result's extra; "javascript:void(0)" links get no menu.
                    if (url == null) {
                        url = hr.getExtra();
                    }

                    if (url != null && !url.equals("javascript:void(0)")) {
                        int hitTestX = (int) this.owner.getTouchDownX();
                        int hitTestY = (int) this.owner.getTouchDownY();
                        this.owner.hitResultHolder = new ContextMenuData(hitTestX, hitTestY, 0, 0, 0, 0, 0, url, currentTitle, null, src, currentTitle, false);
                        if (this.owner.isAttached) {
                            try {
                                this.owner.showContextMenu();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
        }

    HitTestHandler(ProjWebView projWebView) {
        // The no-argument Handler binds to the looper of the constructing thread, which is the
        // thread running ProjWebView's constructor.
        super();
        this.owner = projWebView;
    }
}
