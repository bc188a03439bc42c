/*
 * Draws the owner's arrow icon centred in this view, reading the icon from the owner on each draw.
 * The view is clickable and focusable only while it is visible.
 */
package com.proj.sun.view.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

final class ArrowView extends View {
    final SuggestionItemView owner;

    ArrowView(SuggestionItemView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (owner.arrowIcon != null) {
            canvas.save();
            // The centring uses integer division: in a 144-pixel-wide view, a 48-pixel icon is
            // shifted right by 48.
            canvas.translate((getMeasuredWidth() - owner.arrowIcon.getIntrinsicWidth()) / 2,
                    (getMeasuredHeight() - owner.arrowIcon.getIntrinsicHeight()) / 2);
            owner.arrowIcon.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public final void setVisibility(int visibility) {
        super.setVisibility(visibility);
        setClickable(visibility == View.VISIBLE);
        setFocusable(visibility == View.VISIBLE);
    }
}
