/*
 * Shows a bottom sheet dialog that lists the option titles given to it. It returns the tapped
 * option's title and id to the listener, then closes. The caller passes the title, listener and
 * options through the constructor. initialiseViews puts the options into the inner adapter, or
 * shows the empty message when the list is null or empty. The window height depends on the title:
 * the timesheet type title gets a shorter sheet than any other title.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomOptionsDialogView extends DialogFragment {

    private static final String TAG = "CustomOptionsDialogView";

    private CustomOptionsAdapter customOptionsAdapter;

    private RecyclerView recyclerView;

    private TextView emptyTxtView, titleTxtView;

    private View rootView;

    private ImageView closeImgView;

    /**
     * Starts empty, not null, so the no-argument path reaches the empty message. The constructor
     * may still set it to null, which initialiseViews also treats as empty.
     */
    private List<FieldOption> fieldOptionList = new ArrayList<>();

    /**
     * With the no-argument constructor this is null, but the list is then empty, so no row exists
     * to call it.
     */
    private SelectedItemsListener listener;

    /**
     * Default title for the no-argument constructor. It also decides the sheet height in onStart.
     */
    private String titleValue = "Choose Option";

    /**
     * Used by the fragment manager when it re-creates the dialog; the list starts empty and the
     * default title is shown.
     */
    public CustomOptionsDialogView() {
    }

    /**
     * typeOption becomes the shown title and must not be null, since onStart calls equals on it.
     */
    public CustomOptionsDialogView(String typeOption, SelectedItemsListener selectedItemsListener, List<FieldOption> fieldOptionList) {
        Log.i(TAG, "CustomOptionsDialogView #1: constructor method called : titleValue >> " + typeOption);
        this.listener = selectedItemsListener;
        this.titleValue = typeOption;
        this.fieldOptionList = fieldOptionList;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_view_custom_options, container, false);
        Log.i(TAG, "onCreateView: custom options dialog view called..");
        initialiseViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        double heightPixels;
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            // This is an exact, case-sensitive match on the title. On a 2000-pixel screen this
            // title gives 800 pixels (2000 / 2.5). Any other title gives 1333 pixels (2000 / 1.5,
            // cast down to int).
            if (titleValue.equals("Choose Timesheet Type")) {
                heightPixels = CommonUtils.getDisplayMetrics(getActivity()).heightPixels;
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (heightPixels / 2.5));
            } else {
                heightPixels = CommonUtils.getDisplayMetrics(getActivity()).heightPixels;
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (heightPixels / 1.5));
            }
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.top_lft_rht_outline_rounded_bg_white));
            windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            windowParams.gravity = Gravity.BOTTOM;
            // Sets FLAG_DIM_BEHIND and keeps every other window flag.
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowParams);
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        emptyTxtView = rootView.findViewById(R.id.dialog_view_custom_options_empty_txt_view);
        recyclerView = rootView.findViewById(R.id.dialog_view_custom_options_recyclr_view);
        closeImgView = rootView.findViewById(R.id.dialog_view_custom_options_close_img_view);
        titleTxtView = rootView.findViewById(R.id.dialog_view_custom_options_title_txt_view);
        CommonUtils.hideKeyboard(rootView, getContext());
        closeImgView.setOnClickListener(view -> onCloseClick(view));
        titleTxtView.setText(titleValue);
        CommonUtils.hideKeyboard(rootView, getActivity());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        customOptionsAdapter = new CustomOptionsAdapter();
        recyclerView.setAdapter(customOptionsAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A null or empty list shows the empty message and leaves the adapter with its own empty
        // list.
        if (fieldOptionList != null && fieldOptionList.size() > 0) {
            Log.i(TAG, "initialiseViews: field options list is not null : size >> " + fieldOptionList.size());
            recyclerView.setVisibility(View.VISIBLE);
            emptyTxtView.setVisibility(View.GONE);
            customOptionsAdapter.setFieldOptionList(fieldOptionList);
        } else {
            Log.i(TAG, "initialiseViews: field options list is null..");
            recyclerView.setVisibility(View.GONE);
            emptyTxtView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws one text row per option. Tapping the text selects that option.
     */
    private class CustomOptionsAdapter extends RecyclerView.Adapter {

        private List<FieldOption> fieldOptionList = new ArrayList<>();

        /**
         * Sends the option's title and id to the listener, then closes the dialog, so each showing
         * returns at most one option.
         */
        private void onOptionClick(FieldOption fieldOption, View view) {
            listener.setSelectedItemsValue(fieldOption.getOptionTitle(), fieldOption.getOptionId());
            dismiss();
        }

        @Override
        public int getItemCount() {
            if (fieldOptionList != null && fieldOptionList.size() > 0)
                return fieldOptionList.size();
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CustomOptionsViewHolder customOptionsViewHolder = (CustomOptionsViewHolder) holder;
            FieldOption fieldOption = fieldOptionList.get(position);
            customOptionsViewHolder.dataTxtView.setText(fieldOption.getOptionTitle());
            // Set on every bind, so a recycled row reports the option it now shows.
            customOptionsViewHolder.dataTxtView.setOnClickListener(view -> onOptionClick(fieldOption, view));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CustomOptionsViewHolder(parent);
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setFieldOptionList(List<FieldOption> fieldValuesList) {
            // Stored by reference, not copied, and all rows are redrawn.
            this.fieldOptionList = fieldValuesList;
            notifyDataSetChanged();
        }

        private class CustomOptionsViewHolder extends RecyclerView.ViewHolder {
            private TextView dataTxtView;

            public CustomOptionsViewHolder(@NonNull ViewGroup parent) {
                // Inflates with the fragment's context rather than the parent's. The false
                // argument leaves attaching the row to the RecyclerView.
                super(LayoutInflater.from(getContext()).inflate(R.layout.custom_options_items_layout, parent, false));
                dataTxtView = itemView.findViewById(R.id.custom_options_items_data_txt_view);
            }
        }
    }
}
