/*
 * Shows a crop selector over the current screen and reports the user's choice as a CaptureEvent
 * posted on the default EventBus, then closes. The rectangle passed as the "rc" extra gives the
 * captured area. Its top offset and the bottom bar's height are taken off the screen height to
 * size the CropSelectionView.
 */
package com.proj.sun.activity.capture;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.proj.sun.activity.BaseActivity;
import com.rlk.phoenix.R;

import org.greenrobot.eventbus.EventBus;

public class CapturePicActivity extends BaseActivity implements View.OnClickListener {
    private CropSelectionView cropView;

    private int availableHeight;
    private int screenWidth;
    private int bottomBarHeight;

    private Rect cropRect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "rc" extra is a precondition, because every later step reads cropRect.
        cropRect = (Rect)getIntent().getParcelableExtra("rc");

        if (cropRect.top == 0) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_capture_pic);

        Button zone = (Button)findViewById(R.id.crop_zone);
        Button printscreen = (Button)findViewById(R.id.crop_Printscreen);
        Button whole = (Button)findViewById(R.id.crop_Whole);
        Button abort = (Button)findViewById(R.id.discard);

        zone.setOnClickListener(this);
        printscreen.setOnClickListener(this);
        whole.setOnClickListener(this);
        abort.setOnClickListener(this);

        DisplayMetrics bm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(bm);
        availableHeight = bm.heightPixels;
        screenWidth = bm.widthPixels;

        LinearLayout bottomLayout = (LinearLayout)findViewById(R.id.capturebottombarlayout);
        bottomBarHeight = bottomLayout.getLayoutParams().height;
        // Example: a 1920-pixel display with cropRect.top of 72 and a 144-pixel bottom bar leaves
        // 1920 − (72 + 144) = 1704 pixels for the selector.
        availableHeight -= cropRect.top + bottomBarHeight;

        cropView = new CropSelectionView(this, screenWidth, availableHeight);
        ViewGroup.LayoutParams rlp = new ViewGroup.LayoutParams(screenWidth, availableHeight);
        LinearLayout layout = new LinearLayout(this);
        layout.addView(cropView);
        layout.setTop(60);
        addContentView(layout, rlp);
    }

    @Override
    public void onClick(View v) {
        // Code 0 carries both the target rect and the selected crop rect, code 1 carries only the
        // target rect, and code 2 carries neither. Discard posts nothing but still finishes, while
        // any other id returns without closing.
        CaptureEvent event = null;
        switch (v.getId()) {
            case R.id.crop_zone:
                event = (new CaptureEvent(0));
                event.withTargetRect(cropRect);
                event.withSourceRect(cropView.getCropRect());
                break;
            case R.id.crop_Printscreen:
                event = (new CaptureEvent(1));
                event.withTargetRect(cropRect);
                break;
            case R.id.crop_Whole:
                event = (new CaptureEvent(2));
                break;
            case R.id.discard:
                break;
            default:
                return;
        }
        if (event != null) {
            EventBus.getDefault().post(event);
        }
        finish();
    }
}
