/*
 * Scroll listener that calls the abstract onLastItemVisible hook whenever a scroll event leaves
 * the adapter's final item among the laid-out children. Any NullDataFoundException the subclass
 * throws is printed and swallowed, so scrolling goes on.
 */
package com.beldabex.android.ui.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.exceptions.NullDataFoundException;

//Notifies when the last item of the list becomes visible while scrolling
public abstract class RecyclerviewScrollListener extends RecyclerView.OnScrollListener {

    public abstract void onLastItemVisible() throws NullDataFoundException;

    @Override
    public void onScrolled(RecyclerView recyclerView, int xOffset, int yOffset) {
        super.onScrolled(recyclerView, xOffset, yOffset);

        // A layout manager and an adapter must already be attached, because both are dereferenced
        // below.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        //Call this method when last page data is visible to user
        if (layoutManager.getChildCount() > 0) {
            // The child at the highest index is taken as the last visible row, so with 20 items
            // the check passes once position 19 is laid out.
            int lastVisibleItemPosition = layoutManager.getPosition(layoutManager.getChildAt(layoutManager.getChildCount() - 1));
            boolean isLastItem = lastVisibleItemPosition == adapter.getItemCount() - 1;
            // This can fire on each onScrolled call while the last item stays shown, so the hook
            // may run many times in a row.
            if (isLastItem) {
                try {
                    this.onLastItemVisible();
                } catch (NullDataFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
