/*
 * Draws a circular highlight around a target view, then the target's message and a dashed pointer
 * on one side, all in the view's window coordinates. Each draw call reads the view's current
 * position. It scales dp sizes by screen density, then branches on the target's direction
 * character to place the text block and a four-dash pointer above, below, left or right of the
 * circle.
 */
package com.beldabex.android.ui.coachHelpers.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.coachHelpers.model.Target;

public class Circle implements Shape{

    /**
     * Radius in dp. draw multiplies it by density, while getWidth and getHeight return it unscaled
     * and truncated, so 30.7 gives 30.
     */
    private float radius;

    public Circle(float radius){
        this.radius = radius;
    }

    @Override
    public void draw(
            Canvas canvas,
            Context context,
            PointF point,
            float value,
            Target target,
            Paint paint
    ) {
        // draw the main circle
        final float density = context.getResources().getDisplayMetrics().density;
        int[] location = new int[2];
        target.getView().getLocationInWindow(location);
        // Overwrites the caller's point with the view's in-window centre, so the value passed in
        // is ignored. Integer division applies: a 101px-wide view centres at +50.
        point.x = location[0] + target.getView().getWidth()/2;
        point.y = location[1] + target.getView().getHeight()/2;
        canvas.drawCircle(point.x, point.y, this.radius*density, paint);

        // draw a description
        int textSize = 18;
        // This sets the text size on the caller's paint, which keeps it after draw returns.
        paint.setTextSize(textSize* density);
        // Call split method with \n as argument
        String message = target.getMessage();
        // Each newline-separated piece becomes one text line. A message made only of newlines
        // splits to an empty array, so no text is drawn.
        String[] result = message.split("\n");
        Log.d("Lines ", String.valueOf(result.length));
        Typeface customFont = ResourcesCompat.getFont(context, R.font.janda_quick_note);
        // The text and pointer dashes use this fresh white paint in the custom font, not the
        // caller's paint.
        Paint txtPaint = new Paint();
        txtPaint.setTypeface(customFont);
        txtPaint.setColor(Color.WHITE);
        txtPaint.setTextSize(textSize* density);
        // Any direction other than t, b, l or r draws only the circle.
        switch (target.getDirection()){
            case 't':
                txtPaint.setTextAlign(Paint.Align.CENTER);
                // The block is stacked upward so that it ends 55dp plus one line above the
                // circle's top. Example: point.y 500, radius 30, density 2, three lines gives 500
                // - (60 + 110) - 132 = 198, with baselines at 198, 242 and 286.
                float starty =  point.y - ((radius * density) + (55*density));
                if (result.length > 0) {
                    starty = starty - result.length * 22 * density;
                }
                for (int i = 0; i < result.length; i++) {
                    Log.d("texty", String.valueOf(starty));
                    canvas.drawText(result[i], point.x, starty, txtPaint);
                    starty += 22*density;
                }

                // Four 10dp dashes with 3dp gaps run upward from the circle's top, 49dp in all.
                float ystart = point.y - ( radius*density);
                float lineY = ystart -(10*density);
                for (int i = 0; i < 4; i++) {
                    canvas.drawLine(point.x, ystart, point.x, lineY, txtPaint);
                    ystart = lineY - (3*density);
                    lineY = ystart -(10*density);
                }
                break;
            case 'b':
                txtPaint.setTextAlign(Paint.Align.RIGHT);
                // Here the first baseline sits 68dp below the circle's bottom, and later lines go
                // down 22dp each.
                float nstartY  = point.y  + ((radius*density) +(68*density));
                for (int i = 0; i < result.length; i++) {
                    Log.d("texty", String.valueOf(nstartY));
                    canvas.drawText(result[i], point.x, nstartY, txtPaint);
                    nstartY += 22*density;
                }

                float nystart = point.y +( radius*density);
                float nlineY = nystart +(10*density);
                for (int i = 0; i < 4; i++) {
                    canvas.drawLine(point.x, nystart, point.x, nlineY, txtPaint);
                    nystart = nlineY + (3*density);
                    nlineY = nystart +(10*density);
                }
                break;

            case 'l':
                txtPaint.setTextAlign(Paint.Align.RIGHT);
                // The block is centred on point.y by moving up half the line count in whole lines,
                // using integer division. Example: three lines at density 2 and point.y 500 start
                // at 512 - 44 = 468, which puts the middle line at 512.
                float starty2 = point.y + 6 * density;
                if (result.length > 0) {
                    starty2 = starty2 - ((result.length / 2) * 22 * density);
                }
                for (int i = 0; i < result.length; i++) {
                    Log.d("texty", String.valueOf(starty2));
                    // The lines are right-aligned, so each one ends (radius + 52)dp left of the
                    // centre.
                    canvas.drawText(result[i], point.x - ((radius * density) + (52 * density)), starty2, txtPaint);
                    starty2 += 22 * density;
                }

                // Draw a dashed pointer line from the circle towards the text
                float startPointX = point.x - ( radius * density);
                float lineX = startPointX -(10*density);
                float lineY2 = point.y;
                for (int i = 0; i < 4; i++) {
                    canvas.drawLine(startPointX, point.y, lineX, lineY2, txtPaint);
                    startPointX = lineX - (3*density);
                    lineX = startPointX -(10*density);
                }
                break;

            case 'r':
                // starty2 and the other reused locals were declared in case 'l'. Their scope is
                // the whole switch block, so only assignment is needed here.
                starty2 = point.y + 6 * density;
                if (result.length > 0) {
                    starty2 = starty2 - ((result.length / 2) * 22 * density);
                }
                for (int i = 0; i < result.length; i++) {
                    Log.d("texty", String.valueOf(starty2));
                    // No alignment is set in this case, so the fresh paint's default left
                    // alignment starts each line (radius + 60)dp right of the centre.
                    canvas.drawText(result[i], point.x + ((radius*density)  + (60*density)), starty2, txtPaint);
                    starty2 += 22*density;
                }

                // Draw a dashed pointer line from the circle towards the text
                startPointX = point.x + ( radius*density);
                lineX = startPointX +(10*density);
                lineY2 = point.y;
                for (int i = 0; i < 4; i++) {
                    canvas.drawLine(startPointX, point.y, lineX, lineY2, txtPaint);
                    startPointX = lineX + (3*density);
                    lineX = startPointX +(10*density);
                }
                break;
        }
    }


    @Override
    public int getWidth() {
        return (int)radius;
    }

    @Override
    public int getHeight() {
        return (int)radius;
    }
}
