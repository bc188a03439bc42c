/*
 * Drives the screenshot flow from MainActivity's menu: the toolbox item starts a crop screen,
 * whose crop or full-screen choice starts the editor, which saves or shares the picture. Each step
 * takes the intent recorded on MainActivity's shadow and builds the next activity from it with
 * Robolectric, so the screens are chained by hand. Touch helpers send raw MotionEvents, and dialog
 * helpers idle the looper through PopMenuJobsTest before reading the newest AlertDialog. Saving
 * and sharing finish only after a wait, so tests poll with short sleeps until the editor finishes
 * or a chooser appears.
 */
package com.proj.sun.activity.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.proj.sun.activity.AppStartTest;
import com.proj.sun.activity.MainActivity;
import com.proj.sun.utils.PathUtils;
import com.proj.sun.view.popmenu.PopMenuJobsTest;
import com.rlk.phoenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The screenshot from the menu's toolbox: the crop screen, the editor's tools, save and share.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureJobsTest {

    /**
     * Down time and event time are both now, so the views see only the action and the position.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * A single move straight to the end point, so a drag is one jump.
     */
    static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    static CapturePicActivity openCapture(MainActivity main) {
        PopMenuJobsTest.tapTool(main, R.id.menu_drawpicture1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup() takes the activity through create, start and resume before the test touches it.
        return Robolectric.buildActivity(CapturePicActivity.class, intent).setup().get();
    }

    static CaptureEditActivity capture(MainActivity main, int kind) {
        CapturePicActivity pic = openCapture(main);
        pic.findViewById(kind).performClick();
        // Picking a capture kind finishes the crop screen; the editor's intent is then read from
        // MainActivity's shadow.
        assertTrue(pic.isFinishing());
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(CaptureEditActivity.class, intent).setup().get();
    }

    static void click(CaptureEditActivity edit, int... ids) {
        for (int id : ids) {
            edit.findViewById(id).performClick();
        }
    }

    /**
     * Idles first so a dialog the last action posted exists before it is read.
     */
    static AlertDialog dialog() {
        PopMenuJobsTest.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        PopMenuJobsTest.idle();
    }

    @Test
    public void cropZoneEditWithEveryToolThenSaveFromTheExitPrompt() throws Exception {
        MainActivity main = AppStartTest.start();
        PopMenuJobsTest.openPage(main, "http://example.com/c");
        CapturePicActivity pic = openCapture(main);
        ViewGroup content = (ViewGroup) pic.findViewById(android.R.id.content);
        // The crop view is the first child of the content's second child.
        CropSelectionView crop = (CropSelectionView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        Rect box = crop.getCropRect();
        drag(crop, box.centerX(), box.centerY(), box.centerX() - 20, box.centerY() + 30);
        // Dragging from the box centre moves it by -20 and +30 without resizing it.
        assertEquals(new Rect(box.left - 20, box.top + 30, box.right - 20, box.bottom + 30), crop.getCropRect());
        // The box stays inside the view and keeps at least 140 px a side.
        drag(crop, box.centerX(), box.centerY(), -500, -500);
        // A drag far past the top left clamps the box at 0,0 with its size kept.
        assertEquals(new Rect(0, 0, box.width(), box.height()), crop.getCropRect());
        // Dragging the left edge at x 0 past the right edge stops it 140 px short of the right
        // one: a 600 px wide box would keep its left at 460.
        drag(crop, 0, 100, box.width() + 50, 100);
        assertEquals(box.width() - 140, crop.getCropRect().left);
        Rect zone = crop.getCropRect();
        pic.findViewById(R.id.crop_zone).performClick();
        CaptureEditActivity edit = Robolectric.buildActivity(CaptureEditActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The editor's source bitmap has the chosen zone's size.
        assertEquals(zone.width(), edit.captureView.getSourceBitmap().getWidth());
        assertEquals(zone.height(), edit.captureView.getSourceBitmap().getHeight());

        // Pen, then the size and shape palette and the colour palette, then the eraser.
        drag(edit.captureView, 10, 10, 40, 40);
        click(edit, R.id.pen_select);
        assertEquals(View.VISIBLE, edit.sizeLayout.getVisibility());
        // Size5, then the pen menu again, shape3, then the colour palette, each picked in turn.
        click(edit, R.id.size5, R.id.pen_select, R.id.shape3, R.id.pen_palette);
        assertEquals(View.VISIBLE, edit.colorLayout.getVisibility());
        click(edit, R.id.pencolor4);
        // Indices count from 0: size5 is 4, shape3 is 2 and pencolor4 is 3.
        assertEquals(4, edit.sizeIndex);
        assertEquals(2, edit.shapeIndex);
        assertEquals(3, edit.colorIndex);
        drag(edit.captureView, 20, 20, 60, 60);
        click(edit, R.id.pen_eraser);
        assertTrue(edit.findViewById(R.id.pen_eraser).isHovered());
        drag(edit.captureView, 10, 10, 40, 40);
        click(edit, R.id.pen_hand);
        // In hand mode the capture view does not consume touches.
        assertFalse(edit.captureView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        click(edit, R.id.pen_select, R.id.pen_undo, R.id.pen_undo);

        // Strokes are left, so back asks; cancel stays, save opens the name dialog.
        edit.onBackPressed();
        AlertDialog exit = dialog();
        // Negative closes the prompt and keeps the editor open.
        press(exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(edit.isFinishing());
        edit.onBackPressed();
        // Positive on the exit prompt opens the name dialog; the typed name becomes shot.png in
        // the capture folder.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        edit.fileNameEdit.setText("shot");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        File file = new File(PathUtils.getCaptureDir(), "shot.png");
        // Polls up to 50 times at 100 ms until the editor finishes after saving.
        for (int i = 0; i < 50 && !edit.isFinishing(); i++) {
            Thread.sleep(100);
            PopMenuJobsTest.idle();
        }
        assertTrue(file.length() > 0);
        // The toast is the saved message followed by the file's path.
        assertEquals(main.getString(R.string.capture_save_toast) + file.getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenCaptureIsSharedOrLeftWithoutSaving() throws Exception {
        MainActivity main = AppStartTest.start();
        PopMenuJobsTest.openPage(main, "http://example.com/w");
        // crop_Printscreen skips cropping and opens the editor on the whole capture.
        CaptureEditActivity edit = capture(main, R.id.crop_Printscreen);
        click(edit, R.id.share);
        Intent chooser = null;
        // Polls up to about five seconds for the chooser the editor starts once the image is
        // written.
        for (int i = 0; i < 50 && chooser == null; i++) {
            Thread.sleep(100);
            PopMenuJobsTest.idle();
            chooser = shadowOf(edit).getNextStartedActivity();
        }
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertTrue(new File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        // Sharing also finishes the editor.
        assertTrue(edit.isFinishing());

        // A full-width capture opens in hand mode; the pen draws once picked.
        edit = capture(main, R.id.crop_Printscreen);
        click(edit, R.id.pen_select);
        drag(edit.captureView, 10, 10, 40, 40);
        // The drawn stroke makes back ask instead of finishing; neutral leaves without saving.
        edit.onBackPressed();
        assertFalse(edit.isFinishing());
        press(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(edit.isFinishing());
    }
}
