/*
 * Click handler that loads a fixed about-page URL into the main activity's current tab, then sets
 * the about screen's result to OK and closes it.
 */
package com.proj.sun.activity.setting;

import android.app.Activity;
import android.view.View;

import com.proj.sun.activity.MainActivity;

final class AboutFeedbackClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutFeedbackClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any exception from the tab lookup or the load is swallowed, which also skips setResult
        // and finish, so the screen stays open.
        try {
            String url = "http://browser.example/phoenix/mobile/about ";
            MainActivity.getInstance().getTabManager().getCurrentTab().loadUrl(url);

            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } catch (Exception ex) {
        }
    }
}
