/*
 * View click listener that calls exitHomePageEdit on its MainActivity, whichever view was clicked.
 */
package com.proj.sun.activity;

import android.view.View;

final class ReloadClickListener
    implements android.view.View.OnClickListener
{

    final MainActivity activity;

    ReloadClickListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    public final void onClick(View view)
    {
        activity.exitHomePageEdit();
    }
}
