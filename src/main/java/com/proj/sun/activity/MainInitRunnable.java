/*
 * Runnable that calls MainActivity's static refreshAfterStart on the activity it holds, so that
 * call can be posted to a handler or thread.
 */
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
        MainActivity.refreshAfterStart(activity);
    }
}
