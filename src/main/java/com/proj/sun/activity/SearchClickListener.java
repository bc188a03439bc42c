package com.proj.sun.activity;

import android.view.View;

final class SearchClickListener
    implements android.view.View.OnClickListener
{

    final MainActivity activity;

    SearchClickListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    /**
     * Only calls exitHomePageEdit; no search is started here.
     */
    public final void onClick(View view)
    {
        activity.exitHomePageEdit();
    }
}
