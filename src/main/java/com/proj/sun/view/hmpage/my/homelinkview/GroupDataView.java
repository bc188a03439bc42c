/*
 * Draws one group's link items as a grid straight onto the canvas and turns touches into item
 * clicks. Group id 1 gets icon-over-title cells; every other group gets text-only cells. setData
 * must run first: it picks the column count and row height, trims the list to whole rows and sets
 * the view's height. columnWidth is computed only in onDraw, and indexAt and invalidateSelected
 * both read it. A press is tracked across onTouchEvent, PressCheckTask and ReleaseTask through the
 * shared pressed, longPressTriggered and touchEnabled flags, and each step repaints only the
 * pressed cell.
 */
package com.proj.sun.view.hmpage.my.homelinkview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GroupDataView extends View {

    /**
     * Cleared by ReleaseTask and set again by ResetTouchTask 300 ms later; while it is false,
     * ACTION_DOWN is ignored and no new press can start.
     */
    boolean touchEnabled = true; //减少频繁touch造成的效果

    /**
     * Set true only by setData for group 1; it switches to icon-over-title cells, text sized in sp
     * and rowSpacing between rows.
     */
    private boolean useLargeLayout;
    private float density;
    float scaledDensity;
    private int paddingX;
    private int paddingTop;
    private int rowSpacing;
    private int scrollOffset = 0;

    /**
     * Row height in pixels: largeRowHeight for group 1 and 48 dp for other groups; it is zero
     * until setData runs.
     */
    private int itemHeight;
    private final int largeRowHeight;
    private final int iconSize;
    private final int iconBoxSize;
    private final int smallPadding;

    private int titleColor = Color.BLACK;

    /**
     * Fill painted behind the pressed cell.
     */
    private int highlightColor = 0xff2d96dd;
    private int backgroundColor = 0xffffffff;

    /**
     * In the large layout titleTextSize is scaled by scaledDensity (sp); otherwise descTextSize is
     * scaled by density (dp).
     */
    int titleTextSize = 11;
    int descTextSize = 14;

    /**
     * Recomputed on every onDraw from the current width, so it stays zero until the first draw.
     */
    private int columnWidth;
    /**
     * setData sets this to 5 or 3, and onDraw lowers it to the item count when there are fewer
     * items than columns.
     */
    private int columns = 4;

    private List<LinkItem> items;

    private OnItemClickListener listener;
    private int groupId;

    public GroupDataView(Context context) {
        this(context, null);
    }

    public GroupDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Converts the fixed dp sizes to pixels once; at density 2, for example, the icon box is 80 px
     * and a large row is 140 px.
     */
    public GroupDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        iconSize = (int) (30 * density);
        largeRowHeight = (int) (70 * density);
        scaledDensity = dm.scaledDensity;
        paddingX = (int) (density * 16);
        paddingTop = (int) (24 * density);
        iconBoxSize = (int) (40 * density);
        smallPadding = (int) (5 * density);

        setBackgroundColor(backgroundColor);
        rowSpacing = (int) (16 * density);
    }



    /**
     * Edits and reapplies the existing getLayoutParams(), so layout params must already be in
     * place. Group 1 gets five columns with no side padding and 70 dp rows; other groups get three
     * columns, no top padding and 48 dp rows.
     */
    public final void setData(int groupId, List<LinkItem> linkItems) {
        this.groupId = groupId;
        if (groupId == 1) {
            columns = 5;
            paddingX = 0;
            useLargeLayout = true;
            itemHeight = largeRowHeight;

        } else {
            paddingTop = 0;
            columns = 3;
            itemHeight = (int) (48 * density);

        }
        // Only whole rows are kept, unless there are fewer items than columns. For example, 11
        // items in 3 columns gives 9 items.
        items = linkItems.size() < columns ? linkItems.subList(0, linkItems.size())
                : linkItems.subList(0, linkItems.size() / columns * columns);

        ViewGroup.LayoutParams params = getLayoutParams();
        int rows = linkItems.size() / columns;
        // reserve one row when there are fewer items than columns
        if (rows == 0 && linkItems.size() > 0) {
            rows = 1;
        }
        // For example, 10 items in group 1 at density 2 give 2 rows of 140 + 32 px plus 48 px top
        // padding, a height of 392 px.
        if (useLargeLayout) {
            params.height = rows * (largeRowHeight + rowSpacing) + paddingTop;
        } else {
            // For example, 9 items in 3 columns at density 2 give 3 rows of 96 px and no top
            // padding, a height of 288 px.
            params.height = rows * itemHeight + paddingTop;
        }

        setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before setData or for an empty list.
        if (items == null || items.size() == 0) {
            return;
        }

        Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG);
        pen.setColor(titleColor);
        pen.setStrokeWidth(1);
        if (useLargeLayout) {
            pen.setTextSize(titleTextSize * scaledDensity);
        } else {
            pen.setTextSize(descTextSize * density);
        }


        Paint.FontMetrics fontMetrics = pen.getFontMetrics();
        // The full ascent-to-descent height, used to centre text vertically.
        Float textHeight = fontMetrics.descent - fontMetrics.ascent;

        // For example, at 1080 px wide with 32 px side padding and 3 columns, each cell is 1016 /
        // 3 = 338 px.
        columnWidth = (getWidth() - 2 * paddingX) / columns;

        int rows = items.size() / columns;
        // a single partial row when there are fewer items than columns
        if (rows == 0 && items.size() > 0) {
            rows = 1;
            // The few items then share the full width; 2 items in a 3-column group each get half
            // of it.
            columns = items.size();
            columnWidth = (getWidth() - 2 * paddingX) / columns;
        }
        for (int row = 0; row < rows; row++) {
            int top = row * itemHeight + paddingTop;

            // This holds the cell height, not a coordinate; the highlight adds it to top.
            int bottom = itemHeight;
            if (useLargeLayout) {
                top = row * (itemHeight + rowSpacing) + paddingTop;
            }
            for (int column = 0; column < columns; column++) {
                int left = (int) (paddingX + columnWidth * column);

                // Uses the same row * columns + column index that indexAt produces.
                if (pressed && row * columns + column == selectedIndex) {
                    Paint p = new Paint();
                    p.setColor(highlightColor);
                    int right = left + columnWidth;
                    int cellBottom = top + bottom;

                    Rect highlightRect = new Rect(left, top, right, cellBottom);
                    canvas.drawRect(highlightRect, p);
                }
                String itemTitle = items.get(row * columns + column).itemTitle;
                // set Text in the center
                int textWidth = (int) pen.measureText(itemTitle);
                if (useLargeLayout) {
                    int offsetTop = (int) (6 * density);
                    // itemHeight - iconSize is 40 dp, so with the 40 dp box width the icon fills a
                    // square that starts 6 dp below the row top.
                    int iconBottom = itemHeight - iconSize;
                    int offsetLeft = (int) ((columnWidth - iconBoxSize) / 2);

                    int right = offsetLeft + iconBoxSize;
                    int iconRight = left + right;
                    int iconTop = top + offsetTop;
                    int offsetRight = iconBottom;

                    int bottomIcon = iconTop + offsetRight;
                    Rect iconRect = new Rect(offsetLeft + left, iconTop, iconRight, bottomIcon);
                    if (null != items.get(row * columns + column).itemIconBitmap) {
                        Bitmap bitmap = items.get(row * columns + column).itemIconBitmap;
                        if (null != bitmap) {
                            Paint paint = new Paint();
                            canvas.drawBitmap(bitmap, null, iconRect, paint);
                        }
                    }

                    // Centres the title in an iconSize-tall band right under the icon; subtracting
                    // ascent, which is negative, turns the band top into a baseline.
                    float offsetTextTop = (iconSize - textHeight) / 2;

                    // Keeps the share of characters that fits and drops three more for the
                    // ellipsis: a 20-character title measuring 400 px in a 200 px cell keeps 200 *
                    // 20 / 400 = 10, minus 3, so 7 characters plus "...".
                    if (textWidth > columnWidth) {
                        int position = (int) (columnWidth * itemTitle.length() / textWidth);
                        if (position > 3) {
                            position -= 3;
                        }
                        itemTitle = itemTitle.substring(0, position) + "...";
                        textWidth = (int) pen.measureText(itemTitle);
                    }
                    int offsetTextLeft = (int) ((columnWidth - textWidth) / 2);
                    canvas.drawText(itemTitle, offsetTextLeft + left, iconTop + offsetRight +
                            offsetTextTop - fontMetrics.ascent, pen);


                } else {
                    if (textWidth > columnWidth) {
                        int position = (int) (columnWidth * itemTitle.length() / textWidth);
                        if (position > 3) {
                            position -= 3;
                        }
                        itemTitle = itemTitle.substring(0, position) + "...";
                        textWidth = (int) pen.measureText(itemTitle);
                    }
                    int offsetTextLeft = (int) ((columnWidth - textWidth) / 2);

                    // Centres the text vertically within the row height.
                    float offsetTextTop = (bottom - textHeight) / 2;
                    canvas.drawText(itemTitle, offsetTextLeft + left,top + offsetTextTop - fontMetrics.ascent, pen);
                }

            }

        }

    }

    /**
     * Cell index under the finger at ACTION_DOWN; this is the index reported on click.
     */
    private int selectedIndex;
    /**
     * Set on down and cleared by a move into another cell or by ReleaseTask; the highlight is
     * drawn only while it is true.
     */
    boolean pressed;

    /**
     * Largest movement in pixels, on each axis, that still counts as a click.
     */
    private int clickSlop = 50;


    private int downX;
    private int downY;

    private int upX;
    private int upY;

    /**
     * Set by PressCheckTask when the press is still held 300 ms after down.
     */
    boolean longPressTriggered;

    /**
     * Always returns true so the view receives the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchEnabled) {
                    pressed = true;

                    downX= (int) event.getX();
                    downY = (int) event.getY();
                    selectedIndex = indexAt(x, y);
                    longPressTriggered = false;

                    Handler handler = new Handler();

                    // The highlight appears only if the finger is still down after 300 ms, or else
                    // at ACTION_UP.
                    handler.postDelayed(new PressCheckTask(this), 300);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressed) {
                    int index = indexAt(x, y);
                    // Moving into another cell drops the press and repaints the old cell plain; no
                    // click follows, because pressed is false at ACTION_UP.
                    if (index != selectedIndex) {
                        pressed = false;
                        invalidateSelected();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    upX = (int) event.getX();
                    upY = (int) event.getY();
                    Boolean deltaX = Math.abs(downX - upX)  < clickSlop;
                    Boolean deltaY = Math.abs(downY - upY)  < clickSlop;
                    // For example, down at (100,100) and up at (130,160) moves 60 px on y, so no
                    // click is reported, though the release still runs.
                    if (deltaX && deltaY) {
                        // A quick tap has not been highlighted yet, so the cell is painted here;
                        // after a long press it already is.
                        if (!longPressTriggered) {
                            invalidateSelected();
                        }
                        if (listener != null) {
                            listener.onItemClick(groupId, selectedIndex);
                        }
                    }

                    // Posted rather than run here, so the release happens after this event has
                    // been handled.
                    postRelease();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    postRelease();
                }
                break;
        }
        return true;
    }

    /**
     * Title and highlight colours take effect on the next draw; the background is applied at once.
     */
    public final void setColors(int titleColor, int highlightColor,
                                int backgroundColor) {
        this.titleColor = titleColor;
        this.highlightColor = highlightColor;
        setBackgroundColor(backgroundColor);
        invalidate();
    }



    /**
     * Repaints only the selected cell's rectangle, using the same geometry as onDraw.
     */
    final void invalidateSelected() {
        int count = items.size();

        int row = selectedIndex / columns;
        int column = selectedIndex - (row * columns);

        int top = row * (useLargeLayout ? itemHeight + rowSpacing : itemHeight) + paddingTop;
        int left = (int) (paddingX + columnWidth * column);

        int boundLeft = left;
        int boundRight = (int) (paddingX + columnWidth * (column + 1));
        int boundTop = top;
        int boundBottom = itemHeight + top;

        Rect rect = new Rect(boundLeft, boundTop, boundRight, boundBottom);
        invalidate(rect);
    }

    /**
     * Maps a point to a cell by integer division; with 32 px padding, 338 px columns and 96 px
     * rows, (400,100) gives column 1 and row 1, so index 4 in 3 columns.
     */
    private int indexAt(int x, int y) {
        int column = (x - paddingX) / columnWidth;
        int row = (y - paddingTop) / (useLargeLayout ? itemHeight + rowSpacing : itemHeight);

        return row * columns + column;
    }

    private void postRelease() {
        Handler handler = new Handler();
        handler.post(new ReleaseTask(this));
    }

    public final void setListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }


}
