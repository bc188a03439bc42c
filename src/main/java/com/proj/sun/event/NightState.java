/*
 * Event that NightManager.notifySkinChanged posts on EventBus, carrying whether night mode is on.
 */
package com.proj.sun.event;

public final class NightState {
    private boolean enabled;

    public NightState(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
