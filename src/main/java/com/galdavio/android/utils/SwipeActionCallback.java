/*
 * Drives swipe handling for RecyclerView rows through ItemTouchHelper. Rows can be swiped left or
 * right but not dragged, and a swipe commits once it passes half the row width. While a row moves,
 * onChildDraw paints the revealed strip green with a mark-as-read icon for a right swipe and red
 * with a delete icon for a left swipe. Subclasses supply onSwiped, the abstract method of
 * ItemTouchHelper.Callback, to act on a finished swipe.
 */
package com.galdavio.android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import androidx.core.util.Pair;

import com.galdavio.android.R;

public abstract class SwipeActionCallback extends ItemTouchHelper.Callback {
    private String TAG = SwipeActionCallback.class.getSimpleName();

    private Context context;

    private ColorDrawable background;
    private int deleteColor, markColor;
    private Drawable deleteIcon;
    private Drawable markIcon;
    private int iconWidth, iconHeight;
    private Paint clearPaint;

    /**
     * Colors, paint and icons are prepared once here, so onChildDraw only sets bounds and colors
     * on each frame.
     */
    public SwipeActionCallback(Context context) {
        this.context = context;
        background = new ColorDrawable();
        deleteColor = Color.parseColor("#CC2F0D");
        markColor = Color.parseColor("#159900");
        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        deleteIcon = androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.delete_swipe);
        markIcon = androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.mark_as_read);
        // Both icons are laid out with the mark icon's intrinsic size, so the delete icon is drawn
        // at that size too.
        iconWidth = markIcon.getIntrinsicWidth();
        iconHeight = markIcon.getIntrinsicHeight();

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        // no drag, swipe to the left or right
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        // Returning false never reorders rows; drag is already off through getMovementFlags.
        return false;
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return 0.5f;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                            boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        View itemView = viewHolder.itemView;
        int itemHeight = itemView.getHeight();

        // padding centres the icon vertically and is reused as the horizontal inset, so the icon
        // sits as far from the row's edge as from its top. For example, a 120 px row and a 48 px
        // icon give a padding of 36 and an icon from top+36 to top+84.
        int padding = (itemHeight - iconHeight) / 2;
        int iconTop = itemView.getTop() + (itemHeight - iconHeight) / 2;
        int iconBottom = iconTop + iconHeight;

        Pair<Integer, Integer> position = getIconPositionHorizontal(itemView, padding, dX);
        int iconLeft = position.first, iconRight = position.second;
        //Draw mark as read
        if (dX > 0) {
            background.setColor(markColor);
            background.setBounds(itemView.getLeft(), itemView.getTop(), (int) (itemView.getLeft() + dX), itemView.getBottom());
            background.draw(c);
            markIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
            markIcon.draw(c);
        } else if (dX < 0) {
            //Draw delete
            background.setColor(deleteColor);
            // For a left swipe dX is negative, so right + dX is the left edge of the revealed
            // strip.
            background.setBounds((int) (itemView.getRight() + dX), itemView.getTop(), itemView.getRight(), itemView.getBottom());
            background.draw(c);
            deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
            deleteIcon.draw(c);
        }
    }

    /**
     * Places the icon at the left edge for a right swipe and at the right edge otherwise, fixed
     * there while the background grows. For example, a right edge of 1080, padding of 36 and width
     * of 48 give an icon from 996 to 1044.
     */
    private Pair<Integer, Integer> getIconPositionHorizontal(View itemView, int padding, Float dX) {
        int iconLeft;
        int iconRight;
        if (dX > 0) {
            iconLeft = itemView.getLeft() + padding;
            iconRight = itemView.getLeft() + padding + iconWidth;
        } else {
            iconLeft = itemView.getRight() - padding - iconWidth;
            iconRight = itemView.getRight() - padding;
        }
        return new Pair<>(iconLeft, iconRight);
    }
}
