/*
 * A ViewPager whose paging can be switched off and whose background follows night mode. While
 * scrolling is disabled, it refuses touches and drops scrollTo calls. It listens on EventBus for
 * NightState events, registering at construction or when re-attached and unregistering on detach.
 */
package com.proj.sun.view.hmpage.my;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.proj.sun.event.NightState;
import com.skin.manager.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeViewPager extends ViewPager {

    private boolean scrollEnabled = true;
    /**
     * Guards against registering twice, because EventBus throws when an object that is already
     * registered registers again.
     */
    private boolean registered;
    private final int darkBackground = 0xFF222222;
    private final int lightBackground = 0xFFF0F0F0;

    public HomeViewPager(Context context) {
        this(context, null);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        EventBus.getDefault().register(this);
        registered = true;
    }

    public final void disableScroll() {
        scrollEnabled = false;
    }

    public final void enableScroll() {
        scrollEnabled = true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Dropping scrollTo stops the pager from moving by any path that scrolls through this
        // method.
        if (!scrollEnabled) return;

        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) return false;

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets touches pass to the child pages instead of being taken for paging.
        if (!scrollEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!registered) {
            EventBus.getDefault().register(this);
            registered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(registered){
            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinChanged(final NightState event) {
        if (SkinManager.getInstance().isNightMode()) {
            this.setBackgroundColor(darkBackground);
        } else {
            this.setBackgroundColor(lightBackground);
        }
    }
}
