/*
 * Draws a rectangle sized from a target's bounds, stored as a Rect centered on the origin so draw
 * can place it at any point and pad it by a radius. The constructor and updateTarget both set the
 * size from bounds and rebuild the Rect through init.
 */
package com.beldabex.android.ui.views.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.beldabex.android.ui.views.target.Target;

public class RectangleShape implements Shape {
    private Rect rect;
    private boolean fullWidth = false;
    private int width = 0;
    private int height = 0;
    private boolean adjustToTarget = true;//set true for adjust to target

    public RectangleShape(Rect bounds, boolean fullWidth) {
        this.fullWidth = fullWidth;
        this.height = (bounds.height());
        this.width = fullWidth ? Integer.MAX_VALUE : bounds.width();
        init();
    }

    private void init() {
        // Integer halving drops odd pixels: bounds 101 by 40 give (-50,-20,50,20), which is 100
        // wide.
        this.rect = new Rect(-width / 2, -height / 2, width / 2, height / 2);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int x, int y, int radius) {
        if (!rect.isEmpty()) {
            // Example: rect (-50,-20,50,20) drawn at (200,300) with radius 10 covers (140,270) to
            // (260,330).
            canvas.drawRect(rect.left + x - radius, rect.top + y - radius,
                    rect.right + x + radius, rect.bottom + y + radius, paint);
        }
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void updateTarget(Target target) {
        if (adjustToTarget) {
            Rect bounds = target.getBounds();
            height = bounds.height();
            width = fullWidth ? Integer.MAX_VALUE : bounds.width();
            init();
        }
    }
}
