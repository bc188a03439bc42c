/*
 * Finishes the add page when the button of the dialog shown for an empty or null suggestion list
 * is pressed; both arguments are ignored.
 */
package com.proj.sun.view.hmpage.my.addhomecell;

import android.content.DialogInterface;

final class FullDialogListener implements android.content.DialogInterface.OnClickListener {
    FullDialogListener(HomePageAddActivity activity) {
        this.activity = activity;
    }
    
    final HomePageAddActivity activity;
    
    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        activity.finish();
    }
}
