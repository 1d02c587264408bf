/*
 * Replaces the spinner's own drop-down with a searchable dialog. On each tap release the adapter's
 * items are copied into a list shared with the dialog, and the dialog is shown. The item picked
 * there is mapped back to its adapter position and selected. setFragmentManager must be called
 * before the first tap, since show uses that manager.
 */
package com.beldabex.android.ui.views.searchable_spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner that opens a SearchableListDialog with the adapter's item titles instead of its own
 * drop-down. A row picked in the dialog selects the same title in the spinner.
 */
public class SearchableSpinner extends AppCompatSpinner implements View.OnTouchListener, SearchableListDialog.SearchableItem {

    private SearchableListDialog _searchableListDialog;

    private FragmentManager _fragmentManager;

    private List _items;

    public SearchableSpinner(Context context) {
        super(context);
        init();
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The dialog receives this list object once, here. onTouch only clears and refills it and
        // never replaces it, so the reference handed over here stays the one that holds the
        // current items.
        _items = new ArrayList();
        _searchableListDialog = new SearchableListDialog();
        _searchableListDialog.setItemsList(_items);
        _searchableListDialog.setOnSearchableItemClickListener(this);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch while the dialog is already attached is swallowed, so a quick second tap does
        // not show the same fragment again.
        if (_searchableListDialog.isAdded()) {
            return true;
        }
        // Only the release of a tap opens the dialog, so a press and its release together show it
        // once.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            SpinnerAdapter adapter = getAdapter();
            // Without an adapter there is nothing to list, and the tap does nothing.
            if (null != adapter) {
                _items.clear();
                for (int i = 0; i < adapter.getCount(); i++) {
                    _items.add(adapter.getItem(i));
                }
                _searchableListDialog.show(_fragmentManager, "TAG");
            }
        }
        // Always true, so the spinner's own drop-down never opens and only the dialog is used.
        return true;
    }

    /**
     * The position is the row in the filtered list, so the item is looked up in the full list.
     */
    @Override
    public void onSearchableItemClicked(Object item, int position) {
        // indexOf compares with equals, so when items repeat the first match is selected.
        setSelection(_items.indexOf(item));
    }

    public ListView getListView() {
        return _searchableListDialog.getListView();
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        _fragmentManager = fragmentManager;
    }

    public void setTitle(String strTitle) {
        _searchableListDialog.setTitle(strTitle);
    }
}
