/*
 * Joins a web view host's draw, scroll and touch hooks to one shared FastScroller and serves as
 * that scroller's ScrollCallback. getInstance counts callers in refCount and onPageFinished counts
 * them down; at zero the singleton is dropped, the fade cancelled and the EventBus registration
 * removed. The thumb image comes from the skin resources at creation and is reloaded on each
 * NightState event. The host's onTouchEvent hook feeds the scroller's thumb hit test, while
 * onInterceptTouch feeds its drag handling.
 */
package com.proj.fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.proj.webview.WebViewDrawListener;
import com.proj.webview.WebViewHost;
import com.proj.sun.event.NightState;
import com.skin.manager.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fastscroll
 */
public final class FastScrollerManager implements ScrollCallback, WebViewDrawListener {

	private static FastScrollerManager instance;	
	private FastScroller scroller;
	
	/**
	 * Set by onPageStarted and returned by isActive, which gates the scroller's deferred drag
	 * start.
	 */
	private boolean hidden;
	/**
	 * Last value sent to setScrollbarState; repeats of it are ignored.
	 */
	private int visibilityState;
	private int refCount;
	private Context context;
	  
	/**
	 * FastScrollerManager constructor
	 * @param context	context
	 */
	private FastScrollerManager(Context context) {
        hidden = false;
        visibilityState = 0;
        refCount = 0;
		this.context = context;
		if(scroller == null) {
			scroller = new FastScroller(this.context, this);
		}		
		
		// Needed for onSkinChanged; undone in onPageFinished when the last reference goes.
		EventBus.getDefault().register(this);
		loadThumbDrawable();
	}

    /**
     * Each call adds a reference, even when the existing instance is returned.
     */
    public static WebViewDrawListener getInstance(Context context) {
        if (instance == null) {
            instance = new FastScrollerManager(context);
        }
        instance.refCount++;
        return instance;
    }
    
	private void loadThumbDrawable() {
		Drawable drawable = SkinManager.getInstance().getSkinResources().getDrawable("skin_fastscroll_thumb");
		scroller.setThumbDrawable(drawable);	
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSkinChanged(NightState event) {
		loadThumbDrawable();
	}
	
	@Override
    public void onWebViewAttached(WebViewHost webview) {
		scroller.attachTo(webview.getView());
	}

	@Override
    public void onDrawPage(WebViewHost webview, Canvas canvas) {  
        View view = webview.getView();
        if(scroller != null) {
            // When the page is scrolled vertically the canvas is moved down by scrollY so the
            // thumb's position is measured from the visible top; save and restore undo the shift.
            int topPadding = view.getScrollY();
            if(topPadding != 0) {
                int saveCount = canvas.save();
                canvas.translate(0, topPadding);
                scroller.draw(view, canvas);                  
                canvas.restoreToCount(saveCount);
            }else {
                scroller.draw(view, canvas);
            }
        }
	}

	@Override
    public void onPageStarted() {
	    hidden = true;
	}

	@Override
    public void onScrollChanged(int width, int height, int oldWidth, int oldHeight) {
	    if (scroller != null) {
	        scroller.layoutThumb(width, height);	   
	    }
	}
	
	@Override
    public void onOverScrolled(WebViewHost webview, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
	    if (scroller != null) {
	        // Only the size of the difference between the two offsets is used by onScrolled.
	        scroller.onScrolled(webview.getView(), scrollY, oldScrollY);
	    } 
	}

	@Override
    public boolean onTouchEvent(WebViewHost webview, MotionEvent event) {
	    if(scroller != null) {
	        return scroller.onInterceptTouchEvent(webview.getView(), event);
	    }
		return false;
	}

	@Override
    public boolean onInterceptTouch(WebViewHost webview, MotionEvent event) {
        boolean isHandled = false;
	    View view = webview.getView();
        // A disabled view still consumes the event if it is clickable or long-clickable.
        if (!view.isEnabled()) {
	        isHandled = view.isClickable() || view.isLongClickable();
	    } else {
	        if (scroller != null) {
	            isHandled = scroller.onTouchEvent(view, event);
	        }
	    }
	    return isHandled;
	}

	@Override
    public void onLoadProgress(int position) {
	    if (scroller != null) {
	        // The value is used as a View.SCROLLBAR_POSITION_* constant for the thumb's edge.
	        scroller.setEdgePosition(position);
	    }
	}
	
	@Override
    public void onWebViewDetached(WebViewHost webview) {
        if(scroller != null) {
            scroller.reset(webview.getView());
        }
    }
    
	@Override
    public void onPageFinished() {
		scroller.clearTarget();
		// The scroller is released only when every getInstance call has been matched here.
		refCount--;
		if(refCount <= 0) {
			instance = null;
			if(scroller != null) {
			    scroller.cancelFade();
				scroller = null;
			}	
			EventBus.getDefault().unregister(this);
		}
	}
    
	@Override
	public boolean isActive() {
		return hidden;
	}

	@Override
	public void setScrollbarState(View view, int newState) {
		if(view == null || newState == visibilityState) {
			return; 
		}
		
		visibilityState = newState;
		switch (newState) {
		case 1: {
			view.setVerticalScrollBarEnabled(false);
			break;
		}
		case 0: {
			view.setVerticalScrollBarEnabled(true);
			break;
		}
		}					
	}

    @Override
    public int getScrollRange(WebViewHost view) {
        return view.computeVerticalScrollRange();
    }

	@Override
	public int getScrollOffset(WebViewHost view) {
		return view.computeVerticalScrollOffset();
	}

	@Override
	public int getTopPadding(WebViewHost view) {
		return 0;
	}

	@Override
	public void scrollToRatio(WebViewHost view, float ratio) {
		int offset = getScrollRange(view) + view.getTitleHeight() - view.getHeight();
		int endY = (int) (offset * ratio);
		view.scrollTo(view.getScrollX(), endY);
	}
}
