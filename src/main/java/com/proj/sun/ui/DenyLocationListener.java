/*
 * Dialog button handler that refuses the pending geolocation request for the stored origin and
 * asks for the refusal to be retained.
 */
package com.proj.sun.ui;

import android.content.DialogInterface;

final class DenyLocationListener implements DialogInterface.OnClickListener {
    final LocationPermissionRequest parent;

    DenyLocationListener(LocationPermissionRequest parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.parent.callback.invoke(this.parent.origin, false, true);
    }
}
