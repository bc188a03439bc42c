/*
 * Holds one flag set by the constructor, with no getter, so only code in this package can read it.
 */
package com.proj.sun.model;

public final class Toggle {
    boolean enabled;

    public Toggle (boolean enabled) {
        this.enabled = enabled;
    }
}
