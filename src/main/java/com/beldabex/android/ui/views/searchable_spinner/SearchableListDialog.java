/*
 * Shows a full-screen dialog fragment that lists strings in a ListView, with a SearchView above it
 * that filters the list as the user types. The caller sets the items, title and callbacks before
 * the view is created; onCreateView then inflates the layout, and setData wires up the views, the
 * adapter and the listeners. Tapping a row passes the adapter's item at that row (the filtered
 * entry when a filter is active) and its position to the SearchableItem callback, then dismisses
 * the dialog. The click callback is saved to the instance-state bundle and restored on recreation,
 * and the dialog dismisses itself whenever it is paused.
 */
package com.beldabex.android.ui.views.searchable_spinner;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class SearchableListDialog extends DialogFragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {


    private static final String ITEMS = "items";

    private ListView _listViewItems;

    private SearchView _searchView;

    private String _strTitle;

    private DialogInterface.OnClickListener _onClickListener;

    /**
     * Receives the clicked item and its position; it is also saved under the "item" key so it
     * survives recreation.
     */
    private SearchableItem _searchableItem;

    /**
     * Optional; it is notified of each query text change after the list filter has been applied,
     * and stays null if never set.
     */
    private OnSearchTextChanged _onSearchTextChanged;

    private TextView closeTxtView, titleTxtView;

    private View rootView;

    /**
     * Raw ArrayAdapter built over items; its filter narrows what getItem returns, so clicks report
     * filtered entries.
     */
    private ArrayAdapter listAdapter;

    private String TAG = SearchableListDialog.class.getSimpleName();

    //pagination sort
    private int startItem = 0;
    private int endItem =18;
    private int lastPageItems =0;
    private int ITEMS_PER_PAGE = 20;
    private int NO_OF_PAGES =0;
    private static int totalItemCount;
    private int CURRENT_PAGE =1;

    /**
     * Supplied by setItemsList and read once by setData to build the adapter, so it has to be set
     * before the view is created.
     */
    private List<String> items;
    private List<String> items1;


    /**
     * Extends Serializable so the callback can be stored in the instance-state bundle; T is the
     * type of the clicked adapter item.
     */
    public interface SearchableItem<T> extends Serializable {
        public void onSearchableItemClicked(T item, int position);
    }

    public interface OnSearchTextChanged {
        public void onSearchTextChanged(String strText);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }


    /**
     * Binds the views inside rootView and wires all listeners; it is called only from
     * onCreateView, right after rootView is inflated, and needs the fragment attached for
     * getActivity().
     */
    private void setData() {

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        _searchView = (SearchView) rootView.findViewById(R.id.search);
        titleTxtView = (TextView) rootView.findViewById(R.id.searchable_list_title_txt_view);
        closeTxtView = (TextView) rootView.findViewById(R.id.searchable_list_close_v);

        closeTxtView.setOnClickListener(view -> onCloseClicked(view));

        // The search configuration comes from the hosting activity's component; turning off
        // iconified mode keeps the query field expanded instead of showing only an icon.
        _searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        _searchView.setIconifiedByDefault(false);
        _searchView.setOnQueryTextListener(this);
        _searchView.setOnCloseListener(this);
        // Clearing focus and hiding the keyboard stop the soft keyboard from opening as soon as
        // the dialog appears.
        _searchView.clearFocus();
        CommonUtils.hideKeyboard(_searchView, getActivity());

        // A title that CommonUtils.checkIsEmpty reports as empty hides the title view entirely
        // instead of leaving a blank row.
        if (!CommonUtils.checkIsEmpty(_strTitle)) {
            titleTxtView.setVisibility(View.VISIBLE);
            titleTxtView.setText(_strTitle);
        }
        else {
            titleTxtView.setVisibility(View.GONE);
        }

        _listViewItems = (ListView) rootView.findViewById(R.id.listItems);
        Log.i(TAG, "setData: listview initialized.......................");
        items1 = items;


        // The adapter wraps the list given to setItemsList and renders each entry with the
        // platform's single-line list layout.
        listAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, items);
        _listViewItems.setAdapter(listAdapter);
        _listViewItems.setTextFilterEnabled(true);


        _listViewItems.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                Log.i(TAG, "onScrollStateChanged: i === "+i);

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int si1, int i2) {
                Log.i(TAG, "onScroll:i= "+i +", si1= "+si1+", i2= "+i2+", Lv= "+_listViewItems );


               // Advances the endItem threshold by 20 once the last visible row reaches it while
               // endItem is below totalItemCount; the adapter's contents are left unchanged.
               if(_listViewItems.getLastVisiblePosition()== endItem && endItem < totalItemCount){
                   endItem +=20;
                   }
                }
        });

        // listAdapter.getItem(i) gives the entry shown at that row of the filtered list, and i is
        // the filtered position; a SearchableItem must be set before any row is tapped.
        _listViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CommonUtils.hideKeyboard(view, getContext());
                _searchableItem.onSearchableItemClicked(listAdapter.getItem(i), i);
                dismiss();

            }
        });


    }

    /**
     * Returns null until onCreateView has run, because the ListView is looked up in setData.
     */
    public ListView getListView() {
        Log.i(TAG, "getListView: listview: "+_listViewItems+", rootView-:: "+rootView);
        return _listViewItems;
    }

    /**
     * Returning false lets the SearchView apply its default close behaviour.
     */
    @Override
    public boolean onClose() {
        Log.i(TAG, "onClose: searchView close called in dialog..");
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: searchable list dialog view method called..");
        rootView = inflater.inflate(R.layout.searchable_list_dialog, container, false);

        // On recreation the click callback saved in onSaveInstanceState replaces the field;
        // otherwise the one set through the setter is kept.
        if (savedInstanceState != null) {
            _searchableItem = (SearchableItem) savedInstanceState.getSerializable("item");
        }
        setData();

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // Hides the keyboard before the base dismissal so it does not stay open over the host
        // screen.
        CommonUtils.hideKeyboard(_searchView, getActivity());
        super.onDismiss(dialog);
    }

    /**
     * Dismissing on every pause closes the dialog whenever the host leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    @Override
    public boolean onQueryTextChange(String strText) {

        // An empty query passes null to clear the filter and restore the full list; any other text
        // goes to ArrayAdapter's filter, which runs asynchronously.
        if (TextUtils.isEmpty(strText)) {
            ((ArrayAdapter) _listViewItems.getAdapter()).getFilter().filter(null);
        }
        else {
            ((ArrayAdapter) _listViewItems.getAdapter()).getFilter().filter(strText);
        }


        if (_onSearchTextChanged != null) {
            _onSearchTextChanged.onSearchTextChanged(strText);
        }

        // Returning true marks the change as handled by this listener.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String strText) {
        // Filtering has already happened while typing, so submitting only drops focus; returning
        // true keeps the SearchView from performing its default submit action.
        _searchView.clearFocus();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Storing the callback in the bundle is possible because SearchableItem extends
        // Serializable.
        outState.putSerializable("item", _searchableItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        //makes the dialog responsive to size according to screen size
        Dialog dialog = getDialog();
        if (null != dialog) {
            dialog.setCancelable(true);//make dialog cancelable
            // MATCH_PARENT in both directions makes the window fill the screen; this runs in
            // onStart, when the dialog and its window already exist.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // Keeps the soft keyboard hidden when the window opens, centres the window and dims
            // whatever is behind it.
            windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
            windowParams.gravity = Gravity.CENTER;
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowParams);
        }
    }

    /**
     * Takes effect only if called before the view is created; a later call replaces the field but
     * not the list the adapter already holds.
     */
    public void setItemsList(List items) {
        this.items = items;

    }
    public void setOnSearchTextChangedListener(OnSearchTextChanged onSearchTextChanged) {
        this._onSearchTextChanged = onSearchTextChanged;
    }

    /**
     * This callback is invoked on each row tap and is also kept across recreation through the
     * saved instance state.
     */
    public void setOnSearchableItemClickListener(SearchableItem searchableItem) {
        this._searchableItem = searchableItem;
    }

    public void setTitle(String strTitle) {
        this._strTitle = strTitle;
    }
}
