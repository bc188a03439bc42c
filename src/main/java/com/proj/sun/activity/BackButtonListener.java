/*
 * Click listener that finishes the BHActivity it was built with; BHActivity uses it for the title
 * bar's back button.
 */
package com.proj.sun.activity;

import android.view.View;

final class BackButtonListener
    implements View.OnClickListener
{

    final BHActivity activity;

    BackButtonListener(BHActivity bhactivity)
    {
        super();
        activity = bhactivity;
        
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
