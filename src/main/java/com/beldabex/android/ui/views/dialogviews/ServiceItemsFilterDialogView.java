/*
 * Lets the user pick a service catalog and then a category in a bottom sheet, and hands both names
 * and ids to a ServiceItemsFilterListener on submit. Tapping the catalog or category row first
 * records in isCatalogRqst which row was tapped, then opens a DropDownOptionsDialogView as a child
 * fragment with this fragment as its listener. A value that comes back through
 * setSelectedItemsValue is written to the fields and label of that row. Submit delivers a Bundle
 * only when both names are non-empty; otherwise it shows a prompt and the sheet stays open.
 */
package com.beldabex.android.ui.views.dialogviews;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.fragment.BaseFragment;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.interfaces.ServiceItemsFilterListener;
import com.beldabex.android.ui.util.CommonUtils;

public class ServiceItemsFilterDialogView extends BaseFragment implements SelectedItemsListener {

    private static final String TAG = "ReqstItemsFilterDialogV";
    private View rootView;

    /**
     * These list codes are passed to DropDownOptionsDialogView as the list type for the category
     * and catalog pickers.
     */
    public static final int SERVICE_CATEGORY_LIST = 988;
    public static final int SERVICE_CATALOG_LIST = 989;

    private LinearLayout dropDownLayout;
    private ImageView catalogImgView, categoryImgView, closeImgView, submitImgView;
    private TextView catalogTxtView, categoryTxtView;
    private RelativeLayout categoryDropdownLayout;

    private ServiceItemsFilterListener serviceItemsFilterListener;

    // true while the catalog drop-down is open, false for the category drop-down
    private boolean isCatalogRqst = false;

    private String catalogName = "", categoryName = "";
    /**
     * The value -1 marks "nothing chosen". onSubmitClick unboxes both ids through putInt, so
     * neither may be null when submit is tapped.
     */
    private Integer catalogId = -1, categoryId = -1;
    /**
     * Forwarded unchanged to every drop-down this sheet opens.
     */
    private boolean isAnonymsReqst = false;

    /**
     * Used by the fragment manager when it re-creates the dialog; nothing is chosen and the
     * listener is not restored, so a submit then only closes it.
     */
    public ServiceItemsFilterDialogView(){
    }

    /**
     * The preset names and ids let the sheet reopen with an earlier choice; initialiseViews shows
     * any preset name that is non-empty.
     */
    public ServiceItemsFilterDialogView(ServiceItemsFilterListener serviceItemsFilterListener, String catalogName, Integer catalogId, String categoryName, Integer categoryId, boolean isAnonymousRequest){
        Log.i(TAG, "ServiceItemsFilterDialogView #1: constructor method called : catalogName >> "+ catalogName+
                " , catalogId >> "+catalogId + " , categoryName >> "+categoryName + " , categoryId >> "+categoryId+
                " , isAnonymousRequest >> "+isAnonymousRequest);

        this.serviceItemsFilterListener = serviceItemsFilterListener;
        this.isAnonymsReqst = isAnonymousRequest;
        this.catalogId = catalogId;
        this.catalogName = catalogName;
        this.categoryName = categoryName;
        this.categoryId = categoryId;
    }

    private void onCloseClick(View view){
        dismiss();
    }

    /**
     * The Bundle is always built, but it is delivered only when both names are non-empty. For
     * example, with catalog "Hardware" chosen and categoryName "", the user sees "Please select a
     * category option" and nothing is sent.
     */
    private void onSubmitClick(View view){
        Bundle bundle = new Bundle();
        bundle.putString("SRCategoryName", categoryName);
        bundle.putInt("SRCategoryId", categoryId);
        bundle.putString("SRCatalogName", catalogName);
        bundle.putInt("SRCatalogId", catalogId);

        Log.i(TAG, "initialiseViews: submit filter called : categoryName >> " + categoryName +
                " , categoryId >> "+categoryId + " , catalogName >> "+catalogName + " , catalogId >> "+catalogId);

        if(!CommonUtils.checkIsEmpty(catalogName)){
            if(!CommonUtils.checkIsEmpty(categoryName)){
                if (serviceItemsFilterListener != null)
                    serviceItemsFilterListener.setItemsFilterValues(bundle);
                // Dismisses after a valid submit even when no listener is set.
                dismiss();
            }
            else{
                CommonUtils.displayDialog("Please select a category option", getActivity());
            }
        }
        else{
            CommonUtils.displayDialog("Please select a catalog option", getActivity());
        }
    }

    /**
     * Clearing isCatalogRqst before opening the drop-down makes a returned value fill the category
     * fields. The current catalogId is passed along, and it is still -1 if no catalog has been
     * chosen.
     */
    private void onCategoryTextClick(View view){
        isCatalogRqst = false;
        DropDownOptionsDialogView pickTicketDialogView = new DropDownOptionsDialogView(ServiceItemsFilterDialogView.this, "Service Category",
                SERVICE_CATEGORY_LIST, catalogId, isAnonymsReqst);
        pickTicketDialogView.show(getChildFragmentManager(), TAG);
    }

    /**
     * Does the same as onCategoryTextClick, for a tap on the arrow.
     */
    private void onCategoryArrowClick(View view) {
        isCatalogRqst = false;
        DropDownOptionsDialogView pickTicketDialogView = new DropDownOptionsDialogView(ServiceItemsFilterDialogView.this, "Service Category",
                SERVICE_CATEGORY_LIST, catalogId, isAnonymsReqst);
        pickTicketDialogView.show(getChildFragmentManager(), TAG);
    }

    /**
     * Setting isCatalogRqst makes a returned value fill the catalog fields. This picker gets null
     * instead of a catalog id.
     */
    private void onCatalogTextClick(View view) {
        isCatalogRqst = true;
        DropDownOptionsDialogView pickTicketDialogView = new DropDownOptionsDialogView(ServiceItemsFilterDialogView.this, "Service Catalog",
                SERVICE_CATALOG_LIST, null, isAnonymsReqst);
        pickTicketDialogView.show(getChildFragmentManager(), TAG);
    }

    /**
     * Does the same as onCatalogTextClick, for a tap on the arrow.
     */
    private void onCatalogArrowClick(View view) {
        isCatalogRqst = true;
        DropDownOptionsDialogView pickTicketDialogView = new DropDownOptionsDialogView(ServiceItemsFilterDialogView.this, "Service Catalog",
                SERVICE_CATALOG_LIST, null, isAnonymsReqst);
        pickTicketDialogView.show(getChildFragmentManager(), TAG);
    }


    /**
     * Must run after rootView is inflated. An empty name leaves that row with its layout text.
     */
    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");

        dropDownLayout = rootView.findViewById(R.id.service_items_filter_view_drop_down_view_layout);
        catalogImgView = rootView.findViewById(R.id.service_items_filter_view_catalog_arrow_view);
        catalogTxtView = rootView.findViewById(R.id.service_items_filter_view_catalog_data_txt_view);
        categoryImgView = rootView.findViewById(R.id.service_items_filter_view_category_arrow_view);
        categoryDropdownLayout = rootView.findViewById(R.id.service_items_filter_view_category_lyt);
        categoryTxtView = rootView.findViewById(R.id.service_items_filter_view_category_data_txt_view);
        closeImgView = rootView.findViewById(R.id.service_items_filter_view_close_img_view);
        submitImgView = rootView.findViewById(R.id.service_items_filter_view_submit_img_view);

        closeImgView.setOnClickListener(this::onCloseClick);

        if(!CommonUtils.checkIsEmpty(catalogName)){
            catalogTxtView.setText(catalogName);
        }

        if(!CommonUtils.checkIsEmpty(categoryName)){
            categoryTxtView.setText(categoryName);
        }
        // The text and the arrow of each row open the same picker.
        submitImgView.setOnClickListener(this::onSubmitClick);
        categoryTxtView.setOnClickListener(this::onCategoryTextClick);
        categoryImgView.setOnClickListener(this::onCategoryArrowClick);
        catalogTxtView.setOnClickListener(this::onCatalogTextClick);
        catalogImgView.setOnClickListener(this::onCatalogArrowClick);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.dialog_view_service_items_filter, container, false);
        Log.i(TAG, "onCreateView: Reqst items filter dialog view method called..");

        initialiseViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            // The height is the screen height divided by 1.5 and truncated by the cast; for
            // example, 1920 px gives 1280 px.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int)(CommonUtils.getDisplayMetrics(getActivity()).heightPixels/1.5));

            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.softInputMode =
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            window.setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.top_lft_rht_outline_rounded_bg_white));
            params.gravity = Gravity.BOTTOM;
            // Sets FLAG_DIM_BEHIND and keeps every other window flag.
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND | params.flags;
            window.setAttributes(params);
        }
    }

    /**
     * Uses isCatalogRqst, set by the last row tapped, to decide which fields the picked value
     * fills.
     */
    @Override
    public void setSelectedItemsValue(String selectedItemValue, Integer selectedItemId) {
        Log.i(TAG, "setSelectedItemsValue: service items filter details : selectedItemValue >> "+selectedItemValue +
                " , selectedItemId >> "+selectedItemId + " , isCatalogRqst >> "+isCatalogRqst);

        // Choosing a catalog shows the category row. Choosing a different catalog also clears any
        // earlier categoryName and categoryId, so a category must be picked again before submit.
        if(isCatalogRqst){
            categoryDropdownLayout.setVisibility(View.VISIBLE);
            // Objects.equals compares the boxed Integer ids by value, which == would not do. For
            // example, with catalogId 5, picking catalog 7 resets the category to -1 and "" and
            // shows select_option, while picking 5 again keeps the current category.
            if(!java.util.Objects.equals(catalogId, selectedItemId)){
                categoryTxtView.setText(R.string.select_option);
                categoryId = -1;
                categoryName = "";
            }
            catalogTxtView.setText(selectedItemValue);
            catalogId = selectedItemId;
            catalogName = selectedItemValue;
        }
        else{
            // A category pick leaves the catalog fields unchanged.
            categoryTxtView.setText(selectedItemValue);
            categoryId = selectedItemId;
            categoryName = selectedItemValue;
        }
    }
}
