/*
 * Contract for highlight outlines: draw paints an outline and a message for a target onto a
 * canvas, and getWidth and getHeight report a size.
 */
package com.beldabex.android.ui.coachHelpers.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.beldabex.android.ui.coachHelpers.model.Target;

public interface Shape {

    public void draw(
            Canvas canvas,
            Context context,
            PointF point,
            float value,
            Target target,
            Paint paint
    );

    public int getWidth();
    public int getHeight();

}
