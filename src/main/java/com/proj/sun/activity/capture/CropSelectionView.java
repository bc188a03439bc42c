/*
 * Draws a crop box that can be moved and resized over a dimmed overlay, and reports it as a Rect
 * through getCropRect. The box starts as a square as wide as the middle two-thirds of the view and
 * is centred vertically. Each touch-down picks a mode from where the finger lands: a touch well
 * inside the box moves it, and a touch within 35 px of a corner or edge drags those sides. Each
 * later move applies that mode and clamps the box to the view bounds and to a 140 px minimum side.
 * onDraw reads the same four edge fields that the touch handler writes.
 */
package com.proj.sun.activity.capture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.skin.manager.SkinManager;
import com.rlk.phoenix.R;

/**
 * 自适应图片大小选择自由边框
 *
 */
final class CropSelectionView extends View {
    /**
     * Size for clamping and masking, fixed at construction and not taken from layout.
     */
    private int viewHeight;
    private int viewWidth;

    /**
     * Box edges in view pixels, written by onTouchEvent and read by onDraw and getCropRect.
     */
    private int left = 0, top = 0, right = 0, bottom = 0;

    /**
     * Finger position minus the grabbed edge at touch-down, so the edge keeps its distance from
     * the finger instead of jumping under it.
     */
    float offsetX = 0.0f, offsetY = 0.0f;

    float touchX = 0f, touchY = 0f;

    /**
     * Whole-box move mode; a touch-down sets either this or some edge flags, never both.
     */
    boolean movingBox = false;

    /**
     * A corner sets two flags, e.g. the top-left corner sets draggingLeft and draggingTop.
     */
    boolean draggingLeft = false, draggingRight = false,
            draggingTop = false, draggingBottom = false;

    Paint maskPaint = new Paint();
    Paint strokePaint = new Paint();
    Paint cornerPaint = new Paint();

    private Context context;
    private int lineColor;

    CropSelectionView(Context context, int width, int height) {
        super(context);
        this.context = context;
        viewHeight = height;
        viewWidth = width;
        left = viewWidth / 6;
        right = viewWidth * 5 / 6;
        // Centres the square vertically: width 1080 and height 1920 give left 180, right 900, side
        // 720, top 600 and bottom 1320.
        top = (viewHeight - (right - left)) / 2;
        bottom = top + (right - left);
        lineColor = context.getResources().getColor(R.color.skin_capture_line_color);
        // The skin manager's colour replaces the value read from resources and is the one kept.
        lineColor = SkinManager.getInstance().getSkinResources().getColor("skin_capture_line_color");
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        float ox = e.getRawX(), oy = e.getRawY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = e.getX();
                touchY = e.getY();

                movingBox = false;
                draggingLeft = draggingRight = draggingTop = draggingBottom = false;

                // The inside test uses a 35 px inset and runs first, so a touch near an edge falls
                // through to the edge bands instead of moving the box.
                if (touchX < right - 35 && touchX > left + 35 && touchY < bottom - 35 && touchY > top + 35) {
                    movingBox = true;
                    offsetX = touchX - left;
                    offsetY = touchY - top;
                } else if (touchX > left - 35 && touchX < left + 35) {
                    if (touchY > top - 35 && touchY < top + 35) {//左上
                        draggingLeft = true;
                        offsetX = touchX - left;
                        draggingTop = true;
                        offsetY = touchY - top;
                    } else if (touchY > bottom - 35 && touchY < bottom + 35) {//左下
                        draggingLeft = true;
                        offsetX = touchX - left;
                        draggingBottom = true;
                        offsetY = touchY - bottom;
                    } else if (touchY > top && touchY < bottom) {//左
                        draggingLeft = true;
                        offsetX = touchX - left;
                    }
                } else if (touchX > right - 35 && touchX < right + 35) {
                    if (touchY > top - 35 && touchY < top + 35) {//右上
                        offsetX = touchX - right;
                        draggingRight = true;
                        draggingTop = true;
                        offsetY = touchY - top;
                    } else if (touchY > bottom - 35 && touchY < bottom + 35) {//右下
                        offsetX = touchX - right;
                        draggingRight = true;
                        draggingBottom = true;
                        offsetY = touchY - bottom;
                    } else if (touchY > top && touchY < bottom) {//右
                        offsetX = touchX - right;
                        draggingRight = true;
                    }
                } else if (touchY > top - 35 && touchY < top + 35 && touchX > left && touchX < right) {//上
                    draggingTop = true;
                    offsetY = touchY - top;
                } else if (touchY > bottom - 35 && touchY < bottom + 35 && touchX > left && touchX < right) {//下
                    draggingBottom = true;
                    offsetY = touchY - bottom;
                }
                // 按下时同样按当前位置更新选框
            case MotionEvent.ACTION_MOVE:
                // Moving keeps the width and height and clamps top, bottom, left and right in that
                // order. With height 720 and viewHeight 1920, a finger that puts top at 1500 gives
                // bottom 2220, so bottom becomes 1920 and top 1200.
                if (movingBox) {
                    int width = right - left;
                    int height = bottom - top;

                    top = (int) (e.getY() - offsetY);
                    if (top < 0) {
                        top = 0;
                    }
                    /* bottom */
                    bottom = top + height;
                    if (bottom > viewHeight) {
                        bottom = viewHeight;
                        top = bottom - height;
                    }
                    /* left */
                    left = (int) (e.getX() - offsetX);
                    if (left < 0) {
                        left = 0;
                    }
                    /* right */
                    right = left + width;
                    if (right > viewWidth) {
                        right = viewWidth;
                        left = right - width;
                    }
                }

                // Clamping to 0 wins over the minimum width because of the else-if. With right
                // 900, offsetX 0 and the finger at 820, the width of 80 is under 140, so left
                // becomes 760.
                if (draggingLeft) {
                    left = (int) (e.getX() - offsetX);
                    if (left < 0) {
                        left = 0;
                    } else if (right - left < 140) {
                        left = right - 140;
                    }
                }

                if (draggingRight) {
                    right = (int) (e.getX() - offsetX);
                    if (right > viewWidth) {
                        right = viewWidth;
                    } else if (right - left < 140) {
                        right = left + 140;
                    }
                }

                if (draggingTop) {
                    top = (int) (e.getY() - offsetY);
                    if (top < 0) {
                        top = 0;
                    } else if (bottom - top < 140) {
                        top = bottom - 140;
                    }
                }

                // Mirrors the top edge: it clamps to viewHeight first, otherwise it stays at least
                // 140 px below top.
                if (draggingBottom) {
                    bottom = (int) (e.getY() - offsetY);
                    if (bottom > viewHeight) {
                        bottom = viewHeight;
                    } else if (bottom - top < 140) {
                        bottom = top + 140;
                    }
                }

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                movingBox = false;
                draggingLeft = draggingRight = draggingTop = draggingBottom = false;
                break;
        }

        invalidate();

        // Returning true only while a mode is active keeps this view receiving the gesture. A
        // touch-down that hits nothing returns false, so the rest of that gesture is not delivered
        // here.
        return movingBox || draggingLeft || draggingRight || draggingTop || draggingBottom;
    }

    /**
     * Builds a new Rect in view coordinates on each call, so a caller can change it without moving
     * the box.
     */
    public final Rect getCropRect() {
        return new Rect(left, top, right, bottom);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Four rectangles dim everything outside the box with black at alpha 160 of 255:
        // full-width bands above and below, then side pieces between top and bottom, so no area is
        // dimmed twice.
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(0xFF000000);
        maskPaint.setAlpha(160);
        canvas.drawRect(0, 0, viewWidth, top, maskPaint);
        canvas.drawRect(0, bottom, viewWidth, viewHeight, maskPaint);
        canvas.drawRect(0, top, left, bottom, maskPaint);
        canvas.drawRect(right, top, viewWidth, bottom, maskPaint);

        strokePaint.setStyle(Paint.Style.STROKE);
        float strokeW = dpToPx(context, 1.5f);
        strokePaint.setStrokeWidth(strokeW);

        strokePaint.setColor(lineColor);
        canvas.drawRect(left, top, right, bottom, strokePaint);

        cornerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Corner marks are 6 dp thick and 10 dp long. Each line starts c/2 past the corner, so the
        // two strokes of an L overlap into a square corner.
        float c = dpToPx(context, 6);
        cornerPaint.setStrokeWidth(c);
        cornerPaint.setColor(lineColor);
        float b = dpToPx(context, 10);

        canvas.drawLine(left, top - c / 2, left, top + b, cornerPaint);
        canvas.drawLine(left - c / 2, top, left + b, top, cornerPaint);

        canvas.drawLine(right, top - c / 2, right, top + b, cornerPaint);
        canvas.drawLine(right + c / 2, top, right - b, top, cornerPaint);

        canvas.drawLine(right, bottom + c / 2, right, bottom - b, cornerPaint);
        canvas.drawLine(right + c / 2, bottom, right - b, bottom, cornerPaint);

        canvas.drawLine(left, bottom + c / 2, left, bottom - b, cornerPaint);
        canvas.drawLine(left - c / 2, bottom, left + b, bottom, cornerPaint);
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     *
     * @param c 上下文
     * @param dipValue dp值
     * @return px值
     */
    private static float dpToPx(Context c, float dipValue) {
        // Returns dp × density + 0.5 as a float, e.g. 1.5 dp at density 3 gives 5.0.
        final float scale = c.getResources().getDisplayMetrics().density;
        return dipValue * scale + 0.5f;
    }
}
