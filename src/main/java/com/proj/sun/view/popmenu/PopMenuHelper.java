package com.proj.sun.view.popmenu;

import com.proj.sun.activity.MainActivity;

/**
 * Keeps the screen-always-on wake lock in step with the activity's resume and pause.
 */
public final class PopMenuHelper {
    public static void update(MainActivity activity, boolean screenAlwaysLight) {
        ToolBoxCallbackImpl.keepScreenOn(activity, screenAlwaysLight);
    }
}
