package harness;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

/** Small helpers for lists and dialogs on the screens of the home part. */
public final class Lists {

    private Lists() {
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the list out (as a frame would) so its rows exist as child views. */
    public static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls to the last row as a user would; the list's scroll listeners run. */
    public static void scrollToEnd(RecyclerView list) {
        layout(list);
        list.scrollToPosition(count(list) - 1);
        layout(list);
    }

    /** The row view at a position (laid out first). */
    public static View row(RecyclerView list, int position) {
        layout(list);
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row at " + position + " of " + count(list));
        }
        return holder.itemView;
    }

    /**
     * Waits until the home screen's tickets tab ("mytickets") has shown its tickets and its state
     * and SLA counts, so that no answer of its is still on the way when the test goes on.
     */
    public static androidx.fragment.app.Fragment ticketsLoaded(androidx.fragment.app.FragmentActivity home) {
        return ticketsLoaded(home, "mytickets");
    }

    /** ticketsLoaded for the tickets tab shown under this tag. */
    public static androidx.fragment.app.Fragment ticketsLoaded(androidx.fragment.app.FragmentActivity home, String tag) {
        ServerTest.waitUntil("the tickets tab", () -> {
            androidx.fragment.app.Fragment tab = home.getSupportFragmentManager().findFragmentByTag(tag);
            if (tab == null || tab.getView() == null) return false;
            View root = tab.getView();
            return count(root.findViewById(com.beldabex.android.ui.R.id.tkts_recyclerview)) > 0
                    && count(root.findViewById(com.beldabex.android.ui.R.id.state_recyler_view)) > 0
                    && root.findViewById(com.beldabex.android.ui.R.id.tickets_list_fragment_progressbar).getVisibility() != View.VISIBLE
                    && root.findViewById(com.beldabex.android.ui.R.id.state_progressbar).getVisibility() != View.VISIBLE
                    && root.findViewById(com.beldabex.android.ui.R.id.dashboard_prgsbar).getVisibility() != View.VISIBLE;
        });
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dialog fragment shown with this tag (or the only one of this class) in fm. */
    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> T dialog(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
