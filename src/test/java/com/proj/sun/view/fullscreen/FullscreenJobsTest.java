/*
 * Drives fullscreen from the menu and the page-turn mode from the toolbox on a started app. Bars
 * are checked through their translation, the status bar through the window flag and the content
 * through its top margin. The floating button is found by its place after the content layout.
 * Touches are sent as built motion events, and delayed work is run by idling the main looper.
 */
package com.proj.sun.view.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.proj.sun.activity.AppStartTest;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.activity.setting.SettingStore;
import com.proj.sun.view.popmenu.PopMenuJobsTest;
import com.proj.sun.view.scroller.PageMode;
import com.rlk.phoenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Fullscreen from the menu (bars, status bar, the floating button, auto-hide, taps) and the
 * page-turn mode from the toolbox.
 */
@RunWith(RobolectricTestRunner.class)
public class FullscreenJobsTest {

    /**
     * Raw coordinates go into obtain and setLocation then sets the view-local ones, as a real
     * touch on that view would carry both.
     */
    static void touch(View view, int action, float rawX, float rawY, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        event.setLocation(x, y);
        view.dispatchTouchEvent(event);
    }

    /**
     * The floating button is expected as the child right after the content layout; any other
     * child, or none, gives null.
     */
    static View button(MainActivity main) {
        ViewGroup mainLayout = (ViewGroup) main.findViewById(R.id.mainlayout);
        View next = mainLayout.getChildAt(mainLayout.indexOfChild(main.findViewById(R.id.contentlayout)) + 1);
        return next instanceof ImageView ? next : null;
    }

    static boolean statusBarHidden(MainActivity main) {
        return (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void fullscreenHidesBarsShowsDraggableButtonAndBringsBarsBack() {
        MainActivity main = AppStartTest.start();
        View top = main.findViewById(R.id.top_bar_layout), bottom = main.findViewById(R.id.bottom_bar_layout);
        View content = main.findViewById(R.id.contentlayout);
        int barH = main.getResources().getDimensionPixelSize(R.dimen.top_bar_layout_height);
        // The home page keeps its top bar in fullscreen.
        PopMenuJobsTest.tap(main, R.id.menu_fullscreen1);
        assertEquals(0f, top.getTranslationY(), 0f);
        assertEquals(barH, bottom.getTranslationY(), 0f);
        PopMenuJobsTest.tap(main, R.id.menu_fullscreen1);
        assertEquals(0f, bottom.getTranslationY(), 0f);

        PopMenuJobsTest.openPage(main, "http://example.com/f");
        // On a page, fullscreen hides the status bar, moves the top bar up and the bottom bar down
        // by one bar height, and drops the content's top margin to 0.
        PopMenuJobsTest.tap(main, R.id.menu_fullscreen1);
        assertTrue(FullscreenPrefs.getInstance(main).isFull());
        assertTrue(statusBarHidden(main));
        assertEquals(-barH, top.getTranslationY(), 0f);
        assertEquals(barH, bottom.getTranslationY(), 0f);
        assertEquals(0, ((FrameLayout.LayoutParams) content.getLayoutParams()).topMargin);

        View button = button(main);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
        int left = params.leftMargin, bottomMargin = params.bottomMargin;
        // Dragging 100 px left and up cuts the left margin by 100 and grows the bottom margin by
        // 100, since that margin counts from the bottom edge.
        float x = button.getLeft() + 5, y = button.getTop() + 5;
        touch(button, MotionEvent.ACTION_DOWN, x, y, 5, 5);
        touch(button, MotionEvent.ACTION_MOVE, x - 100, y - 100, -95, -95);
        touch(button, MotionEvent.ACTION_UP, x - 100, y - 100, -95, -95);
        assertEquals(left - 100, params.leftMargin);
        assertEquals(bottomMargin + 100, params.bottomMargin);

        // Clicking the button brings both bars back and removes it.
        button.performClick();
        PopMenuJobsTest.idle();
        assertEquals(0f, top.getTranslationY(), 0f);
        assertEquals(0f, bottom.getTranslationY(), 0f);
        assertNull(button(main));
        // Auto-hide folds both bars away again and brings the button back.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(-barH, top.getTranslationY(), 0f);
        assertEquals(barH, bottom.getTranslationY(), 0f);
        assertEquals(0, ((FrameLayout.LayoutParams) content.getLayoutParams()).topMargin);
        assertSame(button, button(main));

        // The menu key shows the bars; a tap in the middle of the page hides them again and the
        // same button returns.
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        PopMenuJobsTest.idle();
        assertEquals(0f, top.getTranslationY(), 0f);
        assertEquals(0f, bottom.getTranslationY(), 0f);
        View decor = main.getWindow().getDecorView();
        touch(decor, MotionEvent.ACTION_DOWN, 100, decor.getHeight() / 2f, 100, decor.getHeight() / 2f);
        touch(decor, MotionEvent.ACTION_UP, 100, decor.getHeight() / 2f, 100, decor.getHeight() / 2f);
        PopMenuJobsTest.idle();
        assertEquals(-barH, top.getTranslationY(), 0f);
        assertSame(button, button(main));

        // Leaving fullscreen restores the status bar, sets the content's top margin back to one
        // bar height and removes the button.
        PopMenuJobsTest.tap(main, R.id.menu_fullscreen1);
        assertFalse(FullscreenPrefs.getInstance(main).isFull());
        assertFalse(statusBarHidden(main));
        assertEquals(barH, ((FrameLayout.LayoutParams) content.getLayoutParams()).topMargin);
        assertNull(button(main));
    }

    @Test
    public void pageTurnModeShowsFloatingButtonsAndPagesWithVolumeKeys() {
        MainActivity main = AppStartTest.start();
        PopMenuJobsTest.openPage(main, "http://example.com/p");
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN);
        PopMenuJobsTest.tapTool(main, R.id.menu_key_page_scroll1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        // Picking list items 0 and 1, then OK, gives PAGE_FLOAT_AND_KEY.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PopMenuJobsTest.idle();
        assertEquals(PageMode.PAGE_FLOAT_AND_KEY, SettingStore.getInstance().getPageModel());
        // The page-turn view is added to the main layout and shown; volume key down and up are
        // both consumed.
        assertSame(main.findViewById(R.id.mainlayout), main.pageScrollView.getParent());
        assertEquals(View.VISIBLE, main.pageScrollView.getVisibility());
        main.pageScrollView.findViewById(R.id.fling_down).performClick();
        main.pageScrollView.findViewById(R.id.fling_up).performClick();
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, up));

        // A second tap turns the mode off, with no dialog, removes the view and stops taking
        // volume keys.
        PopMenuJobsTest.tapTool(main, R.id.menu_key_page_scroll1);
        assertEquals(PageMode.PAGE_NONE, SettingStore.getInstance().getPageModel());
        assertNull(main.pageScrollView.getParent());
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));
    }
}
