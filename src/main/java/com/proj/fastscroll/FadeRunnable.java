/*
 * Fades the fast-scroll thumb out by driving its owner's state. The first run records a 300 ms
 * fade window, switches the owner to state 4 and reposts itself every 10 ms. Each later run
 * redraws the target view until getAlpha reaches 0, then sets state 0. FastScroller.draw reads
 * getAlpha for the same window.
 */
package com.proj.fastscroll;

import android.os.SystemClock;
import android.view.View;

public final class FadeRunnable implements Runnable {
    final FastScroller owner;
    long fadeStartTime;
    long fadeDuration;

    public FadeRunnable(FastScroller owner) {
        this.owner = owner;
    }
    
    /**
     * Outside state 4 the thumb is fully opaque at 240; inside it, alpha falls linearly to 0 over
     * fadeDuration, e.g. 150 ms into a 300 ms fade gives 240 - 240*150/300 = 120.
     */
    final int getAlpha() {
        int alpha = 240;
        if (owner.getState() != 4) {
            return alpha;
        }
        
        long now = SystemClock.uptimeMillis();
        if(now > fadeStartTime + fadeDuration){
        	alpha = 0;
        }else{
        	long offset = now - fadeStartTime;
        	long scale = 240L * offset / fadeDuration;
        	alpha = (int) (alpha - scale);
        	
        }
        
        return alpha;                
    }
    
    @Override
    public final void run() {
        // While a finger is down the fade is not advanced or reposted, so it restarts only when
        // onTouchEvent posts this runnable again on ACTION_UP.
        if (owner.touchActive) {
            return;
        }
        
        if (owner.getState() != 4) {
            View target = owner.targetView;
            fadeDuration = 300L;// fade持续时间
            fadeStartTime = SystemClock.uptimeMillis();// fade开始时间
            owner.setState(target, 4);
            
            owner.handler.removeCallbacks(owner.fadeRunnable);
            owner.handler.postDelayed(owner.fadeRunnable, 10L);
        } else {
            View target = owner.targetView;
            // With a null target (see FastScroller.clearTarget) nothing is reposted, so the fade
            // stops where it is.
            if (target != null) {
                if (getAlpha() > 0) {
                    target.invalidate();            
                    owner.handler.removeCallbacks(owner.fadeRunnable);                    
                    owner.handler.postDelayed(owner.fadeRunnable, 10L);
                } else {
                    owner.setState(target, 0);
                }
            }
        }
    }
}
