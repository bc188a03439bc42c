/*
 * Holds one BarController in a static field shared process-wide; BaseActivity reads it to decide
 * whether to hide the status bar, and null means no tab is set.
 */
package com.proj.sun;

import com.proj.sun.view.fullscreen.BarController;

public final class ActiveTabHolder
{


    private static BarController currentTab;


    public static void setCurrentTab(BarController bar){
        currentTab = bar;
    }

    public static BarController getCurrentTab(){
        return currentTab;
    }


    public static void clearCurrentTab() {
        currentTab =null;
    }


}
