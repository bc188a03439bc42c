/*
 * Dialog cancel listener whose onCancel does nothing, so cancelling a dialog has no further
 * effect; it keeps the controller it was given.
 */
package com.proj.sun.activity;

import android.content.DialogInterface;

final class NoOpCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    final ActivityController owner;

    NoOpCancelListener(ActivityController activitycontroller)
    {
        super();
        owner = activitycontroller;

    }

    public final void onCancel(DialogInterface dialoginterface)
    {
    }
}
