/*
 * Single-method callback that receives the new on/off status of a toggle.
 */
package com.proj.sun.activity.capture;

public interface ToggleCallback {
    void onToggle(boolean status);
}
