/*
 * Custom ViewGroup forming one clickable suggestion row, with a title line and an initially
 * invisible URL line, both inset by a padding taken from resources. drawChild stacks the two text
 * views vertically by translating the canvas rather than through layout. The row watches the root
 * view, the URL input and the anchor view. When the computed padding differs from the cached
 * value, it posts a delayed relayout. A click posts a SuggestionDeleteTask for the owning item.
 */
package com.proj.sun.view.toolbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rlk.phoenix.R;
import com.skin.manager.SkinManager;

final class ToolbarContainer extends ViewGroup implements View.OnLayoutChangeListener {
    TextView titleView;
    TextView urlView;
    final SuggestionItemView toolbar;
    /**
     * Cached inset, three times the expanded padding dimension; for example, 8 px gives 24 px. It
     * is compared with a fresh computation to detect changes.
     */
    private int expandedPadding;

    /**
     * One shared task, so repeated posts can be removed and coalesced into a single relayout.
     */
    private Runnable relayoutTask = new RelayoutRunnable(this);

    private Resources resources;

    ToolbarContainer(SuggestionItemView item, Context context) {
        super(context);
        toolbar = item;
        resources = context.getResources();
        this.expandedPadding = this.computeExpandedPadding();
        this.setClickable(true);
        this.setFocusable(true);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item.suggestionHeight));
        this.setOnClickListener(new ContainerClickListener(this, item));
        this.titleView = new TextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, item.suggestionHeight);
        this.titleView.setLayoutParams(layoutParams);
        this.titleView.setSingleLine();
        // The title uses the rounded pixel size, while the URL line below uses the unrounded
        // dimension.
        float i = (float) context.getResources().getDimensionPixelSize(R.dimen.small);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, i);
        this.titleView.setTextColor(this.getResources().getColor(R.color.skin_toolbar_title_text_color));
        // The skin tag lets the skin manager recolour this text when the skin changes.
        this.titleView.setTag("skin:skin_toolbar_title_text_color:textColor");
        this.addView(this.titleView);
        this.urlView = new TextView(context);
        ViewGroup.LayoutParams urlViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, item.suggestionHeight);
        this.urlView.setLayoutParams(urlViewParams);
        this.urlView.setSingleLine();
        float urlViewTextSize = resources.getDimension(R.dimen.little);
        this.urlView.setTextSize(TypedValue.COMPLEX_UNIT_PX, urlViewTextSize);
        this.urlView.setTextColor(SkinManager.getInstance().getSkinResources().getColor("skin_toolbar_url_text_color"));
        this.urlView.setTag("skin:skin_toolbar_url_text_color:textColor");
        // The URL line starts invisible, so drawChild centres the title alone until it is shown.
        this.urlView.setVisibility(View.INVISIBLE);
        this.addView(this.urlView);
    }

    private int computeExpandedPadding() {
        return this.resources.getDimensionPixelOffset(R.dimen.toolbar_url_expanded_padding) * 3;
    }

    /**
     * For example, with a 100 px row, a 40 px title and a visible 30 px URL, the title top is 15
     * and the URL top 55; without the URL, the title sits at 30. If both overflow the row, the
     * title pins to the top and the URL to the bottom.
     */
    protected final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean childDrawn = false;

        if (child != this.titleView && child != this.urlView) {
            childDrawn = super.drawChild(canvas, child, drawingTime);
        } else {
            int toolbarHeight = this.getMeasuredHeight();
            int titleHeight = this.titleView.getMeasuredHeight();
            int urlHeight = this.urlView.getVisibility() == View.VISIBLE
                    ? this.urlView.getMeasuredHeight() : 0;

            int childTop;
            if ((titleHeight + urlHeight) <= toolbarHeight) {
                childTop = (toolbarHeight - titleHeight - urlHeight) / 2;
                if (child == urlView) {
                    childTop += titleHeight;
                }
            } else if (child == titleView) {
                childTop = 0;
            } else {
                childTop = toolbarHeight - urlHeight;
            }

            // Save and restore keep the translation from leaking into later children.
            canvas.save();
            canvas.translate(0, childTop);
            childDrawn = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
        }

        return childDrawn;
    }


    /**
     * While the padding has changed, an invalidate becomes a relayout delayed by 20 ms instead of
     * a redraw, so bursts collapse into one pass.
     */
    public final void invalidate() {
        if (this.computeExpandedPadding() == this.expandedPadding) {
            super.invalidate();
        } else {
            this.removeCallbacks(this.relayoutTask);
            this.postDelayed(this.relayoutTask, 20L);
        }

    }

    /**
     * Listeners added here are removed in onDetachedFromWindow, so a detached row stops reacting
     * to layout changes.
     */
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (toolbar.anchorView != null) {
            toolbar.anchorView.addOnLayoutChangeListener(this);
        }

        if (this.toolbar.urlInput != null) {
            this.toolbar.urlInput.addOnLayoutChangeListener(this);
        }

        this.getRootView().addOnLayoutChangeListener(this);
    }

    protected final void onDetachedFromWindow() {
        if (toolbar.anchorView != null) {
            this.toolbar.anchorView.removeOnLayoutChangeListener(this);
        }

        if (this.toolbar.urlInput != null) {
            this.toolbar.urlInput.removeOnLayoutChangeListener(this);
        }

        this.getRootView().removeOnLayoutChangeListener(this);
        super.onDetachedFromWindow();
    }

    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(0.0F, (float) this.getMeasuredHeight());
        canvas.restore();
    }

    /**
     * The anchor (url_bar inside urlInput) is looked up and watched on first layout, which
     * requires urlInput to be set by then. Both text views get the whole row box, left-inset by
     * the padding, and their vertical placement happens in drawChild.
     */
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.toolbar.anchorView == null) {
            this.toolbar.anchorView = this.toolbar.urlInput.findViewById(R.id.url_bar);
            this.toolbar.anchorView.addOnLayoutChangeListener(this);
        }

        this.expandedPadding = this.computeExpandedPadding();
        this.titleView.layout(this.expandedPadding, 0, r - l, b - t);
        this.urlView.layout(this.expandedPadding, 0, r - l, b - t);
    }

    /**
     * Every watched view is checked only against the padding; a different value schedules one
     * relayout 20 ms later, and onLayout then stores the new value.
     */
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        boolean changed = this.expandedPadding != this.computeExpandedPadding();
        if (changed) {
            this.removeCallbacks(this.relayoutTask);
            this.postDelayed(this.relayoutTask, 20L);
        }

    }

    /**
     * The row's own size comes from super; each text view is remeasured, capped at the suggestion
     * height, only when its width differs from the available width.
     */
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpec = MeasureSpec.makeMeasureSpec(this.toolbar.suggestionHeight, MeasureSpec.AT_MOST);
        if (this.titleView.getMeasuredWidth() != width) {
            this.titleView.measure(MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.AT_MOST), heightSpec);
        }

        if (this.urlView.getMeasuredWidth() != width) {
            this.urlView.measure(MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.AT_MOST), heightSpec);
        }

    }
}
