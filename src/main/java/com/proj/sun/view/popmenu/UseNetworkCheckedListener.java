/*
 * Writes the inverse of a switch's checked state through ToolBox.saveUseNetwork: checked stores
 * false, unchecked stores true.
 */
package com.proj.sun.view.popmenu;

import android.widget.CompoundButton;

final class UseNetworkCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The toolbox passed to every save; set once at construction.
     */
    final ToolBox toolBox;

    UseNetworkCheckedListener(ToolBox toolBox) {
        this.toolBox = toolBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        if (flag) {
            ToolBox.saveUseNetwork(toolBox, false);
            return;
        } else {
            ToolBox.saveUseNetwork(toolBox, true);
            return;
        }
    }
}
