/*
 * Draws two rectangles on a RectShape made by ShapeFactory, the first in red from (1,2) to (10,20)
 * and the second in blue, each by a touch-down and a touch-up on a 100 by 100 canvas. Undo must
 * then drop only the newest rectangle, leave the older one with its own red paint and bottom of
 * 20, and return false once no rectangle is left.
 */
package com.proj.sun.activity.capture.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShapeUndoTest {

    @Test
    public void undoRemovesOnlyTheLastStrokeAndKeepsEachStrokesColour() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        RectShape rect = (RectShape) new ShapeFactory().createShape(Shape.TYPE_RECT);
        rect.setColor(Color.RED);
        rect.onTouchDown(1, 2);
        rect.onTouchUp(10, 20, canvas);
        rect.setColor(Color.BLUE);
        rect.onTouchDown(30, 30);
        rect.onTouchUp(60, 70, canvas);
        assertEquals(2, rect.rects.size());

        assertTrue(rect.undo());
        assertEquals(1, rect.rects.size());
        assertEquals(20f, rect.rects.get(0).bottom, 0f);
        assertEquals(Color.RED, rect.paints.get(0).getColor());

        assertTrue(rect.undo());
        assertFalse(rect.undo());
    }
}
