/*
 * Dialog button handler that grants the pending geolocation request for the stored origin and asks
 * for that decision to be retained.
 */
package com.proj.sun.ui;

import android.content.DialogInterface;

final class AllowLocationListener implements DialogInterface.OnClickListener {
    final LocationPermissionRequest parent;

    AllowLocationListener(LocationPermissionRequest parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.parent.callback.invoke(this.parent.origin, true, true);
    }
}
