/*
 * Wraps one flag; the constructor always overwrites its true initializer.
 */
package com.proj.sun.model;

public final class DefaultOn {
    boolean enabled = true;

    public DefaultOn(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }
}
