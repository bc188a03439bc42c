package com.proj.sun.activity.capture;

/**
 * Tool modes of the capture editor.
 */
final class EditMode {
    static final int SELECT = 0;
    static final int HAND = 1;
    static final int TEXT = 2;
    static final int ERASER = 3;
}
