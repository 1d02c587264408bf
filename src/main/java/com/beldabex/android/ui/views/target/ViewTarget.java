/*
 * Adapts an Android View to a target: bounds come from its window location plus measured size, and
 * the center point from that location plus half its laid-out size.
 */
package com.beldabex.android.ui.views.target;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ViewTarget implements Target {
    private final View mView;

    public ViewTarget(View view) {
        mView = view;
    }

    @Override
    public Rect getBounds() {
        int[] location = new int[2];
        mView.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0]
                + mView.getMeasuredWidth(), location[1] + mView.getMeasuredHeight());
    }

    @Override
    public Point getPoint() {
        int[] location = new int[2];
        mView.getLocationInWindow(location);
        // Before layout, width and height are 0, so the point is the location itself.
        int x = location[0] + mView.getWidth() / 2;
        int y = location[1] + mView.getHeight() / 2;
        return new Point(x, y);
    }
}
