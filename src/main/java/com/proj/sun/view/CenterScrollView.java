/*
 * A ScrollView that picks its child's gravity again through CenterRunnable after each size change,
 * using the new height.
 */
package com.proj.sun.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CenterScrollView extends ScrollView {

    public CenterScrollView(Context context) {
        this(context, null);
    }

    public CenterScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Handler handler = new Handler();
        // Posting runs the check after the current layout pass, when the child has been measured,
        // instead of changing layout params in the middle of layout.
        handler.post(new CenterRunnable(this, h));
    }

}
