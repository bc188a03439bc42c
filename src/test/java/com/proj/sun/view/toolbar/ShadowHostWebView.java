package com.proj.sun.view.toolbar;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The host's part that Robolectric's WebView provider stub leaves out: a real WebView fills its
 * parent and takes focus like any view, searches its page, and reports the page's certificate
 * and url (a script it runs is not its url).
 */
@Implements(WebView.class)
public class ShadowHostWebView extends ShadowWebView {
    /** The certificate the host reports for pages; finds as "text", "next", "previous". */
    public static SslCertificate certificate;
    public static final List<String> finds = new ArrayList<>();
    @RealObject WebView real;
    private String pageUrl;

    @Implementation
    protected void onMeasure(int widthSpec, int heightSpec) {
        reflector(ViewParts.class, real).onMeasure(widthSpec, heightSpec);
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(ViewParts.class, real).setFrame(left, top, right, bottom);
    }

    @Implementation
    protected boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return reflector(GroupParts.class, real).requestFocus(direction, previouslyFocusedRect);
    }

    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        pageUrl = url.startsWith("javascript:") ? pageUrl : url;
    }

    @Implementation
    protected String getUrl() {
        return pageUrl;
    }

    @Implementation
    protected void findAllAsync(String find) {
        finds.add(find);
    }

    @Implementation
    protected void findNext(boolean forward) {
        finds.add(forward ? "next" : "previous");
    }

    @Implementation
    protected SslCertificate getCertificate() {
        return certificate;
    }

    @ForType(View.class)
    interface ViewParts {
        @Direct void onMeasure(int widthSpec, int heightSpec);

        @Direct boolean setFrame(int left, int top, int right, int bottom);
    }

    @ForType(ViewGroup.class)
    interface GroupParts {
        @Direct boolean requestFocus(int direction, Rect previouslyFocusedRect);
    }
}
