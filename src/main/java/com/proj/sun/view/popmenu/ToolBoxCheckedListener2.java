package com.proj.sun.view.popmenu;

import android.widget.CompoundButton;

final class ToolBoxCheckedListener2 implements CompoundButton.OnCheckedChangeListener {
    final ToolBox toolBox;

    ToolBoxCheckedListener2(ToolBox toolBox) {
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
