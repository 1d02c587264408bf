/*
 * A RecyclerView whose grid column count follows its measured width. It reads an
 * android:columnWidth attribute and sets up a GridLayoutManager with one span. After each measure,
 * it divides the width by that column width to set the span count.
 */
package com.beldabex.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoGridRecyclerView extends RecyclerView {

    private GridLayoutManager manager;
    /**
     * This is -1 when the attribute is absent. In that case onMeasure never changes the span
     * count, so the grid stays at one column.
     */
    private int columnWidth = -1;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public AutoGridRecyclerView(Context context) {
        super(context);

        initialization(context, null);
    }

    public AutoGridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialization(context, attrs);
    }

    public AutoGridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialization(context, attrs);
    }

    /**
     * This replaces any layout manager with the grid, so a manager set from outside would take the
     * resize logic out of use.
     */
    private void initialization(Context context, AttributeSet attrs) {
        try {
            if (null != attrs) {
                int[] attrsArray = {
                        android.R.attr.columnWidth
                };
                TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
                // The attribute is read as pixels, so a value in dp in XML arrives already scaled
                // for the screen.
                columnWidth = array.getDimensionPixelSize(0, -1);
                array.recycle();
            }

            // The grid starts with one span, and onMeasure corrects it once the width is known.
            manager = new GridLayoutManager(context, 1);
            setLayoutManager(manager);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The span count is set after super.onMeasure because the width it needs is only available
     * then.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try {
            if (columnWidth > 0) {

                // Integer division rounds down: 1080 / 300 = 3 columns. A width of 200 would give
                // 0, so max keeps at least 1.
                int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);

                manager.setSpanCount(spanCount);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
