package com.proj.sun.activity.setting;

import android.content.DialogInterface;

/**
 * Stores the picked entry's index through "set" + the row's property, shows it and closes the
 * dialog.
 */
final class SpinnerChoiceListener implements DialogInterface.OnClickListener {
    final SettingItemView itemView;

    SpinnerChoiceListener(SettingItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        itemView.propertyAccessor.invoke("set" + itemView.propertyName + ",int", which);
        itemView.refreshValue();
        dialog.dismiss();
    }
}
