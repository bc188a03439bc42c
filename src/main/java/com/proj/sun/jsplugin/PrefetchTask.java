/*
 * Runnable that passes a URL to WebJsBridge.onPageReady when run, except for URLs that start with
 * one fixed prefix, which are dropped.
 */
package com.proj.sun.jsplugin;

final class PrefetchTask implements Runnable {
    final WebJsBridge owner;
    final String url;

    PrefetchTask(WebJsBridge bridge, String s) {
        owner = bridge;
        url = s;
    }

    @Override
    public final void run() {
        if (!url.startsWith("http://read.m.sohu.com/book")) {
            owner.onPageReady(url);
        }
    }
}
