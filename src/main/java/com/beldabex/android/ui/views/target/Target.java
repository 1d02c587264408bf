package com.beldabex.android.ui.views.target;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Representing the properties of a target.
 */
public interface Target {
    /**
     * A target placed far outside the screen.
     */
    Target NONE = new Target() {
        @Override
        public Point getPoint() {
            // A point far off any screen, so a shape drawn around NONE is not visible.
            return new Point(1000000, 1000000);
        }

        @Override
        public Rect getBounds() {
            Point none = getPoint();
            // A 380x380 box centred on that point: (999810,999810) to (1000190,1000190).
            return new Rect(none.x - 190, none.y - 190, none.x + 190, none.y + 190);
        }
    };

    /**
     * Get the {@link Point} representing the center of this target.
     *
     * @return a {@link Point} used as the center of this target
     */
    Point getPoint();

    /**
     * Get the {@link Rect} representing the bounds of this target.
     *
     * @return a {@link Rect} used as bounds of this target
     */
    Rect getBounds();
}
