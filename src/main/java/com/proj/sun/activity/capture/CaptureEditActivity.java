/*
 * Hosts the editor for a captured screenshot: it takes the bitmap left in
 * ScreenCaptureHelper.sharedBitmap, hands it to a CaptureView placed inside a CaptureScrollView,
 * and drives both from a toolbar. Toolbar clicks switch editMode among hand, select, text and
 * eraser, and applyEditMode turns that mode into either scrolling or drawing and installs the
 * matching Shape from a ShapeFactory. Three indexes, shapeIndex, sizeIndex and colorIndex, pick
 * entries from parallel tables (shapeTypes with shapeDrawables, penWidths, colors with
 * colorDrawables). refreshPenState must run before refreshColor, since only it creates the tool
 * that refreshColor colours. CaptureView reports edits back through onToggle, which decides
 * whether leaving asks to save, and saving goes through saveImage to CaptureView.saveToFile
 * followed by a media scan.
 */
package com.proj.sun.activity.capture;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.proj.sun.activity.BaseActivity;
import com.proj.sun.activity.capture.shape.Shape;
import com.proj.sun.activity.capture.shape.ShapeFactory;
import com.proj.sun.utils.PathUtils;
import com.proj.sun.view.cusdlg.CustomAlertDialogBuilder;
import com.rlk.phoenix.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CaptureEditActivity extends BaseActivity
        implements View.OnClickListener, ToggleCallback {
    private Context context;

    CaptureView captureView;
    CaptureScrollView scrollView;

    /**
     * Mirrors the last setScrollMode call: true lets the scroll view take touches and stops
     * CaptureView from drawing.
     */
    private boolean scrollMode = false;

    /**
     * currentTool is the Shape CaptureView draws with. savedTool holds a copy of it taken when
     * eraser mode starts, and a non-null value tells SELECT mode to rebuild the pen.
     */
    private Shape currentTool = null;
    private Shape savedTool = null;
    private ShapeFactory toolFactory = new ShapeFactory();

    ImageButton handButton;
    private ImageButton selectButton, eraserButton, textButton, paletteButton;
    private List<ImageButton> sizeButtons = null;
    private List<ImageButton> shapeButtons = null;

    /**
     * Tables indexed by colorIndex, shapeIndex and sizeIndex. onCreate fills them, so colorIndex
     * must stay within 0–7 and the other two within 0–4.
     */
    private int[] colors = new int[8];
    private int[] shapeTypes = new int[5];
    private int[] penWidths = new int[5];
    /**
     * Set only through onToggle; while it is false, confirmExit finishes without a prompt.
     */
    private boolean modified = false;

    boolean pathEditing = true;

    private int editMode = EditMode.SELECT;
    int colorIndex = 0;
    int sizeIndex = 0;
    int shapeIndex = 0;

    private String savePath;

    EditText fileNameEdit;

    /**
     * These package-level static helpers give the listener and task classes of this package access
     * to private state such as saveImage and pathEditing.
     */
    static String saveImageOf(CaptureEditActivity activity, String fileName) {
        return activity.saveImage(fileName);
    }

    static boolean clearPathEditing(CaptureEditActivity activity, boolean value) {
        activity.pathEditing = false;
        return false;
    }

    // The hand tool is only enabled when the picture is taller than the scroll area
    static void updateHandButton(CaptureEditActivity activity) {
        // Example: a 2400-pixel-tall capture in a scroll view measured at 1800 pixels enables the
        // button, and a 1600-pixel one disables it. Before layout the measured height is 0, so any
        // non-empty bitmap enables it.
        if (activity.captureView.getSourceBitmap().getHeight() <= activity.scrollView.getMeasuredHeight()) {
            activity.handButton.setEnabled(false);
        } else {
            activity.handButton.setEnabled(true);
        }
    }

    static void resetPathEditing(CaptureEditActivity activity) {
        activity.pathEditing = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A TopHeight of 0, which is also the default when the extra is absent, means there is no
        // space above the content, so the window goes fullscreen.
        int topHeight = getIntent().getIntExtra("TopHeight", 0);
        if (topHeight == 0) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_capture_edit);

        getIntent().getParcelableExtra("bit");
        // The capture arrives through a static field rather than the intent. Clearing that field
        // right away leaves this activity as its only holder, and onDestroy later recycles it
        // through captureView.release.
        Bitmap bitmap = ScreenCaptureHelper.sharedBitmap;
        ScreenCaptureHelper.sharedBitmap = null;

        // With nothing to edit, the activity closes before any view is looked up, which is why
        // onDestroy checks captureView for null.
        if (bitmap == null) {
            finish();
            return;
        }
        // drawing view
        captureView = (CaptureView)findViewById(R.id.scrawlview);
        captureView.setListener(this);
        // Sizing the view to the bitmap means CaptureView's first onSizeChanged normally receives
        // the bitmap's own dimensions, so the picture is drawn unscaled.
        captureView.getLayoutParams().height = bitmap.getHeight();
        captureView.getLayoutParams().width = bitmap.getWidth();
        captureView.setSourceBitmap(bitmap);
        // scrollMode is still false here, so the view starts in drawing mode until applyEditMode
        // runs.
        captureView.setDrawEnabled( ! scrollMode);
        // scroll for screen capture
        scrollView = (CaptureScrollView)findViewById(R.id.scrollview);
        scrollView.touchEnabled = scrollMode;
        scrollView.setContentHeight(bitmap.getHeight());
        findViewById(R.id.save).setOnClickListener(CaptureEditActivity.this);
        findViewById(R.id.share).setOnClickListener(CaptureEditActivity.this);
        findViewById(R.id.title_back_layout)
                .setOnClickListener(new EditActivityClickListener(this));
        View topLayout = findViewById(R.id.topbarlayout);
        // The top bar starts hidden. Its visibility is then left to the listeners attached to the
        // title bar's right-hand text and to the bar itself.
        topLayout.setVisibility(View.GONE);
        TextView title = (TextView)findViewById(R.id.titlebar_title);
        title.setText(R.string.capture_edit_title);
        TextView selectText = (TextView)findViewById(R.id.titlebar_right);
        selectText.setVisibility(View.VISIBLE);
        selectText.setOnClickListener(new ToggleVisibilityListener(this, topLayout));
        selectText.setText(R.string.caption_title_right);
        topLayout.setOnClickListener(new HideViewListener(this, topLayout));

        handButton = (ImageButton)findViewById(R.id.pen_hand);
        handButton.setOnClickListener(this);
        selectButton = (ImageButton)findViewById(R.id.pen_select);
        selectButton.setOnClickListener(this);

        // These are base pen widths. refreshPenState doubles them, so sizes 0–4 give stroke widths
        // of 6, 14, 22, 30 and 38.
        penWidths[0] = 3;
        penWidths[1] = 7;
        penWidths[2] = 11;
        penWidths[3] = 15;
        penWidths[4] = 19;

        sizeButtons = new ArrayList<ImageButton>();
        sizeButtons.add((ImageButton)findViewById(R.id.size1));
        sizeButtons.add((ImageButton)findViewById(R.id.size2));
        sizeButtons.add((ImageButton)findViewById(R.id.size3));
        sizeButtons.add((ImageButton)findViewById(R.id.size4));
        sizeButtons.add((ImageButton)findViewById(R.id.size5));
        int len = sizeButtons.size();
        for (int i = 0; i < len; i++) {
            ImageButton ibtn = sizeButtons.get(i);
            // Each button's position is stored as its tag, so one listener class can serve all
            // five buttons.
            ibtn.setTag(i);
            ibtn.setOnClickListener(new TabTagClickListener(this));
        }

        this.initShapeButtons();

        findViewById(R.id.pen_undo).setOnClickListener(this);
        eraserButton = (ImageButton)findViewById(R.id.pen_eraser);
        eraserButton.setOnClickListener(this);
        textButton = (ImageButton)findViewById(R.id.pen_text);
        textButton.setOnClickListener(this);
        paletteButton = (ImageButton)findViewById(R.id.pen_palette);
        paletteButton.setOnClickListener(this);

        this.initColorButtons();

        // Both palettes must be assigned before applyEditMode, because its hidePalettes call
        // dereferences them.
        sizeLayout = (LinearLayout)findViewById(R.id.palettelayout);
        sizeLayout.setVisibility(View.GONE);
        colorLayout = (LinearLayout)findViewById(R.id.palettelayout2);
        colorLayout.setVisibility(View.GONE);

        // A "Whole" capture opens in hand mode, where the picture scrolls instead of taking
        // strokes.
        if (this.getIntent().getBooleanExtra("Whole", false)) {
            this.editMode = EditMode.HAND;
        }
        // These install the starting tool from index 0 of each table before applyEditMode sets the
        // mode.
        this.refreshPenState();
        this.refreshColor();

        this.applyEditMode();

        // The 100 ms delay lets the first layout pass finish before scrollRunnable runs.
        // onConfigurationChanged reposts the same runnable after a rotation.
        scrollView.postDelayed(scrollRunnable, 100);
    }
    private Runnable scrollRunnable = new DelayedEditRunnable(this);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        scrollView.postDelayed(scrollRunnable, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void applyEditMode() {
        // All mode buttons are cleared first, so only the one matching editMode ends up
        // highlighted.
        handButton.setHovered(false);
        selectButton.setHovered(false);
        eraserButton.setHovered(false);
        textButton.setBackgroundDrawable(null);

        hidePalettes();

        switch (editMode) {
            case EditMode.HAND:
                setScrollMode(true);
                handButton.setHovered(true);
                break;

            case EditMode.SELECT:
                setScrollMode(false);
                selectButton.setHovered(true);
                // Only eraser mode sets savedTool, so this branch runs only when returning after
                // the eraser has been used. The pen is then rebuilt from the current indexes and
                // colour.
                if (savedTool != null) {
                    currentTool = savedTool;
                    refreshPenState();
                    refreshColor();
                    captureView.setTool(currentTool);
                }
                break;

            case EditMode.TEXT:
                setScrollMode(false);
                break;

            case EditMode.ERASER:
                setScrollMode(false);
                eraserButton.setHovered(true);
                // The current pen is copied before the eraser replaces it. Factory type 6 becomes
                // the tool in this mode.
                savedTool = toolFactory.copyShape(currentTool);
                setTool(6);
                break;
        }
    }

    final void refreshPenState() {
        // setTool replaces currentTool with a new Shape on every call, so stroke width and colour
        // have to be applied again afterwards, as this method and refreshColor do.
        setTool(shapeTypes[this.shapeIndex]);

        for (ImageButton button : shapeButtons) {
            button.setHovered(false);
        }
        shapeButtons.get(shapeIndex).setHovered(true);

        int resource = shapeDrawables[this.shapeIndex];
        selectButton.setImageResource(resource);
        int width = penWidths[this.sizeIndex];
        // Example: sizeIndex 2 picks 11, which gives a stroke width of 22.
        currentTool.setStrokeWidth(width * 2);

        for (ImageButton button : sizeButtons) {
            button.setHovered(false);
        }
        sizeButtons.get(sizeIndex).setHovered(true);
    }

    /**
     * This depends on currentTool already being set, so it runs after refreshPenState or setTool.
     */
    final void refreshColor() {
        int curColor = colors[this.colorIndex];
        currentTool.setColor(curColor);

        int resource = colorDrawables[this.colorIndex];
        paletteButton.setImageResource(resource);
    }

    private void initColorButtons() {
        // Colour values, indexed by colorIndex, in the same order as colorDrawables and the
        // pencolor1–8 buttons.
        colors[0] = (int)0xffd81f1f;
        colors[1] = (int)0xffff9000;
        colors[2] = (int)0xff5acf21;
        colors[3] = (int)0xff24a5ff;
        colors[4] = (int)0xffab34ff;
        colors[5] = (int)0xffff34b0;
        colors[6] = (int)0xffffffff;
        colors[7] = (int)0xff000000;

        List<ImageButton> buttons = new ArrayList<ImageButton>();
        buttons.add((ImageButton)findViewById(R.id.pencolor1));
        buttons.add((ImageButton)findViewById(R.id.pencolor2));
        buttons.add((ImageButton)findViewById(R.id.pencolor3));
        buttons.add((ImageButton)findViewById(R.id.pencolor4));
        buttons.add((ImageButton)findViewById(R.id.pencolor5));
        buttons.add((ImageButton)findViewById(R.id.pencolor6));
        buttons.add((ImageButton)findViewById(R.id.pencolor7));
        buttons.add((ImageButton)findViewById(R.id.pencolor8));
        int len = buttons.size();
        for (int i = 0; i < len; i++) {
            ImageButton ibtn = buttons.get(i);
            ibtn.setTag(i);
            ibtn.setOnClickListener(new ColorTagClickListener(this));
        }
    }

    private void initShapeButtons() {
        // This maps button positions to ShapeFactory type codes. Positions 3 and 4 take codes 4
        // and 3, so a code is not always the same as its position.
        shapeTypes[0] = 0;
        shapeTypes[1] = 1;
        shapeTypes[2] = 2;
        shapeTypes[3] = 4;
        shapeTypes[4] = 3;

        shapeButtons = new ArrayList<ImageButton>();
        shapeButtons.add((ImageButton)findViewById(R.id.shape1));
        shapeButtons.add((ImageButton)findViewById(R.id.shape2));
        shapeButtons.add((ImageButton)findViewById(R.id.shape3));
        shapeButtons.add((ImageButton)findViewById(R.id.shape4));
        shapeButtons.add((ImageButton)findViewById(R.id.shape5));
        int len = shapeButtons.size();
        for (int i = 0; i < len; i++) {
            ImageButton ibtn = shapeButtons.get(i);
            ibtn.setTag(i);
            ibtn.setOnClickListener(new SizeTagClickListener(this));
        }
    }

    /**
     * If the factory returns null, currentTool becomes null and CaptureView keeps its previous
     * tool.
     */
    private void setTool(int type) {
        currentTool = toolFactory.createShape(type);
        if (currentTool != null) {
            captureView.setTool(currentTool);
        }
    }

    /**
     * Drawing and scrolling are exclusive: the same flag turns one on and the other off.
     */
    private void setScrollMode(boolean enabled) {
        this.scrollMode = enabled;
        captureView.setDrawEnabled(enabled == false);
        scrollView.touchEnabled = enabled;
    }

    LinearLayout sizeLayout;
    LinearLayout colorLayout;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                savePath = PathUtils.getCaptureDir();
                showSaveDialog();
                break;
            case R.id.share:
                savePath = PathUtils.getCaptureDir();
                // Share skips the dialog and passes SaveImageTask a generated name made of the
                // timestamp plus ".png".
                new SaveImageTask(this, false, currentTimestamp() + ".png").execute();
                break;

            case R.id.pen_hand:
                // Tapping the mode that is already active does nothing, so the current tool is not
                // reset.
                if (editMode != EditMode.HAND) {
                    editMode = EditMode.HAND;
                    applyEditMode();
                }
                break;

            case R.id.pen_undo:
                // Any open palettes are closed before the last stroke is removed.
                this.hidePalettes();
                captureView.undo();
                break;

            case R.id.pen_select:
                if (editMode != EditMode.SELECT) {
                    editMode = EditMode.SELECT;
                    applyEditMode();
                } else {
                    // A second tap on the active select button toggles the size palette and closes
                    // the colour palette, so at most one palette is shown.
                    colorLayout.setVisibility(View.GONE);
                    if (sizeLayout.getVisibility() != View.VISIBLE) {
                        sizeLayout.setVisibility(View.VISIBLE);
                    } else {
                        sizeLayout.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.pen_text:
                if (editMode != EditMode.TEXT) {
                    editMode = EditMode.TEXT;
                    applyEditMode();
                }
                break;

            case R.id.pen_palette:
                // This works in any mode and mirrors the select button: the size palette closes
                // and the colour palette toggles.
                sizeLayout.setVisibility(View.GONE);
                if (colorLayout.getVisibility() != View.VISIBLE) {
                    colorLayout.setVisibility(View.VISIBLE);
                } else {
                    colorLayout.setVisibility(View.GONE);
                }
                break;

            case R.id.pen_eraser:
                // Skipping a repeat entry into eraser mode keeps savedTool from being overwritten
                // with a copy of the eraser.
                if (editMode != EditMode.ERASER) {
                    editMode = EditMode.ERASER;
                    applyEditMode();
                }
                break;
        }
    }

    final void hidePalettes() {
        sizeLayout.setVisibility(View.GONE);
        colorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        if (captureView != null) {
            captureView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes through confirmExit, so unsaved strokes bring up the exit dialog.
        confirmExit();
    }

    final void confirmExit() {
        if (modified) {
            CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(this);
            // The dialog offers three choices: save, leave without saving, or cancel. Cancel gets
            // no listener.
            builder.setTitleId(R.string.exit)
                    .setMessageId(R.string.capture_edit_exit)
                    .setPositiveButtonId(R.string.capture_edit_exit_save, new ConfirmDialogListener(this))
                    .setNeutralButtonId(R.string.capture_edit_exit_nosave, new FinishDialogListener(this))
                    .setNegativeButtonId(R.string.cancel, null);
            builder.show();
        } else {
            finish();
        }
    }

    private String saveImage(String fileName) {
        String filePath = null;
        try {
            // saveToFile returns null when the write fails. new File(null) then throws
            // NullPointerException, and the catch turns that into a null result, so callers only
            // need to check for null.
            filePath = captureView.saveToFile(fileName, savePath);
            // The media scanner broadcast makes the new file show up in gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath)));
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            filePath = null;
        }
        return filePath;
    }

    private static String currentTimestamp() {
        // The name is digits only, from year down to second, so generated names sort by time.
        return DateFormat.format("yyyyMMddkkmmss", new Date()).toString();
    }

    final boolean showSaveDialog() {
        pathEditing = true;
        // The exit prompt's save comes here without the save button, which sets the path too.
        savePath = PathUtils.getCaptureDir();

        LayoutInflater inflater = LayoutInflater.from(this);
        View dlgView = inflater.inflate(R.layout.capture_edit_path, null);

        ScrollView scrollView = (ScrollView)dlgView.findViewById(R.id.capture_confirm_wrapper);
        scrollView.requestFocus();

        fileNameEdit = (EditText)dlgView.findViewById(R.id.capcurealert_filename);
        // The name field starts with a timestamp and no extension. It is kept in fileNameEdit so
        // code outside this method can read what the user typed.
        fileNameEdit.setText(currentTimestamp());

        TextView textview = (TextView)dlgView.findViewById(R.id.capcurealert_filepath);
        fileNameEdit.setOnTouchListener(new FocusTouchListener(this));
        fileNameEdit.setOnClickListener(new SelectAllClickListener(this));
        // The primary shared-storage prefix is replaced by a localized label for display only;
        // savePath itself is unchanged.
        textview.setText(savePath.replace("/storage/emulated/0", context.getString(R.string.capture_mobile)));

        CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(this);
        builder.setTitleId(R.string.menu_capture_page);
        builder.setCustomView(dlgView);
        builder.setPositiveButtonId(R.string.ok, new SaveDialogListener(this));
        builder.setNegativeButtonId(R.string.cancel, new DialogDismissListener(this));

        builder.show();
        // This always returns false; the dialog's result arrives through its button listeners.
        return false;
    }

    /**
     * Index-parallel with colors; the palette button shows the entry for colorIndex.
     */
    private int[] colorDrawables = new int[] {
            R.drawable.capture_color_color1, R.drawable.capture_color_color2,
            R.drawable.capture_color_color3, R.drawable.capture_color_color4,
            R.drawable.capture_color_color5, R.drawable.capture_color_color6,
            R.drawable.capture_color_color7, R.drawable.capture_color_color8
    };

    /**
     * Indexed by shapeIndex, which is the button position, not by the factory code in shapeTypes.
     */
    private int[] shapeDrawables = new int[] {
            R.drawable.capture_pen_shape, R.drawable.capture_pen_shape_line_shape,
            R.drawable.capture_pen_shape_box_shape, R.drawable.capture_pen_shape_circle_shape,
            R.drawable.capture_pen_shape_ellipse_shape
    };

    /**
     * CaptureView passes true on drawing touches and false when undo leaves no stroke.
     * confirmExit uses this flag to decide whether to ask before leaving.
     */
    @Override
    public final void onToggle(boolean enabled) {
        modified = enabled;
    }
}
