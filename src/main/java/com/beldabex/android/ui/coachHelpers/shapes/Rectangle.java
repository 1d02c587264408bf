/*
 * Outlines a target view's window bounds, then places the target's message and a four-dash pointer
 * on the side named by its direction character. draw first resets point to the view's top-left
 * corner. The 't' and 'b' branches then move point.x to the horizontal centre, while 'l' and 'r'
 * measure from the left or right edge. getWidth and getHeight report 0.
 */
package com.beldabex.android.ui.coachHelpers.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.coachHelpers.model.Target;

/**
 * Outlines the target view's bounds and places the message and a dashed pointer on the chosen
 * side. Like Circle, it uses window coordinates. It never reads the float parameter.
 */
public class Rectangle  implements  Shape {

    @Override
    public void draw(
            Canvas canvas,
            Context context,
            PointF point,
            float radius,
            Target target,
            Paint paint
    ) {
        final float density = context.getResources().getDisplayMetrics().density;
        int[] location = new int[2];
        // Window coordinates, as in Circle. point becomes the view's top-left corner.
        target.getView().getLocationInWindow(location);
        point.x = location[0];
        point.y = location[1];
        // The float-coordinate drawRoundRect overload needs API 21, so older devices get square
        // corners. The 10px corner radii are not scaled by density.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(location[0], location[1], location[0] + target.getView().getWidth(), location[1] + target.getView().getHeight(), 10f, 10f,  paint);
        }else{
            canvas.drawRect(location[0], location[1], location[0] + target.getView().getWidth(), location[1] + target.getView().getHeight(), paint);
        }
        // draw a description
        int textSize = 18;
        // This text size and the white colour set below are both applied to the caller's paint and
        // stay set after draw returns. The outline has already been drawn with the paint's earlier
        // colour.
        paint.setTextSize(textSize* density);
        // Call split method with \n as argument
        String message = target.getMessage();
        String[] result = message.split("\n");
        paint.setColor(Color.WHITE);
        Typeface customFont = ResourcesCompat.getFont(context, R.font.janda_quick_note);
        Paint txtPaint = new Paint();
        txtPaint.setTypeface(customFont);
        txtPaint.setColor(Color.WHITE);
        txtPaint.setTextSize(textSize* density);
        Log.d("Lines ", String.valueOf(result.length));

        // Directions other than t, b, l or r draw only the outline.
        switch (target.getDirection()) {
            case 't':
                // point.x moves to the middle of the top edge, truncated to whole pixels by
                // integer division.
                point.x = point.x + (target.getView().getWidth()/2);
                txtPaint.setTextAlign(Paint.Align.CENTER);
                // The block ends 40dp above the top edge. Example: point.y 300, density 2, two
                // lines gives 300 - 80 - 88 = 132, with baselines at 132 and 176.
                float starty = point.y  - (40 * density);
                if (result.length > 0) {
                    starty = starty - result.length * 22 * density;
                }
                for (int i = 0; i < result.length; i++) {
                    Log.d("texty", String.valueOf(starty));
                    canvas.drawText(result[i], point.x, starty, txtPaint);
                    starty += 22 * density;
                }

                // Four 10dp dashes with 3dp gaps run upward from the top edge.
                float ystart = point.y;
                float endY = ystart -(10*density);
                for (int i = 0; i < 4; i++) {
                    canvas.drawLine(point.x, ystart, point.x, endY, txtPaint);
                    ystart = endY - (3*density);
                    endY = ystart -(10*density);
                }
                break;
            case 'b':
                point.x = point.x + (target.getView().getWidth()/2);
                txtPaint.setTextAlign(Paint.Align.CENTER);
                // The first baseline sits 68dp below the bottom edge, and later lines go down 22dp
                // each.
                float startY  = point.y  + (target.getView().getHeight() + (68*density));
                for (int i = 0; i < result.length; i++) {
                    Log.d("texty", String.valueOf(startY));
                    canvas.drawText(result[i], point.x, startY, txtPaint);
                    startY += 22*density;
                }

                ystart = point.y + target.getView().getHeight();
                endY = ystart +(10*density);
                for (int i = 0; i < 4; i++) {
                    canvas.drawLine(point.x, ystart, point.x, endY, txtPaint);
                    ystart = endY + (3*density);
                    endY = ystart +(10*density);
                }
                break;
            case 'l':
                txtPaint.setTextAlign(Paint.Align.RIGHT);
                // The block starts at the vertical centre plus 6dp, then rises by half the line
                // count in whole lines. With one line the shift is 0; with two or three lines it
                // is one line.
                starty = point.y  + (target.getView().getHeight()/2);
                starty = starty + 6 * density;
                if (result.length > 0) {
                    starty = starty - ((result.length / 2) * 22 * density);
                }

                for (int i = 0; i < result.length; i++) {
                    Log.d("texty", String.valueOf(starty));
                    // point.x is still the left edge here, so the right-aligned lines end 52dp
                    // left of the view.
                    canvas.drawText(result[i], point.x - (52 * density), starty, txtPaint);
                    starty += 22 * density;
                }

                // Draw a dashed pointer line from the target towards the text
                float startPointX = point.x;
                float endX = startPointX -(10*density);
                // The start and end y are equal, so every dash is horizontal at the view's
                // vertical centre.
                float endPointY = point.y + target.getView().getHeight()/2;
                for (int i = 0; i < 4; i++) {
                    canvas.drawLine(startPointX, point.y + target.getView().getHeight()/2, endX, endPointY, txtPaint);
                    startPointX = endX - (3*density);
                    endX = startPointX -(10*density);
                }
                break;

            case 'r':
                // starty and the other locals reused below were declared in earlier cases.
                // Switch-block scope lets this case assign them without declaring them again.
                starty = point.y  + (target.getView().getHeight()/2);
                starty = starty + 6 * density;
                if (result.length > 0) {
                    starty = starty - ((result.length / 2) * 22 * density);
                }

                for (int i = 0; i < result.length; i++) {
                    Log.d("texty", String.valueOf(starty));
                    canvas.drawText(result[i], point.x + (target.getView().getWidth() + (60*density)), starty, txtPaint);
                    starty += 22*density;
                }

                // Draw a dashed pointer line from the target towards the text
                startPointX = point.x + target.getView().getWidth();
                endX = startPointX +(10*density);
                endPointY = point.y + target.getView().getHeight()/2;
                for (int i = 0; i < 4; i++) {
                    canvas.drawLine(startPointX, point.y + target.getView().getHeight()/2, endX, endPointY, txtPaint);
                    startPointX = endX + (3*density);
                    endX = startPointX +(10*density);
                }
                break;
        }

    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }
}
