/*
 * Dialog click listener whose onClick does nothing, so pressing the button has no further effect;
 * it keeps the controller it was given.
 */
package com.proj.sun.activity;

import android.content.DialogInterface;

final class NoOpClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final ActivityController owner;

    NoOpClickListener(ActivityController activitycontroller)
    {
        super();
        owner = activitycontroller;
        
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
