/*
 * An abstract WebView that relays its drawing, layout, size, scroll, touch, pause and destroy
 * events to one optional WebViewDrawListener set through setDrawListener. Every relay is guarded
 * by a null check, so with no listener the view acts as a plain WebView and the touch helpers
 * return false. Some hooks call the listener before the platform method (layout, scroll) and
 * others after it (draw, size, scrollbar position, pause). Once destroy runs, the listener is
 * cleared and no later event reaches it.
 */
package com.proj.a.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.proj.webview.WebViewDrawListener;
import com.proj.webview.WebViewHost;

public abstract class BaseWebView extends WebView implements WebViewHost {
    private WebViewDrawListener listener;

    public BaseWebView(Context context, AttributeSet attributeset, int defStyle) {
        super(context, attributeset, defStyle);
    }

    @Override
    public final void setDrawListener(WebViewDrawListener webviewdrawlistener) {
        // Replacing the listener does not notify the old one. Only a new non-null listener gets
        // onWebViewAttached.
        listener = webviewdrawlistener;
        if (listener != null)
            listener.onWebViewAttached(this);
    }

    @Override
    public void draw(Canvas canvas) {
        // The platform draws the page first, so whatever the listener draws on the same canvas
        // lands on top of the page content.
        super.draw(canvas);
        if (listener != null)
            listener.onDrawPage(this, canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The listener runs before super.onLayout, so it sees the call before the view's contents
        // are positioned.
        if (listener != null)
            listener.onPageStarted();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The new and old sizes are passed to the listener's onScrollChanged in the order width,
        // height, oldWidth, oldHeight.
        if (listener != null)
            listener.onScrollChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        // The listener sees the new and old scroll offsets before the platform handles the scroll.
        if (listener != null)
            listener.onOverScrolled(this, left, top, oldLeft, oldTop);
        super.onScrollChanged(left, top, oldLeft, oldTop);
    }

    /**
     * Subclasses call this from their own touch handling; it returns the listener's verdict, or
     * false when no listener is set.
     */
    protected final boolean handleTouch(MotionEvent motionevent) {
        if (listener != null)
            return listener.onTouchEvent(this, motionevent);
        else
            return false;
    }

    protected final boolean handleTouchIntercept(MotionEvent motionevent) {
        if (listener != null)
            return listener.onInterceptTouch(this, motionevent);
        else
            return false;
    }

    @Override
    public void setVerticalScrollbarPosition(int position) {
        super.setVerticalScrollbarPosition(position);
        // The scrollbar position value is passed unchanged to the listener's onLoadProgress.
        if (listener != null)
            listener.onLoadProgress(position);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listener != null)
            listener.onWebViewDetached(this);
    }

    @Override
    public void destroy() {
        // The listener is told through onPageFinished and then dropped, so a second destroy or any
        // later hook finds it null and notifies nothing.
        if (listener != null) {
            listener.onPageFinished();
            listener = null;
        }
        // Any Exception thrown by the platform destroy is caught and ignored.
        try {
            super.destroy();
        } catch (Exception exception) {
        }
    }

    @Override
    public int computeVerticalScrollRange() {
        // WebView declares this as protected; the override only widens it to public and returns
        // the platform value.
        return super.computeVerticalScrollRange();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }
}
