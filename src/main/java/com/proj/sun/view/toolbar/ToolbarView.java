/*
 * Top toolbar layout that holds the url input, the url bar, the go and action buttons and a
 * progress bar. onFinishInflate finds the children, creates a UrlBarPresenter and takes its urlBar
 * as the url input. onReady must run after that to wire the click listeners. When attached, the
 * progress bar, which is removed from this layout, is handed to the parent. Each measure pass sets
 * the url input's margins and widths unless layoutLocked. When a drop shadow drawable is set,
 * dispatchDraw computes its bounds and drawChild paints it behind the url input.
 */
package com.proj.sun.view.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.proj.sun.utils.ViewUtils;
import com.rlk.phoenix.R;

import java.util.ArrayList;

public class ToolbarView extends FrameLayout {
    private UrlBarPresenter controller;
    /**
     * Children drawn inside a saved canvas; the url input also gets the drop shadow painted behind
     * it.
     */
    private ArrayList<View> overlayChildren;
    private NinePatchDrawable dropShadowDrawable;

    View urlBar;
    UrlInputView urlInputView;
    TextView goButton;
    ProgressBar progressBar;
    /**
     * While true, onMeasure leaves the url layout params as they are.
     */
    boolean layoutLocked;
    boolean urlFocused;
    /**
     * Left edge the shadow starts from while the url is focused.
     */
    int urlLeftEdge;
    boolean mirrored;
    private Rect leftBounds;
    /**
     * Shadow rectangle recomputed in dispatchDraw and read in drawChild for the same frame.
     */
    private Rect overlayBounds;
    /**
     * Set in onSizeChanged to the full width by toolbarNormalSize.
     */
    private Rect progressBounds;
    private ImageButton actionButton;
    private View actionContainer;
    private int toolbarLeftWidth;
    int urlExpandedPadding;
    int locationBarLeftPadding;
    boolean visibleByDefault;
    int toolbarNormalSize;
    int actionWidth;
    int locationIconWidth;
    int newLocationIconWidth;

    /**
     * Dimension resources are read once here, so the layout math uses pixel offsets fixed at
     * construction.
     */
    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.overlayChildren = new ArrayList<>();
        this.actionWidth = 0;
        this.urlLeftEdge = 0;
        this.mirrored = false;
        this.leftBounds = new Rect();
        this.overlayBounds = new Rect();
        this.progressBounds = new Rect();
        this.visibleByDefault = true;
        Resources resources = context.getResources();
        this.locationBarLeftPadding = resources.getDimensionPixelOffset(R.dimen.toolbar_locationbar_left_padding);
        this.urlExpandedPadding = resources.getDimensionPixelOffset(R.dimen.toolbar_url_expanded_padding);
        this.toolbarNormalSize = resources.getDimensionPixelOffset(R.dimen.toolbar_normal_wh);
        this.toolbarLeftWidth = resources.getDimensionPixelOffset(R.dimen.toolbar_left_width);
        this.locationIconWidth = resources.getDimensionPixelOffset(R.dimen.location_bar_icon_width);
        this.newLocationIconWidth = resources.getDimensionPixelOffset(R.dimen.new_location_bar_icon_width);
    }

    /**
     * Sets the url input's left margin and width, and the right margins of the url bar and action
     * container. For example, a width of 1080 with urlExpandedPadding 16 gives a non-mirrored
     * width of 1080 - 32 = 1048. The mirrored width instead subtracts toolbarLeftWidth and one
     * padding from the measured width. The url bar's right margin gains an extra padding when
     * mirrored.
     */
    final void layoutUrlBar(int measuredWidth, boolean mirrored) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.urlInputView.getLayoutParams();
        FrameLayout.LayoutParams urlBarParams = (FrameLayout.LayoutParams) this.urlBar.getLayoutParams();
        FrameLayout.LayoutParams actionParams = (FrameLayout.LayoutParams) this.actionContainer.getLayoutParams();
        int collapsedWidth = measuredWidth - this.urlExpandedPadding * 2;

        if (mirrored) {
            layoutParams.leftMargin = this.urlExpandedPadding;
            layoutParams.width = measuredWidth - this.toolbarLeftWidth - this.urlExpandedPadding;
            urlBarParams.rightMargin = this.newLocationIconWidth + this.urlExpandedPadding;
            actionParams.rightMargin = 0;
        } else {
            // Only the non-mirrored path clears translations on the url bar and action container.
            this.urlBar.setTranslationX(0.0F);
            this.actionContainer.setTranslationX(0.0F);
            layoutParams.leftMargin = this.urlExpandedPadding;
            layoutParams.width = collapsedWidth;
            urlBarParams.rightMargin = this.newLocationIconWidth;
            actionParams.rightMargin = 0;
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rect.set takes left, top, right, bottom, so the variable named right supplies the
        // shadow's left edge and width supplies its right edge. For example, with width 1080,
        // toolbarNormalSize 56 and padding 16, an unfocused non-mirrored shadow spans 56 to 1064.
        // A focused one spans urlLeftEdge to 1080 - actionWidth.
        if (this.dropShadowDrawable != null && this.urlInputView.getAlpha() > 0.0F && this.urlInputView.getVisibility() == View.VISIBLE) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.urlInputView.getLayoutParams();
            int measuredWidth = this.getMeasuredWidth();
            int topMargin = layoutParams.topMargin;
            int bottomMargin = topMargin + this.urlInputView.getMeasuredHeight();
            int left;
            int right;
            if (!this.mirrored) {
                left = this.urlExpandedPadding;
                right = this.toolbarNormalSize;
            } else {
                left = this.toolbarNormalSize;
                right = this.urlExpandedPadding;
            }

            int width;
            if (!this.urlFocused) {
                width = measuredWidth - left;
            } else {
                width = measuredWidth - this.actionWidth;
                right = this.urlLeftEdge;
            }

            this.overlayBounds.set(right, topMargin, width, bottomMargin);
        }

        super.dispatchDraw(canvas);
        // Invalidating after every draw keeps frames coming for as long as the url is focused.
        if (this.urlFocused) {
            this.invalidate();
        }

    }

    @Override
    protected boolean drawChild(Canvas canvas, View view, long drawingTime) {
        // Without a drop shadow, or for children not listed as overlays, drawing is unchanged.
        if (this.dropShadowDrawable == null) {
            return super.drawChild(canvas, view, drawingTime);
        } else if (!this.overlayChildren.contains(view)) {
            return super.drawChild(canvas, view, drawingTime);
        } else {
            // The save and restore pair keeps any canvas changes from reaching later children.
            canvas.save();
            Rect bounds;
            bounds = this.overlayBounds;
            if (view == this.urlInputView) {
                this.dropShadowDrawable.setBounds(bounds);
                this.dropShadowDrawable.draw(canvas);
            }

            boolean drawn = super.drawChild(canvas, view, drawingTime);
            canvas.restore();
            return drawn;
        }
    }

    /**
     * Returns the UrlBarPresenter created in onFinishInflate; null before inflation finishes.
     */
    public final ToolbarBase getController() {
        return this.controller;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The progress bar removed in onFinishInflate is placed into the parent; the index is
        // checked only when assertions are on.
        int i = ViewUtils.attachProgressBar((ViewGroup) getParent(), this.progressBar, this);
        assert i >= 0;

        this.controller.refreshIfAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the refresh done on attach.
        this.controller.unregisterBus();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.urlBar = this.findViewById(R.id.url_bar);
        this.goButton = (TextView) this.findViewById(R.id.url_go_btn);
        this.actionContainer = this.findViewById(R.id.url_action_container);
        this.actionButton = (ImageButton) this.findViewById(R.id.url_action_button);
        this.progressBar = (ProgressBar) this.findViewById(R.id.progress);
        // Removed here so onAttachedToWindow can reattach it into the parent layout.
        this.removeView(this.progressBar);
        this.goButton.setVisibility(View.GONE);
        // With layout transitions off, the margin changes made in onMeasure apply without
        // animation.
        this.setLayoutTransition(null);

        this.controller = new UrlBarPresenter(this);
        // The url input comes from the presenter, not from this layout's own view lookup.
        this.urlInputView = this.controller.urlBar;
        this.overlayChildren.add(this.urlInputView);
    }

    /**
     * Must run after onFinishInflate, since it uses the presenter and views set there.
     */
    public final void onReady() {
        this.urlInputView.initViews();
        this.actionButton.setOnClickListener(this.controller);
        this.goButton.setOnClickListener(this.controller);
        Context context = this.getContext();
        Intent anyIntent;
        // True when the context isn't an Activity, or it has no intent or no intent data; the nav
        // buttons are set from this flag.
        boolean intentEmpty = context == null
                || !(context instanceof Activity)
                || (anyIntent = ((Activity) context).getIntent()) == null
                || anyIntent.getData() == null;
        this.controller.updateNavButtons(intentEmpty);
        Drawable progressDrawable = this.progressBar.getProgressDrawable();
        Drawable backgroundDrawable;
        // Hides the background layer of a layered progress drawable, so only the progress layer
        // shows.
        if (progressDrawable instanceof LayerDrawable) {
            backgroundDrawable = ((LayerDrawable) progressDrawable).findDrawableByLayerId(android.R.id.background);
            if (backgroundDrawable != null) {
                backgroundDrawable.setVisible(false, false);
                backgroundDrawable.setAlpha(0);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!this.layoutLocked) {
            // Margins are set before super.onMeasure so they take effect in this same pass.
            this.layoutUrlBar(MeasureSpec.getSize(widthMeasureSpec), this.mirrored);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Progress is zeroed during the resize and restored by the url input after super runs.
        this.controller.urlBar.setProgress(0);
        Rect progressBounds = this.progressBounds;
        progressBounds.set(0, 0, w, this.toolbarNormalSize);
        super.onSizeChanged(w, h, oldw, oldh);
        this.controller.urlBar.restoreProgress();
    }

    final void setProgress(int progress) {
        this.progressBar.setProgress(progress);
    }
}
