/*
 * Writes the inverse of a switch's checked state through ToolBox.saveUseWifi: checked stores
 * false, unchecked stores true.
 */
package com.proj.sun.view.popmenu;

import android.widget.CompoundButton;

final class UseWifiCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The toolbox passed to every save; set once at construction.
     */
    final ToolBox toolBox;

    UseWifiCheckedListener(ToolBox toolBox) {
        this.toolBox = toolBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        if (flag) {
            ToolBox.saveUseWifi(toolBox, false);
            return;
        } else {
            ToolBox.saveUseWifi(toolBox, true);
            return;
        }
    }
}
