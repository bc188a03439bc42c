/*
 * Holds one visibility flag set by the constructor and read by getVisible.
 */
package com.proj.sun.model;

public final class VisibilityFlag {
    boolean visible;

    public VisibilityFlag(boolean visible) {
        this.visible = visible;
    }

    public final boolean getVisible() {
        return this.visible;
    }
}
