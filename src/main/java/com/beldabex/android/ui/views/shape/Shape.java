package com.beldabex.android.ui.views.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.beldabex.android.ui.views.target.Target;

/**
 * Outline drawn centred on a point. getWidth and getHeight report its size before the radius
 * padding is added at draw time.
 */
public interface Shape {
    /**
     * Draw this shape on the supplied rendering surface.
     *
     * @param canvas canvas instance
     * @param paint  paint object
     * @param x      the x coordinate at which to render the shape
     * @param y      the y coordinate at which to render the shape
     * @param radius extra space added on every side of the shape
     */
    void draw(Canvas canvas,
              Paint paint,
              int x,
              int y,
              int radius);

    /**
     * Get the height.
     *
     * @return the height
     */
    int getHeight();

    /**
     * Get the width.
     *
     * @return the width
     */
    int getWidth();

    /**
     * Update this shape for the given target.
     *
     * @param target the target reference
     */
    void updateTarget(Target target);
}
