/*
 * Listens to BarAnimator's AnimatorSet and clears the owner's animatorSet reference when the set
 * ends or is cancelled. On cancel it first calls each zero-duration builder, so every property
 * jumps to its pending target instead of stopping midway.
 */
package com.proj.sun.view.fullscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/* package */ final class BarAnimatorListener extends AnimatorListenerAdapter {

	final BarAnimator owner;

	/* package */ BarAnimatorListener(BarAnimator owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
		this.owner.animatorSet = null;
		owner.controlBottomAnimator(0);
        owner.contentTopAnimator(0);
        owner.contentBottomAnimator(0);
        owner.bottomTopAnimator(0);
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		this.owner.animatorSet = null;
	}

}
