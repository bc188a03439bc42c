/*
 * Draws a screenshot with user strokes on top and saves the result. On the first non-empty size
 * change, the source bitmap is copied once into a black base layer sized to the view. Strokes go
 * into a separate transparent layer, and onDraw stacks the base, the strokes and, while a finger
 * moves, the tool's preview. Touches are forwarded to the current Shape, and each Shape used is
 * kept in toolHistory so undo can rebuild the stroke layer by replaying them. setSourceBitmap must
 * come before the first layout, setTool and setListener before the first touch, and release ends
 * the view's use.
 */
package com.proj.sun.activity.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.proj.sun.activity.MainActivity;
import com.proj.sun.activity.capture.shape.EraserPath;
import com.proj.sun.activity.capture.shape.Shape;
import com.rlk.phoenix.R;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CaptureView extends View {

    private ToggleCallback listener;

    private Bitmap baseBitmap;
    private Bitmap strokeBitmap;
    private Bitmap sourceBitmap;

    private Canvas drawCanvas;
    private Shape currentTool = null;

    private int viewWidth;
    private int viewHeight;
    private boolean drawEnabled;
    private boolean drawing = false;

    private List<Shape> toolHistory = new ArrayList<Shape>();
    /**
     * Makes the layer setup in onSizeChanged run only once; later size changes, such as a
     * rotation, keep the original layers.
     */
    private boolean needsInit = true;

    public CaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setDrawEnabled(boolean enabled) {
        this.drawEnabled = enabled;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (needsInit && w > 0 && h > 0) {
            try {
                needsInit = false;
                viewWidth = w;
                viewHeight = h;

                Bitmap src = sourceBitmap;
                Bitmap bmp = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                baseBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(baseBitmap);

                canvas.drawBitmap(bmp, 0, 0, null);
                // Fills the base with black, so any area the source does not cover stays black.
                canvas.drawColor(Color.BLACK);
                int bmpw = src.getWidth();
                int bmph = src.getHeight();

                // Example: a 1080x1920 view and a 2160x1920 source give fw 0.5 and fh 1.0. fmin of
                // 0.5 draws the source at 1080x960 with top (1920 − 960) / 2 = 480, keeping its
                // aspect ratio and centring it.
                if (bmp.getWidth() < bmpw || bmp.getHeight() < bmph) {
                    float fw = (float)bmp.getWidth() / (float)bmpw;
                    float fh = (float)bmp.getHeight() / (float)bmph;
                    float fmin = Math.min(fw, fh);
                    RectF rect = new RectF();
                    rect.left = (bmp.getWidth() - (bmpw * fmin)) / 2;
                    rect.top = (bmp.getHeight() - (bmph * fmin)) / 2;
                    rect.right = rect.left + (bmpw * fmin);
                    rect.bottom = rect.top + (bmph * fmin);
                    canvas.drawBitmap(src, null, rect, null);
                } else {
                    try {
                        // A source no larger than the view is drawn at its own size and centred;
                        // the offsets are 0 when the sizes match.
                        int offx = (bmp.getWidth() - bmpw) / 2;
                        int offy = (bmp.getHeight() - bmph) / 2;
                        canvas.drawBitmap(src, offx, offy, null);
                    } catch (Exception e) {
                    }
                }
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();

                bmp.recycle();
                resetStrokeLayer();
            } catch (OutOfMemoryError e) {
                Toast.makeText(MainActivity.getInstance(),
                        R.string.too_large_capture_pic, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
    }

    public final void setListener(ToggleCallback callback) {
        this.listener = callback;
    }

    private void resetStrokeLayer() {
        strokeBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(strokeBitmap);
        drawCanvas.drawColor(Color.TRANSPARENT);
        drawing = false;
    }

    public void onDraw(Canvas canvas) {
        if (baseBitmap != null && strokeBitmap != null && viewWidth > 0 && viewWidth > 0) {
            if (!baseBitmap.isRecycled() && !strokeBitmap.isRecycled()) {
                try {
                    canvas.drawBitmap(baseBitmap, 0, 0, null);
                    canvas.drawBitmap(strokeBitmap, 0, 0, null);
                } catch (Exception e) {
                }
            }
            // The preview appears only between a move and the finger lifting, and never for the
            // eraser.
            if (currentTool != null && drawing) {
                if (! (currentTool instanceof EraserPath)) {
                    currentTool.drawPreview(canvas);
                }
            }
        }
    }

    public final void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    public final Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public final void setTool(Shape shape) {
        currentTool = shape;
    }

    public final void undo() {
        if (toolHistory.size() > 0) {
            // trimHistory removes one stroke. The stroke layer is then cleared, and every
            // remaining Shape redraws all its strokes in history order, so the result matches
            // having drawn only those strokes.
            trimHistory();
            resetStrokeLayer();
            int size = toolHistory.size();
            for (int i = 0; i < size; i++) {
                Shape shape = toolHistory.get(i);
                shape.drawAll(drawCanvas);
            }
            invalidate();
        }
        // Nothing is left to save once no tool holds a stroke.
        boolean strokesLeft = false;
        for (Shape shape : toolHistory) {
            strokesLeft |= shape.paints.size() > 0;
        }
        if (!strokesLeft && !(currentTool instanceof EraserPath)) {
            listener.onToggle(false);
        }
    }

    private void trimHistory() {
        while (toolHistory.size() > 0) {
            Shape tool = toolHistory.get(toolHistory.size() - 1);
            // A false from Shape.undo means the shape had nothing left to remove, so it is dropped
            // and the one before it is tried.
            if (tool.undo() == false) {
                toolHistory.remove(toolHistory.size() - 1);
            } else {
                break;
            }
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (drawEnabled) {
            // Any touch with a drawing tool counts as an edit, even before the stroke is finished.
            if (!(currentTool instanceof EraserPath)) {
                listener.onToggle(true);
            }
            final float x = event.getX();
            final float y = event.getY();

            // getAction is not masked, so a second finger's pointer events match no case but are
            // still consumed.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    drawing = false;
                    currentTool.onTouchDown(x, y);
                    invalidate();
                    break;

                case MotionEvent.ACTION_MOVE:
                    drawing = true;
                    currentTool.onTouchMove(x, y, drawCanvas);
                    invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                    // A Shape gathers every stroke made while it is current, so it is added only
                    // when it differs from the last entry. Each new pen created by
                    // CaptureEditActivity starts a new entry.
                    if (toolHistory.size() == 0
                            || toolHistory.get(toolHistory.size() - 1) != currentTool) {
                        toolHistory.add(currentTool);
                    }
                    currentTool.onTouchUp(x, y, drawCanvas);
                    drawing = false;
                    invalidate();
                    break;
            }
            return true;
        }
        return false;
    }

    public final String saveToFile(String fileName, String path) {
        BufferedOutputStream stream = null;
        try {
            String pathName = null;
            Canvas canvas = null;
            if (baseBitmap != null && !baseBitmap.isRecycled()) {
                canvas = new Canvas(baseBitmap);
            }
            // The strokes are merged into the base layer, and both layers are recycled afterwards.
            // After a save, the onDraw checks skip the layers and the view draws nothing.
            if (strokeBitmap != null && !strokeBitmap.isRecycled()) {
                canvas.drawBitmap(strokeBitmap, 0, 0, null);
                strokeBitmap.recycle();
            }
            pathName = path + "/" + fileName;
            try {
                stream = new BufferedOutputStream(new FileOutputStream(pathName));
                // Written as JPEG at quality 100 to path + "/" + fileName, with the name used as
                // given.
                baseBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                baseBitmap.recycle();
                return pathName;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } finally {
            // Once the stream has been opened, it is flushed and closed on every path, including
            // failures.
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void release() {
        ScreenCaptureHelper.recycleBitmap(sourceBitmap);
        ScreenCaptureHelper.recycleBitmap(strokeBitmap);
        ScreenCaptureHelper.recycleBitmap(baseBitmap);
        // release must be the last call on this view, because the history list is gone afterwards.
        toolHistory = null;
    }
}
