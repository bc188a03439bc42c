/*
 * Finishes the add page when the button of the load-failure dialog is pressed; the dialog and
 * button index passed in are ignored.
 */
package com.proj.sun.view.hmpage.my.addhomecell;

import android.content.DialogInterface;

final class FailedDialogListener implements android.content.DialogInterface.OnClickListener {
    final HomePageAddActivity activity;
    
    FailedDialogListener(HomePageAddActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        activity.finish();
    } 
}
