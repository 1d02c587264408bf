/*
 * Calls onLastItemVisible on each scroll event in which the RecyclerView's last attached child is
 * the adapter's final item. It can therefore run on several events in a row while the end stays in
 * view.
 */
package app.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public abstract void onLastItemVisible();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        boolean isLastVisible = false;
        if (layoutManager.getChildCount() > 0) {
            View lastChild = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
            // With 20 items, a last child at position 19 equals 20 - 1 and matches. An empty list
            // has no children, so this stays false.
            isLastVisible = layoutManager.getPosition(lastChild) == adapter.getItemCount() - 1;
        }
        if(isLastVisible) {
            onLastItemVisible();
        }
    }
}
