/*
 * Base activity that, in onCreate, registers with the skin manager, attaches its window to the
 * status bar manager and creates an orientation locker; onDestroy undoes each of these.
 * setContentView makes the first content child fit system windows, creates the tint manager,
 * paints the status and navigation bars with the skin's colorPrimaryDark and then applies the
 * fullscreen rule. The fullscreen rule reads ActiveTabHolder and runs again on each Marker event.
 * Permission results are passed to PermissionManager before the superclass sees them.
 */
package com.proj.sun.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.proj.sun.ActiveTabHolder;
import com.proj.sun.activity.setting.WindowStatusBarManager;
import com.proj.sun.model.Marker;
import com.proj.sun.ui.OrientationLocker;
import com.skin.manager.SkinManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends android.support.v4.app.FragmentActivity
{
    private SystemBarTintManager            statusBarTint;
    private OrientationLocker lifecycleHelper;





    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        // Skin registration comes before super.onCreate, so the skin manager already knows the
        // activity when the superclass restores its state.
        SkinManager.getInstance().register(this);

        super.onCreate(savedInstanceState);
        WindowStatusBarManager.getInstance().attachWindow(this,getWindow());
        lifecycleHelper  = new OrientationLocker(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        final ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);

        if (contentView != null) {
            final View firstChild = contentView.getChildAt(0);

            if (firstChild != null) {
                firstChild.setFitsSystemWindows(true);
            }

            // statusBarTint is created only here, so applyStatusBarColor and updateFullscreen
            // depend on setContentView having run first.
            statusBarTint = new SystemBarTintManager(this);

            applyStatusBarColor();
        }

        updateFullscreen();
    }


    /**
     * 设置状态栏的颜色
     */
    protected final void applyStatusBarColor()
    {

        statusBarTint.setStatusBarTintColor(SkinManager.getInstance().getSkinResources().getColor("colorPrimaryDark"));
        statusBarTint.setNavigationBarTintColor(SkinManager.getInstance().getSkinResources().getColor("colorPrimaryDark"));
    }


    @Override
    public void onDestroy() {
        WindowStatusBarManager.getInstance().detachWindow(getWindow());
        super.onDestroy();
        SkinManager.getInstance().unregister(this);
        if (lifecycleHelper != null) {
            lifecycleHelper.release();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        com.permission.request.PermissionManager.getInstance()
                .onPermissionsResult(permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 全屏状态更新事件通知
     * @param evt
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvtFullScrennChanged(Marker evt){
        // The subscription is delivered on the main thread, so window flags are always changed on
        // the UI thread; any Marker event re-runs the check.
        updateFullscreen();
    }


    /**
     * 更新全屏时显示行为
     */
    private void updateFullscreen()
    {
        // Example: a current bar whose isVisible returns true sets FLAG_FULLSCREEN and turns the
        // status tint off; a null holder or a hidden bar only turns the tint back on.
        if (ActiveTabHolder.getCurrentTab() != null && ActiveTabHolder.getCurrentTab().isVisible())
        {// need to hide status bar
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
            statusBarTint.setStatusBarTintEnabled(false);
        }
        else
        {// need to show status bar
            statusBarTint.setStatusBarTintEnabled(true);
        }
    }





}
