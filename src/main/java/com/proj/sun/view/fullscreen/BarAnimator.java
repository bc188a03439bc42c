/*
 * Moves the fullscreen top and bottom bars by animating four float properties: the control bar's
 * bottom edge, the content's top offset and bottom margin, and the bottom bar's visible height.
 * Callers first set targets with the setXTo methods and then call animate, which builds one
 * ObjectAnimator for each property whose target is set and differs from its current value, and
 * plays them together. Each public setter pushes its value to the BarController's view methods.
 * The setters also keep two pairs ordered: contentTop never exceeds controlBottom, and
 * contentBottom never exceeds bottomTop. cancel stops a running set and clears all targets.
 */
package com.proj.sun.view.fullscreen;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import java.util.ArrayList;

public final class BarAnimator {

	/**
	 * Current bottom edge of the control bar.
	 */
	float controlBottom;

	/**
	 * Current top offset of the content view.
	 */
	float contentTop;
	
	/**
	 * Current bottom margin of the content view.
	 */
	float contentBottom;

	/**
	 * Current visible height of the bottom bar.
	 */
	float bottomTop;

	/**
	 * Animation targets; a negative value means no target is set.
	 */
	private float controlBottomTarget;
	private float contentTopTarget;
	private float contentBottomTarget;
	private float bottomTopTarget;

	/**
	 * Set by animate and cleared by cancel() or by BarAnimatorListener when the set ends or is
	 * cancelled; BarController reads no other animation state.
	 */
	AnimatorSet animatorSet;
	private BarController controller;

	/**
	 * Targets start unset (-1), so animate does nothing until some setXTo call gives a target.
	 */
	public BarAnimator(BarController controller) {
		this.controller = controller;
		resetTargets();
	}

	// Public, because ObjectAnimator finds the setters by property name.
	public void setControlBottom(float position) {
        // The equality check ends the mutual recursion with setContentTop: the nested call sets
        // contentTop to the same position, its own check then fails, and the pair ends equal.
        // Lowering controlBottom below contentTop drags contentTop down with it.
        if (this.controlBottom != position) {
            this.controlBottom = position;
            this.controller.setRootOffset(position);
            if (this.contentTop > position) {
                setContentTop(position);
            }
        }
	}

	/**
	 * Raising contentTop above controlBottom lifts controlBottom to the same value, so the order
	 * contentTop ≤ controlBottom holds from either side.
	 */
	public void setContentTop(float position) {
        if (this.contentTop != position) {
            this.contentTop = position;
            this.controller.setTopOffset(position);
            if (position > this.controlBottom) {
                setControlBottom(position);
            }
        }
	}

	/**
	 * A larger contentBottom lifts bottomTop, keeping contentBottom ≤ bottomTop; setBottomTop
	 * enforces the same order from the other side.
	 */
	public void setContentBottom(float position) {
        if (this.contentBottom != position) {
            this.contentBottom = position;
            this.controller.setBottomMargin(position);
            if (position > this.bottomTop) {
                setBottomTop(position);
            }
        }
	}

	public void setBottomTop(float position) {
        if (this.bottomTop != position) {
            this.bottomTop = position;
            this.controller.setBottomOffset(position);
            if (position < this.contentBottom) {
                setContentBottom(position);
            }
        }
	}

	/**
	 * Returns null when the target is unset (negative) or already reached. With duration 0 it
	 * jumps straight to the target through the setter and also returns null, so nothing is
	 * animated. The other three builders follow the same pattern.
	 */
	final ObjectAnimator controlBottomAnimator(long duration) {
		ObjectAnimator animator = null;
		if (!(this.controlBottomTarget < 0.0f || this.controlBottomTarget == this.controlBottom)) {
			if (duration == 0) {
				setControlBottom(this.controlBottomTarget);
			} else {
				animator = ObjectAnimator.ofFloat(this, "controlBottom", new float[]{this.controlBottom, this.controlBottomTarget});
			}
		}
		return animator;
	}

	final ObjectAnimator contentTopAnimator(long duration) {
		ObjectAnimator animator = null;
		if (!(this.contentTopTarget < 0.0f || this.contentTopTarget == this.contentTop)) {
			if (duration == 0) {
				setContentTop(this.contentTopTarget);
			} else {
				animator = ObjectAnimator.ofFloat(this, "contentTop", new float[]{this.contentTop, this.contentTopTarget});
			}
		}
		return animator;
	}

	final ObjectAnimator contentBottomAnimator(long duration) {
		ObjectAnimator animator = null;
		if (!(this.contentBottomTarget < 0.0f || this.contentBottomTarget == this.contentBottom)) {
			if (duration == 0) {
				setContentBottom(this.contentBottomTarget);
			} else {
				animator = ObjectAnimator.ofFloat(this, "contentBottom", new float[]{this.contentBottom, this.contentBottomTarget});
			}
		}
		return animator;
	}

	final ObjectAnimator bottomTopAnimator(long duration) {
		ObjectAnimator animator = null;
		if (!(this.bottomTopTarget < 0.0f || this.bottomTopTarget == this.bottomTop)) {
			if (duration == 0) {
				setBottomTop(this.bottomTopTarget);
			} else {
				animator = ObjectAnimator.ofFloat(this, "bottomTop", new float[]{this.bottomTop, this.bottomTopTarget});
			}
		}
		return animator;
	}

	/**
	 * Targets are not cleared here, so they remain until the next cancel(). With duration 0 every
	 * builder applies its target at once and returns null, and the new set is never started.
	 */
	public final void animate(long duration) {
		animatorSet = new AnimatorSet();
        ArrayList<Animator> list = new ArrayList<>();
        ObjectAnimator controlBottomAnimator = controlBottomAnimator(duration);
        if (controlBottomAnimator != null) {
            Math.abs((this.controlBottomTarget - this.controlBottom) / ((float) this.controller.topBarHeight));
            list.add(controlBottomAnimator);
        }
        controlBottomAnimator = contentTopAnimator(duration);
        if (controlBottomAnimator != null) {
            Math.abs((this.contentTopTarget - this.contentTop) / ((float) this.controller.topBarHeight));
            list.add(controlBottomAnimator);
        }
        controlBottomAnimator = contentBottomAnimator(duration);
        if (controlBottomAnimator != null) {
            Math.abs((this.contentBottomTarget - this.contentBottom) / ((float) this.controller.bottomBarHeight));
            list.add(controlBottomAnimator);
        }
        controlBottomAnimator = bottomTopAnimator(duration);
        if (controlBottomAnimator != null) {
            Math.abs((this.bottomTopTarget - this.bottomTop) / ((float) this.controller.bottomBarHeight));
            list.add(controlBottomAnimator);
        }
        if (duration != 0) {
            this.animatorSet.playTogether(list);
            this.animatorSet.setDuration(duration);
            this.animatorSet.addListener(new BarAnimatorListener(this));
            this.animatorSet.start();
        }
	}

	/**
	 * Cancelling a started set fires BarAnimatorListener.onAnimationCancel, which snaps every
	 * property to its still-set target. That is why resetTargets must run after the cancel, not
	 * before.
	 */
	public final void cancel() {
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
            this.animatorSet = null;
        }
        resetTargets();
    }

	final void setControlBottomTo(float value) {
	    controlBottomTarget = value;
	}
	
	final void setContentTopTo(float value) {
	    contentTopTarget = value;
	}
	
	final void setContentBottomTo(float value) {
	    contentBottomTarget = value;
	}

	final void setBottomTopTo(float value) {
	    bottomTopTarget = value;
	}

	private void resetTargets() {
		controlBottomTarget = contentTopTarget = contentBottomTarget = bottomTopTarget = -1.0f;
	}
}
