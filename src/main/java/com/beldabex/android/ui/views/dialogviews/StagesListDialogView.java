/*
 * Lets the user pick a new stage for a request item from a list in a bottom-anchored window and,
 * where the stage allows, type a note. The constructor supplies the stages, the name of the
 * current stage and three ids. onCreateView inflates the layout, and initialiseViews either fills
 * the inner adapter or shows an empty message. Tapping a row makes the adapter call
 * setSelectedStageDetails on this fragment, which stores the chosen stage and shows or hides the
 * note field and its label according to that stage's flags. The submit icon then checks that a
 * stage was picked and, when the stage requires a note, that one was typed.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.model.RequestItemsStagesDetails;
import com.beldabex.android.core.model.UpdateRequestItemsStageDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.fragment.BaseFragment;
import com.beldabex.android.ui.interfaces.SelectedStageListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class StagesListDialogView extends BaseFragment implements SelectedStageListener {

    private static final String TAG = "StagesListDialogView";

    /**
     * Stages handed in by the constructor. setAdapterResultData assigns this same list reference
     * to the adapter, so the adapter works on the caller's list rather than on a copy.
     */
    private List<RequestItemsStagesDetails> stagesDetailsList = new ArrayList<>();
    private SelectedStageListener selectedStageListener;
    /**
     * Name of the stage the item is at when the dialog opens. A tap never changes this field,
     * because the adapter keeps its own copy of the highlighted name. setSelectedStageDetails
     * therefore always compares a tap against this opening value.
     */
    private String currentValue = "";

    private View rootView;
    private RecyclerView recyclerView;
    private RelativeLayout recylrViewLayout;
    private ProgressBar progressBar;
    private TextView emptyTxtView;
    private ImageView submitImgView , closeImgView;
    private TextInputEditText addNoteInputEditText;
    private LinearLayout addNoteLayout;

    private StagesListAdapter stagesListAdapter;

    /**
     * The list is shown only when each id is above zero. A null or non-positive id fails that
     * test, so a caller passing itemId 0 gets the empty message even when stages are present.
     */
    private Integer ticketId = -1 ,itemId = -1 , requestId = -1;
    /**
     * Stage from the last tap, set by setSelectedStageDetails. It stays null until a row is
     * tapped, and onSubmitClick treats null as an error.
     */
    private RequestItemsStagesDetails stagesDetails;
    private TextView editTxtLable;


    /**
     * Used when the system re-creates the fragment; the field defaults then show the empty state.
     */
    public StagesListDialogView(){
    }

    /**
     * Only stores values; views are built later in onCreateView. The argument id becomes
     * requestId.
     */
    public StagesListDialogView(SelectedStageListener selectedStageListener , List<RequestItemsStagesDetails> stagesDetails,
    String currentValue , Integer ticketId , Integer itemId , Integer id){
        Log.i(TAG, "StagesListDialogView #1: constructor method called : " +
                "currentValue >> "+currentValue +" , ticketId >> "+ticketId +" , itemId >> "+itemId +" , id >> "+id);
        this.stagesDetailsList = stagesDetails;
        this.selectedStageListener = selectedStageListener;
        this.currentValue = currentValue;
        this.ticketId = ticketId;
        this.itemId = itemId;
        this.requestId = id;
    }

    private void initialiseViews(){
        recyclerView = rootView.findViewById(R.id.stages_list_recyler_view);
        recylrViewLayout = rootView.findViewById(R.id.stages_list_rcylr_view_layout);
        progressBar  = rootView.findViewById(R.id.stages_list_progress_bar);
        emptyTxtView = rootView.findViewById(R.id.stages_list_empty_txt_view);
        submitImgView = rootView.findViewById(R.id.stages_list_submit_image_view);
        closeImgView = rootView.findViewById(R.id.stages_list_close_image_view);
        addNoteInputEditText = rootView.findViewById(R.id.stages_list_add_note_input_edit_txt);
        addNoteLayout = rootView.findViewById(R.id.stages_list_add_note_layout);
        editTxtLable = rootView.findViewById(R.id.stages_list_add_note_lable_txt_view);

        // Shows a Done action on the soft keyboard. setRawInputType sets the keyboard's input
        // class without replacing the field's key listener.
        addNoteInputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        addNoteInputEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);


        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter reports taps back to this fragment through SelectedStageListener and needs
        // the Activity to resolve row colours.
        stagesListAdapter = new StagesListAdapter(this , getActivity());
        recyclerView.setAdapter(stagesListAdapter);

        // The list and submit icon are shown only when there is at least one stage and all three
        // ids are positive. Otherwise both are hidden, so nothing can be submitted. For example,
        // three stages with ticketId 12, itemId 5 and id 0 fail on the last test.
        if (stagesDetailsList != null && stagesDetailsList.size() > 0 && ticketId != null && ticketId > 0 &&
                itemId != null && itemId > 0 && requestId != null && requestId > 0){
            Log.i(TAG, "initialiseViews: stage list is not null and ticketId , itemId , id is not null..");

            recylrViewLayout.setVisibility(View.VISIBLE);
            submitImgView.setVisibility(View.VISIBLE);
            emptyTxtView.setVisibility(View.GONE);
            stagesListAdapter.setAdapterResultData(stagesDetailsList , currentValue);
        }
        else {
            Log.i(TAG, "initialiseViews: stage list is null , or value is null");
            recylrViewLayout.setVisibility(View.GONE);
            submitImgView.setVisibility(View.GONE);
            emptyTxtView.setText("No Stages available");
            emptyTxtView.setVisibility(View.VISIBLE);
        }

        // onStart turns off cancelling by the back key or an outside tap, so this close icon is
        // the user's way out.
        closeImgView.setOnClickListener(view ->onCloseClick(view));
        submitImgView.setOnClickListener(view ->onSubmitClick(view));
    }

    /**
     * Hides the keyboard first, then requires a tapped stage; with none, it shows an error and
     * dismisses. With a stage, it disables touch and fills an UpdateRequestItemsStageDetails with
     * the typed note. When the stage does not require a note, an empty field gives an empty string
     * instead.
     */
    private void onSubmitClick(View view) {
        CommonUtils.hideKeyboard(rootView , getActivity());
        if (stagesDetails != null){
            Log.i(TAG, "initialiseViews: stage details is not null");
            // check mandatory field...
            CommonUtils.disableTouch(getActivity());
            UpdateRequestItemsStageDetails details = new UpdateRequestItemsStageDetails();
            // For a mandatory note, an empty field re-enables touch before showing the message and
            // returning. The user can then type a note and submit again.
            if (stagesDetails.isNoteMandatory()){
                Log.i(TAG, "initialiseViews: this stage not is mandatory..");
                // check add notes field is empty
                if (!CommonUtils.checkIsEmpty(addNoteInputEditText.getText()) && !CommonUtils.checkIsEmpty(addNoteInputEditText.getText().toString())){
                    Log.i(TAG, "initialiseViews: add note text is not null : text >> "+addNoteInputEditText.getText().toString());
                    details.setNote(addNoteInputEditText.getText().toString());
                }else {
                    Log.i(TAG, "initialiseViews: note field value is null..");
                    CommonUtils.enableTouch(getActivity());
                    CommonUtils.displayDialog("Notes field is required"  , getContext());
                    return;
                }

            }else {
                Log.i(TAG, "initialiseViews: this stage is not mandatory..");
                // check add notes field is empty
                if (!CommonUtils.checkIsEmpty(addNoteInputEditText.getText()) && !CommonUtils.checkIsEmpty(addNoteInputEditText.getText().toString())){
                    Log.i(TAG, "initialiseViews: add note text is not null : text >> "+addNoteInputEditText.getText().toString());
                    details.setNote(addNoteInputEditText.getText().toString());
                }else {
                    Log.i(TAG, "initialiseViews: note field value is null..");
                    details.setNote("");
                }
            }
        }else {
            Log.i(TAG, "initialiseViews: stage details is null..");
            CommonUtils.displayDialog("Something went wrong"  , getContext());
            dismiss();
        }
    }

    private void onCloseClick(View view) {
        Log.i(TAG, "initialiseViews: close view method called..");
        dismiss();
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.dialog_view_stages_list,container,false);
        Log.i(TAG, "onCreateView: StagesListDialogView , method called..");
        initialiseViews();
        return rootView;
    }


    /**
     * Runs each time the dialog starts, after the view exists. The height is the screen height
     * divided by 1.5: a 1920-pixel screen gives a 1280-pixel window. The window is full width,
     * pinned to the bottom, with the content behind dimmed.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog d = getDialog();
        if (d != null) {
            // The back key and outside taps do not cancel the dialog. Only the close icon, or the
            // error path in onSubmitClick, dismisses it.
            d.setCancelable(false);

            Window window = d.getWindow();
            DisplayMetrics displayMetrics = CommonUtils.getDisplayMetrics(getActivity());
            double rlayout = (displayMetrics.heightPixels / 1.5);
            window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) rlayout);

            Window dialogWindow = d.getWindow();
            WindowManager.LayoutParams wl = dialogWindow.getAttributes();
            // The keyboard starts hidden, even though the note field can take focus.
            wl.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            dialogWindow.setBackgroundDrawable(ContextCompat.getDrawable(getActivity() , R.drawable.tkt_item_bg));
            wl.gravity = Gravity.BOTTOM;
            wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            dialogWindow.setAttributes(wl);
        }
    }

    /***
     * stages adapter ...
     */
    public class StagesListAdapter extends RecyclerView.Adapter {

        private SelectedStageListener selectedStageListener;
        private Activity activity;
        /**
         * Starts empty, so getItemCount returns 0 before setAdapterResultData is called.
         */
        private List<RequestItemsStagesDetails> itemsStagesDetailsList = new ArrayList<>();
        /**
         * The adapter's own highlighted name. setAdapterResultData sets it first, and every tap
         * then replaces it, so the tapped row takes the primary colour.
         */
        private String currentValue = "";


        public StagesListAdapter(SelectedStageListener selectedStageListener , Activity activity){
            this.selectedStageListener = selectedStageListener;
            this.activity = activity;
        }

        private class StagesListViewHolder extends RecyclerView.ViewHolder {

            private TextView titleTxtView;
            private RelativeLayout overAllLayout;

            public StagesListViewHolder(@NonNull ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stages_list_items_layout ,parent,false));
                titleTxtView = itemView.findViewById(R.id.stages_list_items_title_txt_view);
                overAllLayout = itemView.findViewById(R.id.stages_list_items_overall_layout);

            }
        }


        @Override
        public int getItemCount() {
            // Null-safe count: a null list passed to setAdapterResultData gives 0 rows instead of
            // an exception.
            if (itemsStagesDetailsList != null && itemsStagesDetailsList.size() > 0){
                return itemsStagesDetailsList.size();
            }
            return 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StagesListViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StagesListViewHolder vh = (StagesListViewHolder) holder;
            RequestItemsStagesDetails details = itemsStagesDetailsList.get(position);
            vh.titleTxtView.setText(details.getName());

            // Only a row whose name equals the adapter's currentValue gets the primary colour; all
            // others are grey. An empty currentValue highlights nothing, and two stages with the
            // same name would both be highlighted.
            if (!CommonUtils.checkIsEmpty(currentValue) && currentValue.equals(details.getName()))
                vh.titleTxtView.setTextColor(ContextCompat.getColor(activity, R.color.beldabex_colorPrimary));
            else
                vh.titleTxtView.setTextColor(ContextCompat.getColor(activity, R.color.grey));

            // on title click
            vh.titleTxtView.setOnClickListener(view ->onTitleClick(details , view));

            // on overall layout click
            vh.overAllLayout.setOnClickListener(view ->onOverallLayoutClick(details , view));

        }

        /**
         * Row taps and title taps behave the same way. Each remembers the name, reports the stage,
         * then redraws every row so the old highlight turns grey and the new one turns primary.
         */
        private void onOverallLayoutClick(RequestItemsStagesDetails details, View view) {
            currentValue = details.getName();
            selectedStageListener.setSelectedStageDetails(details);
            notifyDataSetChanged();
        }

        /**
         * Same steps as onOverallLayoutClick, for taps that land on the title text itself.
         */
        private void onTitleClick(RequestItemsStagesDetails details, View view) {
            currentValue = details.getName();
            selectedStageListener.setSelectedStageDetails(details);
            notifyDataSetChanged();
        }

        /**
         * Replaces the list and the highlighted name together, then redraws all rows.
         * initialiseViews calls it once, when the guard passes.
         */
        public void setAdapterResultData(List<RequestItemsStagesDetails> stagesDetailsList , String currentValue) {
            this.currentValue = currentValue;
            itemsStagesDetailsList = stagesDetailsList;
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the tapped stage even when it matches the opening stage, so submit still has a stage.
     * A tap on the opening stage returns early and leaves the note field as it was. Any other tap,
     * or any tap when no opening stage was given, shows the note field only if the stage enables
     * notes, and adds * to the label when a note is required. For example, opening at "Open" and
     * tapping "Closed", with notes enabled and mandatory, shows the field labelled "Notes *".
     */
    @Override
    public void setSelectedStageDetails(RequestItemsStagesDetails details) {
        Log.i(TAG, "setSelectedStageDetails: selected stage Details >> "+details.toString());
        stagesDetails = details;

        if (!CommonUtils.checkIsEmpty(currentValue)) {
            Log.i(TAG, "setSelectedStageDetails: current value is not null : currentValue >> "+currentValue);
            // check new and current value is equal
            if (details.getName().equals(currentValue)){
                Log.i(TAG, "setSelectedStageDetails: current value and new value is equal : newValue >> "+details.getName());
                return;
            }else {
                Log.i(TAG, "setSelectedStageDetails: current and new value is not equal..");
                // display note layout
                if (details.isNoteEnabled())
                    addNoteLayout.setVisibility(View.VISIBLE);
                else
                    addNoteLayout.setVisibility(View.GONE);

                // check this stage is mandatory
                if (!details.isNoteMandatory())
                    editTxtLable.setText("Notes");
                else
                    editTxtLable.setText("Notes *");
            }
        }else {
            Log.i(TAG, "setSelectedStageDetails: current value is null..");
            // display note layout
            if (details.isNoteEnabled())
                addNoteLayout.setVisibility(View.VISIBLE);
            else
                addNoteLayout.setVisibility(View.GONE);

            // check this stage is mandatory
            if (!details.isNoteMandatory())
                editTxtLable.setText("Notes");
            else
                editTxtLable.setText("Notes *");
        }
    }
}
