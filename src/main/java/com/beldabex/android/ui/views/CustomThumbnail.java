/*
 * Shows an image through the standard AppCompat image view drawing and touch handling, both passed
 * straight to the parent class. Only the one-argument constructor sets a background. The
 * attribute-based constructors keep whatever background the XML or style supplies.
 */
package com.beldabex.android.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomThumbnail extends AppCompatImageView {

    public CustomThumbnail(Context context) {
        super(context);
        // 0x00FFFFFF has an alpha of zero, so the background is fully transparent and content
        // behind the view shows through.
        setBackgroundColor(0x00FFFFFF);
    }

    public CustomThumbnail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomThumbnail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image itself is drawn entirely by the parent implementation.
        super.onDraw(canvas);
        Paint mPaintText = new Paint(Paint.LINEAR_TEXT_FLAG);
        mPaintText.setColor(Color.TRANSPARENT);
        mPaintText.setTextSize(12);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
