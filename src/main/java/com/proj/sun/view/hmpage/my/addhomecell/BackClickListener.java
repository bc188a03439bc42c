/*
 * Closes the add page when the back area of the title bar is tapped, by finishing the activity it
 * holds.
 */
package com.proj.sun.view.hmpage.my.addhomecell;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    
    BackClickListener(HomePageAddActivity activity) {
        this.activity = activity;
    }
    
    final HomePageAddActivity activity;
    
    @Override
    public final void onClick(View paramView) {
        activity.finish();
    }
}
