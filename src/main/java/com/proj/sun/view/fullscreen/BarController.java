/*
 * Controls fullscreen mode for the top bar, the content view and the bottom bar. setVisible enters
 * or leaves fullscreen by setting targets on a BarAnimator and changing the window's fullscreen
 * flag. While fullscreen is active and not locked, toggle, showBar and reset hide or reveal the
 * bars. Each of these calls animator.cancel() first, which snaps to the old targets and clears
 * them, then sets new targets and calls animate(duration). The animator feeds its values back
 * through setRootOffset, setTopOffset, setBottomMargin and setBottomOffset, which translate the
 * three views and adjust the top view's margins. controlShown and contentShown record whether the
 * top and bottom bars were last targeted as shown, and toggle uses them to decide what to do.
 */
package com.proj.sun.view.fullscreen;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.proj.sun.model.Marker;
import com.proj.sun.ui.Tab;
import com.proj.sun.ui.ActivityHelper;
import com.proj.sun.utils.MathUtils;
import com.rlk.phoenix.R;

import org.greenrobot.eventbus.EventBus;

public final class BarController {

	/**
	 * Animation length in milliseconds, used by every animate call here.
	 */
	private final long duration = 300;
	final int topBarHeight;

	/**
	 * Whether fullscreen mode is active.
	 */
	boolean visible = false;

	/**
	 * Object used to animate top or bottom bar.
	 */
	BarAnimator animator;
	int bottomBarHeight;
	/**
	 * True while the last targets put the top bar at full height; toggle reads it to decide
	 * whether anything is left to hide.
	 */
	private boolean controlShown = true;
	private boolean contentShown = true;
	private Handler handler;
	boolean locked = false;
	boolean pinned = false;
	/**
	 * Only ever reset to 0 in this class; the `<= 0` checks just normalise it.
	 */
	private int pendingCount = 0;
	private Runnable hideTask;
	private ViewGroup topView;

	/**
	 * When set, {@link #reset()} leaves the top bar in place.
	 */
	private boolean topPinned = false;
	private ViewGroup rootView;
	private FullscreenButton fullscreenButton;
	private ViewGroup bottomView;

	private boolean resetPending = false;

	/**
	 * Whether the status bar stays visible in fullscreen mode.
	 */
	private boolean immersive = false;
	Window window;
	private boolean bottomPending = false;
	private ActivityHelper barManager;
	protected Context context;

	/**
	 * Ensures offset does not violate min/max bounds.
	 * 
	 * @param max defines maximum offset value
	 */
	private static float clampOffset(int max, float offset) {
		// The offset is turned into a 0..1 ratio of max (150 of 100 becomes 1, -20 becomes 0),
		// passed through MathUtils.interpolate twice, and scaled back by max.
		return MathUtils.interpolate(MathUtils.interpolate(MathUtils.clamp(offset / max, 0.0f, 1.0f))) * max;
	}

	public BarController(Window window, ViewGroup root, ViewGroup top, ViewGroup bottom, ActivityHelper barManager) {
	    this.animator = new BarAnimator(this);
	    this.handler = new Handler();
	    this.hideTask = new BarHideRunnable(this);
	    this.window = window;
        this.context = window.getContext();
        this.topView = top;
        this.rootView = root;
        this.bottomView = bottom;
        this.topBarHeight = this.context.getResources().getDimensionPixelSize(R.dimen.top_bar_layout_height);
        this.bottomBarHeight = this.context.getResources().getDimensionPixelSize(R.dimen.bottom_container_height);
        this.fullscreenButton = new FullscreenButton(this.context, this);
        this.barManager = barManager;
    }

	/**
	 * The control bar always goes to full height; contentTop goes to topBarHeight when the
	 * argument is true and to 0 otherwise.
	 */
	private void setTopShown(boolean partiallyShown) {
		animator.setControlBottomTo(topBarHeight);
		animator.setContentTopTo(partiallyShown ? topBarHeight : 0);
		controlShown = true;
	}

	private void setBottomShown(boolean fullyShown) {
		animator.setContentBottomTo(fullyShown ? bottomBarHeight : 0);
		animator.setBottomTopTo(bottomBarHeight);
		contentShown = true;
	}

	/**
	 * Hides bottom bar.
	 */
	private void hideBottom() {
		animator.setContentBottomTo(0);
		animator.setBottomTopTo(0);
		contentShown = false;
	}

	/**
	 * Toggles between top and bottom bar states.
	 */
	public final void toggle() {
        // Hidden bars can only be changed while fullscreen is active and a tab exists.
        if (visible) {
            Tab tab = barManager.getCurrentTab();
            if (tab != null) {
                if (pendingCount <= 0) {
                    resetCount();
                }
                boolean isTopPartiallyShown = tab.keepsTopBar();
                // For a tab that keeps its top bar, a toggle with the bottom already hidden only
                // restores a hidden top bar and never hides anything else.
                if (isTopPartiallyShown) {
                    if (!contentShown) {
                        if (!controlShown) {
                            animator.cancel();
                            setTopShown(true);
                            animator.animate(duration);
                        }
                        return;
                    }
                } else if (!controlShown && !contentShown) {
                    return;
                }
                // Otherwise the bottom bar hides, and the top bar either stays (tabs that keep it)
                // or goes to 0. The exit button appears.
                animator.cancel();
                hideBottom();
                if (isTopPartiallyShown) {
                    setTopShown(true);
                } else {
                    animator.setControlBottomTo(0);
                    animator.setContentTopTo(0);
                    controlShown = false;
                }
                animator.animate(duration);
                if (fullscreenButton != null) {
                    fullscreenButton.show();
                }
            }
        }
    }

	/**
	 * Shows the top bar (1), the bottom bar (2) or both (3).
	 */
	public final void showBar(int value) {
	    if (this.visible) {
	        Tab tab = this.barManager.getCurrentTab();
	        if (tab != null) {
	            if (this.pendingCount <= 0) {
	                resetCount();
	            }
	            // Any value other than 1–3 leaves no targets after this cancel, so the animate
	            // call below moves nothing.
	            this.animator.cancel();
	            boolean keepsTopBar = tab.keepsTopBar();
	            switch (value) {
	                case 1:
	                    setTopShown(keepsTopBar);
	                    if (keepsTopBar) {
	                        hideBottom();
	                    }
	                    break;
	                case 2:
	                    setBottomShown(keepsTopBar);
	                    break;
	                case 3:
	                    setTopShown(keepsTopBar);
	                    setBottomShown(true);
	                    // Auto-hide: hideTask runs after 3 s.
	                    handler.removeCallbacks(hideTask);
	                    handler.postDelayed(hideTask, 3000);
	                    break;
	                default:
	                    break;
	            }
	            this.animator.animate(this.duration);
	            if (this.fullscreenButton != null) {
	                if (value != 3) {
	                    this.fullscreenButton.show();
	                } else {
	                    this.fullscreenButton.hide();
	                }
	            }
	        }
	    }
	}

	private FrameLayout.LayoutParams getTopParams() {
		return (FrameLayout.LayoutParams) topView.getLayoutParams();
	}

	private synchronized void resetCount() {
		pendingCount = 0;
	}

	/**
	 * The translation is set so that topMargin plus translationY equals the clamped value. If the
	 * translation is exactly topBarHeight (say 100 with margin 0), the margin becomes 100 and the
	 * translation 0 + 100 − 100 = 0. If it is negative (margin 100, translation −40), the margin
	 * becomes 0 and the translation 60. Rebasing the translation after the margin changes keeps
	 * the view on screen where it was.
	 */
	final void setTopOffset(float value) {
		int margin = getTopParams().topMargin;
		float value2 = clampOffset(topBarHeight, value);
		topView.setTranslationY(value2 - margin);
		FrameLayout.LayoutParams params = getTopParams();
		int i = params.topMargin;
		// Resize as needed when translationY passes bounds.
		int m = ((int) topView.getTranslationY()) == topBarHeight ? topBarHeight
				: ((int) topView.getTranslationY()) >= 0 ? i : 0;
		if (i != m) {
			params.topMargin = m;
			topView.setLayoutParams(params);
			topView.setTranslationY(i + (int) topView.getTranslationY() - m);
		}
	}

	final void setBottomMargin(float value) {
		// Sets the bottom margin of topView, not bottomView; this is what contentBottom drives.
		FrameLayout.LayoutParams params = getTopParams();
		params.bottomMargin = (int) value;
		topView.setLayoutParams(params);
	}

	final void setRootOffset(float value) {
		// When the clamped value equals topBarHeight, the root is not translated; smaller values
		// shift it up by the difference.
		rootView.setTranslationY(clampOffset(topBarHeight, value) - topBarHeight);
	}

	final void setBottomOffset(float value) {
		// When the clamped value equals bottomBarHeight, the bottom bar is not translated; smaller
		// values push it down by the difference.
		bottomView.setTranslationY(bottomBarHeight - clampOffset(bottomBarHeight, value));
	}

	/**
	 * Hides the bars again while fullscreen mode is active.
	 */
	public final void reset() {
		// Only the bar edges get targets; the setter coupling in BarAnimator drags contentTop and
		// contentBottom down to 0 with them. topPinned keeps the top bar where it is.
		if (visible && !locked && pendingCount <= 0) {
			resetCount();
		}
		resetPending = false;
		if (visible && !locked) {
			animator.cancel();
			if (!topPinned) {
				animator.setControlBottomTo(0);
			}
			animator.setBottomTopTo(0);
			animator.animate(duration);
		}
	}

	/**
	 * Returns whether fullscreen mode is active.
	 */
	public final boolean isVisible() {
		return visible;
	}

	/**
	 * The arguments are not read; this only brings the control bar back to full height and leaves
	 * contentTop's target unset.
	 */
	public final void onVisibilityChanged(boolean isConfigMenu, int offsetX, int offsetY) {
		if (visible && !locked) {
			animator.cancel();
			animator.setControlBottomTo(topBarHeight);
			animator.animate(duration);
		}
	}

    /**
     * Enters or leaves fullscreen mode.
     */
    public final void setVisible(boolean show, boolean fixedBar) {
        boolean topShown = true;
        resetCount();
        this.immersive = fixedBar;
        // Raising the content targets to full height also raises controlBottom and bottomTop
        // through the setter coupling, so both bars come back.
        if (!show || this.locked) {
            this.animator.cancel();
            this.animator.setContentTopTo((float) this.topBarHeight);
            this.animator.setContentBottomTo((float) this.bottomBarHeight);
            this.animator.animate(this.duration);
            this.controlShown = true;
            this.contentShown = true;
            if (this.fullscreenButton != null) {
                this.fullscreenButton.hide();
            }
        } else {
            this.animator.cancel();
            // The animator's current values are rebuilt from the views by reversing the formulas
            // in setRootOffset, setTopOffset, setBottomMargin and setBottomOffset. This lets the
            // animation start from where the views actually are.
            this.animator.controlBottom = (float) ((int) (((float) this.topBarHeight) + this.rootView.getTranslationY()));
            this.animator.contentTop = (float) ((int) (((float) getTopParams().topMargin) + this.topView.getTranslationY()));
            this.animator.contentBottom = (float) getTopParams().bottomMargin;
            this.animator.bottomTop = (float) ((int) (((float) this.bottomBarHeight) - this.bottomView.getTranslationY()));
            Tab tab;
            // If looking up the tab fails, it is treated as having no tab, and the top bar stays
            // shown by default.
            try {
                tab = this.barManager.getCurrentTab();
            } catch (Exception e) {
                tab = null;
            }

            if (tab != null) {
                topShown = tab.keepsTopBar();
            }
            if (topShown) {
                this.animator.setControlBottomTo((float) this.topBarHeight);
                this.animator.setContentTopTo((float) this.topBarHeight);
            } else {
                this.animator.setContentTopTo(0.0f);
                this.animator.setControlBottomTo(0.0f);
                this.controlShown = false;
            }

            this.animator.setContentBottomTo(0.0f);
            this.animator.setBottomTopTo(0.0f);
            this.animator.animate(this.duration);
            this.contentShown = false;
            if (this.fullscreenButton != null) {
                this.fullscreenButton.show();
            }
        }
        // Both calls change only the FLAG_FULLSCREEN bit chosen by the mask: set for non-immersive
        // fullscreen, cleared otherwise.
        if (show && !this.immersive) {
            this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            this.window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Set after the animation starts; toggle(), showBar() and reset() check it.
        this.visible = show;
        this.bottomPending = false;
        EventBus.getDefault().post(new Marker());
    }

	/**
	 * Leaves fullscreen mode and resets the fullscreen preferences.
	 */
	public final void resetBars() {
		// Leaves with fixedBar true, so the status-bar flag is cleared as well as the bars
		// restored.
		setVisible(false, true);
		FullscreenPrefs.getInstance(context).clearFlags(false);
		FullscreenPrefs.getInstance(context).clearAutoFull(false);
		bottomPending = false;
	}

	public final void onAction(int action) {
		if (fullscreenButton != null) {
			fullscreenButton.rotatePosition(action);
		}
	}

	/**
	 * Releases resources.
	 */
	public final void release() {
		// After this, animator and fullscreenButton are null, so nothing that reaches them may be
		// called again.
		FullscreenButton fullscreenButton = this.fullscreenButton;
		EventBus.getDefault().unregister(fullscreenButton);
		this.fullscreenButton = null;
		this.animator = null;
	}

}
