/*
 * Describes one capture request, either view, screen or webpage, with an optional source and
 * target rectangle attached through setters that change this instance and return it.
 */
package com.proj.sun.activity.capture;

import android.graphics.Rect;

/**
 * 截屏事件总线事件定义
 *
 */
public final class CaptureEvent {
    /**
     * Type codes read by ScreenCaptureHelper.onEvtCapture, which ignores any other value.
     */
    public final static int TYPE_VIEW_CAPTURE = 0;
    public final static int TYPE_SCREEN_CAPTURE = 1;
    public final static int TYPE_WEBPAGE_CAPTURE = 2;

    private int type;

    private Rect sourceRect;

    private Rect targetRect;

    public CaptureEvent(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    /**
     * Returns this so calls chain, e.g. new
     * CaptureEvent(TYPE_VIEW_CAPTURE).withSourceRect(src).withTargetRect(dst).
     */
    public final CaptureEvent withSourceRect(Rect sourceRect) {
        this.sourceRect = sourceRect;
        return this;
    }

    public final CaptureEvent withTargetRect(Rect targetRect) {
        this.targetRect = targetRect;
        return this;
    }

    public final Rect getSourceRect() {
        return sourceRect;
    }

    public final Rect getTargetRect() {
        return targetRect;
    }
}
