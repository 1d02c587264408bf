/*
 * Draws swipe feedback for RecyclerView rows and limits which swipe directions are allowed,
 * leaving what a finished swipe does to subclasses. ItemTouchHelper asks getMovementFlags which
 * directions are open, then calls onChildDraw on each frame of a swipe with the current horizontal
 * offset dX. onChildDraw fills the strip the row has uncovered with a coloured background and
 * draws an icon inside it. getIconPositionHorizontal pins that icon to the edge the swipe starts
 * from. The icon size is read once in the constructor and shared by every draw.
 */
package com.beldabex.android.ui.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.ui.R;

/**
 * Subclasses still have to implement onSwiped, which is where a swipe past the threshold gets
 * handled.
 */
public abstract class  SwipeToEditCallback extends ItemTouchHelper.Callback
{
    private Context mContext;
    private Paint mClearPaint;
    private ColorDrawable mBackground;
    int deleteBgColor;
    int readBgColor;

    private Drawable deleteDrawable;
    private Drawable readDrawable;
    private int intrinsicWidth;
    private int intrinsicHeight;

    private String TAG =  SwipeToEditCallback.class.getSimpleName();

    /**
     * When false, only the left (delete) swipe is offered. It is fixed at construction.
     */
    private boolean isEditEnabled = false;

    /**
     * Both drawables must resolve here, since their bounds are set on every draw and
     * readDrawable's size is read right away.
     */
    public  SwipeToEditCallback(Context context, boolean isEditEnabled)
    {
        mContext = context;
        this.isEditEnabled = isEditEnabled;
        mBackground = new ColorDrawable();
        deleteBgColor = Color.parseColor("#CC2F0D");
        readBgColor = Color.parseColor("#159900");
        mClearPaint = new Paint();
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        deleteDrawable = ContextCompat.getDrawable(mContext, R.drawable.delete_text_image_file);
        readDrawable = ContextCompat.getDrawable(mContext, R.drawable.edit_text_imame_file);
        // Only the edit icon's intrinsic size is stored, and both icons are drawn at that size.
        intrinsicWidth = readDrawable.getIntrinsicWidth();
        intrinsicHeight = readDrawable.getIntrinsicHeight();

    }

    /**
     * There are no drag directions. Left swipes are always allowed, and right swipes are added
     * only when editing is enabled.
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder)
    {
        if(isEditEnabled){
        return makeMovementFlags(0, ItemTouchHelper.LEFT| ItemTouchHelper.RIGHT);
        }
        else
        {
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }
    }

    /**
     * Returning false means no reorder is ever accepted. Since no drag flags are set, this is not
     * reached through dragging.
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder1) {
        return false;
    }
    /**
     * The row has to travel half its width before the swipe counts; a release short of that snaps
     * it back.
     */
    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        return 0.5f;
    }

    @Override
    public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The default call moves the row by dX. The background below is then sized from that same
        // dX so it exactly fills the gap.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        View itemView = viewHolder.itemView;
        int itemHeight = itemView.getHeight();

        int iconMargin = 20;
        int intrinsicHeight = this.intrinsicHeight;

        // This centres the icon vertically in the row. For example, with a top of 100, a height of
        // 120 and an icon height of 48, iconTop = 100 + 36 = 136 and iconBottom = 184.
        int iconTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
        int iconBottom = iconTop + intrinsicHeight;
        Pair<Integer, Integer> iconLeftAndRightValues = getIconPositionHorizontal(itemView, iconMargin, dX);
        int iconLeft = iconLeftAndRightValues.first;
        int iconRight = iconLeftAndRightValues.second;

        // When dX is 0, neither branch runs, so a row at rest gets nothing drawn.
        if (dX < 0) { // Swiping to the left
            mBackground.setColor(deleteBgColor);
            // With dX = -300 and right = 1080, the delete background covers x from 780 to 1080.
            mBackground.setBounds(
                    (int) (itemView.getRight() + dX),
                    itemView.getTop(),
                    itemView.getRight(),
                    itemView.getBottom());

            mBackground.draw(canvas);
            deleteDrawable.setBounds(iconLeft, iconTop, iconRight, iconBottom);
            deleteDrawable.draw(canvas);
        } else if (dX > 0) { // Swiping to the right
            mBackground.setColor(readBgColor);

            mBackground.setBounds(
                    itemView.getLeft(), itemView.getTop(),
                    (int) (itemView.getLeft() + dX), itemView.getBottom());

            mBackground.draw(canvas);
            readDrawable.setBounds(iconLeft, iconTop, iconRight, iconBottom);
            readDrawable.draw(canvas);
        }
    }

    /**
     * dX is boxed here, so the comparison below unboxes it.
     */
    private Pair<Integer, Integer> getIconPositionHorizontal(View itemView, int iconMargin, Float dX) {
        int intrinsicWidth = this.intrinsicWidth;
        int iconLeft;
        int iconRight;
        // A positive dX puts the icon a margin in from the row's left edge. With left = 0, margin
        // 20 and width 48, it spans 20 to 68.
        if (dX > 0) {
            // Calculate left-to-right fields and return here
             iconLeft = itemView.getLeft() + iconMargin;
             iconRight = itemView.getLeft() + iconMargin + intrinsicWidth;
            Log.i(TAG, "getIconPositionHorizontal: lft-to-rht " +
                    "iconLeft >> "+iconLeft + " , iconRight >> "+iconRight + " , " +
                    "itemLeft >> " + itemView.getLeft() + " , " +
                    "itemRight >> " +itemView.getRight() + " , " +
                    "iconMargin >> "+iconMargin +  " , " +
                    "intrinsicWidth >> "+intrinsicWidth + " , " +
                    "intrinsicHeight >> "+intrinsicHeight
            );

            return new Pair<>(iconLeft, iconRight);
        }
        // if this reaches here, it means right-to-left, calculate right-to-left fields and return here
         iconLeft = itemView.getRight() - iconMargin - intrinsicWidth;
         iconRight = itemView.getRight() - iconMargin;

        Log.i(TAG, "getIconPositionHorizontal: rht-to-lft " +
                "iconLeft >> "+iconLeft + " , iconRight >> "+iconRight + " , " +
                "itemLeft >> " + itemView.getLeft() + " , " +
                "itemRight >> " +itemView.getRight() + " , " +
                "iconMargin >> "+iconMargin +  " , " +
                "intrinsicWidth >> "+intrinsicWidth + " , " +
                "intrinsicHeight >> "+intrinsicHeight
        );
        return new Pair<>(iconLeft, iconRight);
    }
}
