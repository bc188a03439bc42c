package com.proj.sun.activity;

final class MainInitRunnable
    implements Runnable
{

    final MainActivity activity;
    MainInitRunnable(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }
    public final void run()
    {
        // Views are looked up before initAowne runs with a null argument.
        activity.findIncludeViews();
        activity.initAowne(null);
    }
}
