/*
 * Shows a ticket form field as one or two stacked dropdown rows, a parent row and a child row,
 * built from a SubmitTicketConfig plus the list of the form's other configs.
 * initialiseDropDownValue stores the config, list, fragment manager and activity, then initViews
 * inflates the layout, tries to pair the field with a partner config from the list, and binds each
 * row's label, text, value, id and enabled state. Tapping a row's text or arrow records which row
 * was tapped and opens a DropDownOptionsDialogView, passing this view as its selection listener
 * and the shared filterValue. A pick arrives through setSelectedItemsValue, which updates the
 * tapped row; a new parent pick clears the child and becomes the next filter.
 */
package com.beldabex.android.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.dialogviews.DropDownOptionsDialogView;
import com.beldabex.android.ui.views.interfaces.CustomDropdownField;

import java.util.ArrayList;
import java.util.List;

public class CustomDropDownView extends LinearLayout implements CustomDropdownField, SelectedItemsListener, View.OnClickListener {

    //fields
    private static final String TAG="CustomDropDownView";
    /**
     * Markers stored in currentView by onClick so setSelectedItemsValue knows which row the dialog
     * was opened for.
     */
    private static final String CURRENT_VIEW_CHILD="current_view_child";
    private static final String CURRENT_VIEW_PARENT="current_view_parent";
    /**
     * The view fields below stay null until initViews binds them, so no getter or setter that
     * touches a TextView may run before initialiseDropDownValue.
     */
    private RelativeLayout childDropDownLayout;
    private RelativeLayout parentDropDownLayout;
    private TextView childLabelTxtView;
    private TextView childDataTxtView;
    private ImageView childArrowImgView;
    private TextView parentLabelTxtView;
    private TextView parentDataTxtView;
    private ImageView parentArrowImgView;
    private TextView fieldLabelTxtView;
    private View dividerView;
    /**
     * After pairing in the first branch of initViews, this holds the parent-row config taken from
     * the list, not the config that was passed in.
     */
    private SubmitTicketConfig submitTicketConfig;
    /**
     * Set only when initViews finds a partner config; otherwise it stays null and only
     * isChildDrpDwnEnabled guards its use.
     */
    private SubmitTicketConfig childSubmitTicketConfig;
    private List<SubmitTicketConfig> ticketConfigList = new ArrayList<>();
    /**
     * Passed to every dialog. It stays -1 when no pairing happens, and becomes the parent's data
     * id, the child's getParentId, or the last picked parent id, any of which may be null.
     */
    private Integer filterValue=-1;
    /**
     * Empty until the first click; setSelectedItemsValue treats any value other than the parent
     * marker, including this empty one, as the child row.
     */
    private String currentView="";
    /**
     * Display values hold the select_option placeholder text when the config had no value, and the
     * matching ids are then null.
     */
    private String parentDropDownValue="";
    private String childDropDownValue="";
    private Integer parentDropDownValueId=null;
    private Integer childDropDownValueId=null;
    /**
     * True only when initViews found a partner config in the list, so both rows are shown and the
     * child dialog uses childSubmitTicketConfig.
     */
    private boolean isChildDrpDwnEnabled=false;
    private FragmentManager fragmentManager;
    private Activity activity;

    //constructors
    public CustomDropDownView(Context context) {
        super(context);
        Log.i(TAG, "CustomDropDownView #1: constructor method called..");
    }

    /**
     * Each constructor only calls super and logs, so a view inflated from XML has no children
     * until initialiseDropDownValue runs.
     */
    public CustomDropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, "CustomDropDownView #2: constructor method called..");
    }

    public CustomDropDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.i(TAG, "CustomDropDownView #3: constructor method called..");
    }

    //helper methods
    private void initViews() {
        // Requires activity, submitTicketConfig and ticketConfigList to be set first, which
        // initialiseDropDownValue does right before calling this.
        Log.i(TAG, "initViews: method called..");
        // Inflated with attachToRoot false and added only by addView at the end, after all binding
        // and listener wiring.
        View view=LayoutInflater.from(activity)
                .inflate(R.layout.custom_dropdown_view_layout, this, false);
        parentDropDownLayout=view.findViewById(R.id.custom_dropdown_parent_dropdown_layout);
        childDropDownLayout=view.findViewById(R.id.custom_dropdown_child_dropdown_layout);
        parentLabelTxtView=view.findViewById(R.id.custom_dropdown_parent_dropdown_label_txt_view);
        parentDataTxtView=view.findViewById(R.id.custom_dropdown_parent_dropdown_data_txt_view);
        parentArrowImgView=view.findViewById(R.id.custom_dropdown_parent_dropdown_arrow_img_view);
        childLabelTxtView=view.findViewById(R.id.custom_dropdown_child_dropdown_label_txt_view);
        childDataTxtView=view.findViewById(R.id.custom_dropdown_child_dropdown_data_txt_view);
        childArrowImgView=view.findViewById(R.id.custom_dropdown_child_dropdown_arrow_img_view);
        fieldLabelTxtView=view.findViewById(R.id.custom_dropdown_field_label_txt_view);
        dividerView=view.findViewById(R.id.custom_dropdown_divider_view);
        // Three branches by the passed config's type id: 133 or 2, then 104 or 1, then anything
        // else. In the first, the passed config becomes the child and a list entry of type 104 or
        // 1 becomes the parent. In the second, the passed config stays the parent and a list entry
        // of type 133 or 2 becomes the child.
        if (submitTicketConfig.getFieldTypeId().equals(133)
                || submitTicketConfig.getFieldTypeId().equals(2)
        ) {
            // A null or empty list skips pairing; the break below means only the first matching
            // entry is used.
            if (ticketConfigList!=null &&
                    ticketConfigList.size()>0
            ) {
                Log.i(TAG, "initViews: ticket config list is not null : size >> "+ticketConfigList.size());
                for (SubmitTicketConfig sbmtConfig:ticketConfigList
                     ) {
                    if (sbmtConfig.getFieldTypeId().equals(104)
                            || sbmtConfig.getFieldTypeId().equals(1)
                    ) {
                        Log.i(TAG, "initViews: is child field is enabled..");
                        //making the two field submit ticket config as parent child relationship
                        childSubmitTicketConfig=submitTicketConfig;
                        submitTicketConfig=sbmtConfig;
                        // In this branch the parent row's text, label, value and id are filled
                        // inside the loop, not in the else block below.
                        parentDataTxtView.setText((CommonUtils.checkIsEmpty(sbmtConfig.getFieldValue())) ?
                                getResources().getString(R.string.select_option) :
                                String.valueOf(sbmtConfig.getFieldValue()));
                        parentLabelTxtView.setText((sbmtConfig.getFieldRequired()) ? sbmtConfig.getFieldLabel()+" *" : sbmtConfig.getFieldLabel());
                        parentDropDownValue=(CommonUtils.checkIsEmpty(sbmtConfig.getFieldValue())) ?
                                getResources().getString(R.string.select_option) :
                                String.valueOf(sbmtConfig.getFieldValue());
                        parentDropDownValueId=(CommonUtils.checkIsEmpty(sbmtConfig.getFieldValue())) ?
                                null : sbmtConfig.getFieldDataId();
                        // The child dialog filters by the parent's data id. For example, a parent
                        // config with value "X" and data id 7 gives filterValue 7, while an empty
                        // parent value gives null.
                        filterValue=parentDropDownValueId;
                        isChildDrpDwnEnabled=true;
                        break;
                    }
                }
            }
            Log.i(TAG, "initViews: isChild field enabled >> "+isChildDrpDwnEnabled+" , filterValue >> "+filterValue);
            dividerView.setVisibility(VISIBLE);
            // With no partner found, only the child row is shown, bound to the passed config, and
            // the parent row is GONE.
            if (!isChildDrpDwnEnabled) {
                //child layout binding with parent field datas
                childDataTxtView.setEnabled((submitTicketConfig.getFieldDisabled()) ? false : true);
                childDataTxtView.setClickable((submitTicketConfig.getFieldDisabled()) ? false : true);
                childDataTxtView.setFocusable((submitTicketConfig.getFieldDisabled()) ? false : true);
                childArrowImgView.setEnabled((submitTicketConfig.getFieldDisabled()) ? false : true);
                childArrowImgView.setClickable((submitTicketConfig.getFieldDisabled()) ? false : true);
                childArrowImgView.setFocusable((submitTicketConfig.getFieldDisabled()) ? false : true);
                childDropDownLayout.setVisibility(VISIBLE);
                parentDropDownLayout.setVisibility(GONE);
                childDataTxtView.setText((CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue())) ?
                        getResources().getString(R.string.select_option) :
                        String.valueOf(submitTicketConfig.getFieldValue()));
                childDropDownValue=(CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue())) ?
                        getResources().getString(R.string.select_option) :
                        String.valueOf(submitTicketConfig.getFieldValue());
                childDropDownValueId=(CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue())) ?
                        null : submitTicketConfig.getFieldDataId();
                childLabelTxtView.setText((!submitTicketConfig.getFieldRequired()) ? submitTicketConfig.getFieldLabel()
                        : submitTicketConfig.getFieldLabel()+" *");
            } else {
                // The group header is chosen from the parent's type id, which is 104 or 1 because
                // the loop matched only those; otherwise the header keeps the layout's text.
                if (submitTicketConfig.getFieldTypeId().equals(104)) {
                    fieldLabelTxtView.setText("Company Details");
                } else if (submitTicketConfig.getFieldTypeId().equals(1)) {
                    fieldLabelTxtView.setText("Team Details");
                }
                // Parent and child interactivity come from their own configs, so one row can be
                // locked while the other stays editable.
                parentDataTxtView.setEnabled((submitTicketConfig.getFieldDisabled()) ? false : true);
                parentDataTxtView.setClickable((submitTicketConfig.getFieldDisabled()) ? false : true);
                parentDataTxtView.setFocusable((submitTicketConfig.getFieldDisabled()) ? false : true);
                parentArrowImgView.setEnabled((submitTicketConfig.getFieldDisabled()) ? false : true);
                parentArrowImgView.setClickable((submitTicketConfig.getFieldDisabled()) ? false : true);
                parentArrowImgView.setFocusable((submitTicketConfig.getFieldDisabled()) ? false : true);
                //child dropdown views setup
                childDataTxtView.setEnabled((childSubmitTicketConfig.getFieldDisabled()) ? false : true);
                childDataTxtView.setClickable((childSubmitTicketConfig.getFieldDisabled()) ? false : true);
                childDataTxtView.setFocusable((childSubmitTicketConfig.getFieldDisabled()) ? false : true);
                childArrowImgView.setEnabled((childSubmitTicketConfig.getFieldDisabled()) ? false : true);
                childArrowImgView.setClickable((childSubmitTicketConfig.getFieldDisabled()) ? false : true);
                childArrowImgView.setFocusable((childSubmitTicketConfig.getFieldDisabled()) ? false : true);
                parentDropDownLayout.setVisibility(VISIBLE);
                childDropDownLayout.setVisibility(VISIBLE);
                // The child row is bound from childSubmitTicketConfig, which holds the originally
                // passed config after the swap.
                childDataTxtView.setText((CommonUtils.checkIsEmpty(childSubmitTicketConfig.getFieldValue())) ?
                        getResources().getString(R.string.select_option) :
                        String.valueOf(childSubmitTicketConfig.getFieldValue()));
                childLabelTxtView.setText((!childSubmitTicketConfig.getFieldRequired()) ? childSubmitTicketConfig.getFieldLabel()
                        : childSubmitTicketConfig.getFieldLabel()+" *");
                childDropDownValue=(CommonUtils.checkIsEmpty(childSubmitTicketConfig.getFieldValue())) ?
                        getResources().getString(R.string.select_option) :
                        String.valueOf(childSubmitTicketConfig.getFieldValue());
                childDropDownValueId=(CommonUtils.checkIsEmpty(childSubmitTicketConfig.getFieldValue())) ?
                        null : childSubmitTicketConfig.getFieldDataId();
            }
        } else if (submitTicketConfig.getFieldTypeId().equals(104)
                || submitTicketConfig.getFieldTypeId().equals(1)
        ) {
            // Same search as above but looking for a child of type 133 or 2; the passed config
            // keeps its place as parent.
            if (ticketConfigList!=null &&
                    ticketConfigList.size()>0
            ) {
                Log.i(TAG, "initViews: ticket config list is not null : size >> "+ticketConfigList.size());
                for (SubmitTicketConfig sbmtConfig:ticketConfigList
                ) {
                    if (sbmtConfig.getFieldTypeId().equals(133)
                        || sbmtConfig.getFieldTypeId().equals(2)
                    ) {
                        Log.i(TAG, "initViews: is child field is enabled..");
                        //making the two field submit ticket config as parent child relationship
                        childSubmitTicketConfig=sbmtConfig;
                        childDataTxtView.setText((CommonUtils.checkIsEmpty(sbmtConfig.getFieldValue())) ?
                                getResources().getString(R.string.select_option) :
                                String.valueOf(sbmtConfig.getFieldValue()));
                        childDropDownValue=(CommonUtils.checkIsEmpty(sbmtConfig.getFieldValue())) ?
                                getResources().getString(R.string.select_option) :
                                String.valueOf(sbmtConfig.getFieldValue());
                        childDropDownValueId=(CommonUtils.checkIsEmpty(sbmtConfig.getFieldValue())) ?
                            null : sbmtConfig.getFieldDataId();
                        childLabelTxtView.setText((sbmtConfig.getFieldRequired()) ?
                                sbmtConfig.getFieldLabel()+" *" : sbmtConfig.getFieldLabel());
                        // Unlike the first branch, the filter here is the child config's
                        // getParentId rather than the parent's data id.
                        filterValue = childSubmitTicketConfig.getParentId();
                        isChildDrpDwnEnabled=true;
                        break;
                    }
                }
            }
            Log.i(TAG, "initViews: isChild field enabled >> "+isChildDrpDwnEnabled+" , filterValue >> "+filterValue);
            dividerView.setVisibility(VISIBLE);
            // No partner found: the same single child-row binding as in the first branch.
            if (!isChildDrpDwnEnabled) {
                //child layout binding with parent field datas
                childDataTxtView.setEnabled((submitTicketConfig.getFieldDisabled()) ? false : true);
                childDataTxtView.setClickable((submitTicketConfig.getFieldDisabled()) ? false : true);
                childDataTxtView.setFocusable((submitTicketConfig.getFieldDisabled()) ? false : true);
                childArrowImgView.setEnabled((submitTicketConfig.getFieldDisabled()) ? false : true);
                childArrowImgView.setClickable((submitTicketConfig.getFieldDisabled()) ? false : true);
                childArrowImgView.setFocusable((submitTicketConfig.getFieldDisabled()) ? false : true);
                childDropDownLayout.setVisibility(VISIBLE);
                parentDropDownLayout.setVisibility(GONE);
                childDataTxtView.setText((CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue())) ?
                        getResources().getString(R.string.select_option) :
                        String.valueOf(submitTicketConfig.getFieldValue()));
                childDropDownValue=(CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue())) ?
                        getResources().getString(R.string.select_option) :
                        String.valueOf(submitTicketConfig.getFieldValue());
                childDropDownValueId=(CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue())) ?
                        null : submitTicketConfig.getFieldDataId();
                childLabelTxtView.setText((!submitTicketConfig.getFieldRequired()) ? submitTicketConfig.getFieldLabel()
                        : submitTicketConfig.getFieldLabel()+" *");
            } else {
                if (submitTicketConfig.getFieldTypeId().equals(104)) {
                    fieldLabelTxtView.setText("Company Details");
                } else if (submitTicketConfig.getFieldTypeId().equals(1)) {
                    fieldLabelTxtView.setText("Team Details");
                }
                parentDataTxtView.setEnabled((submitTicketConfig.getFieldDisabled()) ? false : true);
                parentDataTxtView.setClickable((submitTicketConfig.getFieldDisabled()) ? false : true);
                parentDataTxtView.setFocusable((submitTicketConfig.getFieldDisabled()) ? false : true);
                parentArrowImgView.setEnabled((submitTicketConfig.getFieldDisabled()) ? false : true);
                parentArrowImgView.setClickable((submitTicketConfig.getFieldDisabled()) ? false : true);
                parentArrowImgView.setFocusable((submitTicketConfig.getFieldDisabled()) ? false : true);
                //child dropdown views setup
                childDataTxtView.setEnabled((childSubmitTicketConfig.getFieldDisabled()) ? false : true);
                childDataTxtView.setClickable((childSubmitTicketConfig.getFieldDisabled()) ? false : true);
                childDataTxtView.setFocusable((childSubmitTicketConfig.getFieldDisabled()) ? false : true);
                childArrowImgView.setEnabled((childSubmitTicketConfig.getFieldDisabled()) ? false : true);
                childArrowImgView.setClickable((childSubmitTicketConfig.getFieldDisabled()) ? false : true);
                childArrowImgView.setFocusable((childSubmitTicketConfig.getFieldDisabled()) ? false : true);
                parentDropDownLayout.setVisibility(VISIBLE);
                childDropDownLayout.setVisibility(VISIBLE);
                // Here the parent row is bound after the loop, since the loop only filled the
                // child row.
                parentDataTxtView.setText((CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue())) ?
                        getResources().getString(R.string.select_option) :
                        String.valueOf(submitTicketConfig.getFieldValue()));
                parentLabelTxtView.setText((!submitTicketConfig.getFieldRequired()) ? submitTicketConfig.getFieldLabel()
                        : submitTicketConfig.getFieldLabel()+" *");
                parentDropDownValue=(CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue())) ?
                        getResources().getString(R.string.select_option) :
                        String.valueOf(submitTicketConfig.getFieldValue());
                parentDropDownValueId=(CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue())) ?
                        null : submitTicketConfig.getFieldDataId();
            }
        } else {
            //binding the field values to the child dropdown
            childDataTxtView.setEnabled((submitTicketConfig.getFieldDisabled()) ? false : true);
            childDataTxtView.setClickable((submitTicketConfig.getFieldDisabled()) ? false : true);
            childDataTxtView.setFocusable((submitTicketConfig.getFieldDisabled()) ? false : true);
            childArrowImgView.setEnabled((submitTicketConfig.getFieldDisabled()) ? false : true);
            childArrowImgView.setClickable((submitTicketConfig.getFieldDisabled()) ? false : true);
            childArrowImgView.setFocusable((submitTicketConfig.getFieldDisabled()) ? false : true);
            dividerView.setVisibility(VISIBLE);
            childDropDownLayout.setVisibility(VISIBLE);
            parentDropDownLayout.setVisibility(GONE);
            childLabelTxtView.setText((submitTicketConfig.getFieldRequired()) ?
                    submitTicketConfig.getFieldLabel()+" *" :
                    submitTicketConfig.getFieldLabel());
            childDataTxtView.setText((CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue())) ?
                    getResources().getString(R.string.select_option) :
                    String.valueOf(submitTicketConfig.getFieldValue()));
            childDropDownValue=(CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue())) ? getResources().getString(R.string.select_option)
                    : String.valueOf(submitTicketConfig.getFieldValue());
            childDropDownValueId=(CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue())) ? null
                    : submitTicketConfig.getFieldDataId();
        }
        // Listeners go on both rows' text and arrow even when the parent row is GONE; a GONE view
        // gets no touches, so only visible rows open dialogs.
        parentArrowImgView.setOnClickListener(this);
        parentDataTxtView.setOnClickListener(this);
        childArrowImgView.setOnClickListener(this);
        childDataTxtView.setOnClickListener(this);
        addView(view);
    }

    //getters and setters
    @Override
    public Integer getParentDropDownValueId() {
        // Null when the parent config had no value or no parent row is in use.
        return parentDropDownValueId;
    }

    @Override
    public void setParentDropDownValueId(Integer parentDropDownValueId) {
        // Stores only the id; the parent text, value and filterValue are left unchanged.
        Log.i(TAG, "setParentDropDownValueId: parentDropDownValueId >> "+parentDropDownValueId);
        this.parentDropDownValueId = parentDropDownValueId;
    }

    @Override
    public Integer getChildDropDownValueId() {
        return childDropDownValueId;
    }

    @Override
    public void setChildDropDownValueId(Integer childDropDownValueId) {
        // Stores only the id; the child text and value are left unchanged.
        Log.i(TAG, "setChildDropDownValueId: childDropDownValueId >> "+childDropDownValueId);
        this.childDropDownValueId = childDropDownValueId;
    }

    @Override
    public String getParentDropDownValue() {
        return parentDropDownValue;
    }

    @Override
    public void setParentDropDownValue(String parentDropDownValue) {
        // An empty input shows the select_option placeholder, and the stored value is read back
        // from the TextView, so it always equals the displayed text.
        Log.i(TAG, "setParentDropDownValue: parentDropDownValue >> "+parentDropDownValue);
        parentDataTxtView.setText((CommonUtils.checkIsEmpty(parentDropDownValue)) ?
                getResources().getString(R.string.select_option) : parentDropDownValue);
        this.parentDropDownValue=parentDataTxtView.getText().toString();
    }

    @Override
    public String getChildDropDownValue() {
        return childDropDownValue;
    }

    @Override
    public void setChildDropDownValue(String childDropDownValue) {
        // For example, setChildDropDownValue with an empty value sets both the text and
        // childDropDownValue to the placeholder, while a child reset in setSelectedItemsValue
        // stores "" instead.
        Log.i(TAG, "setChildDropDownValue: childDropDownValue >> "+childDropDownValue);
        childDataTxtView.setText((CommonUtils.checkIsEmpty(childDropDownValue)) ?
                getResources().getString(R.string.select_option) : childDropDownValue);
        this.childDropDownValue=childDataTxtView.getText().toString();
    }

    //lifecycle and custom methods
    public void initialiseDropDownValue(SubmitTicketConfig submitTicketConfig,
                                        List<SubmitTicketConfig> ticketConfigList,
                                        FragmentManager fragmentManager,
                                        Activity activity) {
        // Reads submitTicketConfig before assigning it, so a null config fails here.
        Log.i(TAG, "initialiseDropDownValue: method called : " +
                "fieldLabel >> "+submitTicketConfig.getFieldLabel()+
                " , fieldTypeId >> "+submitTicketConfig.getFieldTypeId());
        // All four fields must be stored before initViews, which reads each of them. Each call
        // runs initViews again and adds another inflated layout.
        this.submitTicketConfig=submitTicketConfig;
        this.ticketConfigList=ticketConfigList;
        this.fragmentManager=fragmentManager;
        this.activity=activity;
        initViews();
    }

    @Override
    public int getIntegerValue() {
        // Always 0; this dropdown reports its choice through getValue and the id getters.
        return 0;
    }

    @Override
    public String getValue() {
        // Returns the child row's value, which is the field's own value in single-row mode and the
        // child config's value when paired.
        return childDropDownValue;
    }

    @Override
    public void setValue(String value) {

    }

    @Override
    public void onClick(View v) {
        // The tapped row is found by identity against the four bound views.
        DropDownOptionsDialogView dropDownOptionsDialogView=null;
        if (v==parentArrowImgView || v==parentDataTxtView) {
            Log.i(TAG, "onClick: this parent dropdown onClick action..");
            // currentView is set before the dialog opens so the later selection is routed to this
            // row.
            currentView=CURRENT_VIEW_PARENT;
            // After pairing in the first branch, submitTicketConfig is the parent config taken
            // from the list, so the dialog uses its label and type id.
            dropDownOptionsDialogView=new DropDownOptionsDialogView(this,
                    submitTicketConfig.getFieldLabel(),
                    submitTicketConfig.getFieldTypeId(),
                    filterValue,
                    false);
        } else if (v==childArrowImgView || v==childDataTxtView) {
            Log.i(TAG, "onClick: this child dropdown onClick action..");
            currentView=CURRENT_VIEW_CHILD;
            // When paired, the child dialog uses the child config; otherwise the single row uses
            // the field's own config. Both pass the same filterValue.
            if (isChildDrpDwnEnabled) {
                Log.i(TAG, "onClick: branch field is enabled..");
                dropDownOptionsDialogView=new DropDownOptionsDialogView(this,
                        childSubmitTicketConfig.getFieldLabel(),
                        childSubmitTicketConfig.getFieldTypeId(),
                        filterValue,
                        false);
            } else {
                Log.i(TAG, "onClick: branch field is not enabled..");
                dropDownOptionsDialogView=new DropDownOptionsDialogView(this,
                        submitTicketConfig.getFieldLabel(),
                        submitTicketConfig.getFieldTypeId(),
                        filterValue,
                        false);
            }
        } else {
            // Clicks from any other view open no dialog.
            return;
        }
        // Needs the fragmentManager from initialiseDropDownValue; TAG is used as the fragment tag.
        dropDownOptionsDialogView.show(fragmentManager, TAG);
    }

    @Override
    public void setSelectedItemsValue(String selectedItemsValue, Integer selectedItemsId) {
        Log.i(TAG, "setSelectedItemsValue: selected items value >> " +
                selectedItemsValue + " , selected items id >> "+selectedItemsId);
        // Any currentView other than the parent marker, including the initial empty one, falls to
        // the child path.
        if (currentView.equals(CURRENT_VIEW_PARENT)) {
            Log.i(TAG, "setSelectedItemsValue: its parent view items selected event..");
            // Picking the text already shown changes nothing, not even the id. For example, a
            // parent showing "A" with "B" picked, id 12, resets the child row to the placeholder
            // and sets filterValue to 12.
            if (!parentDataTxtView.getText().toString().equals(selectedItemsValue)) {
                childDropDownLayout.setVisibility(VISIBLE);
                childDataTxtView.setText(getResources().getString(R.string.select_option));
                // The child value becomes "" while its text shows the placeholder, so the cleared
                // child has no value or id until a new pick.
                childDropDownValue="";
                childDropDownValueId=null;
                parentDataTxtView.setText(selectedItemsValue);
                parentDropDownValueId=selectedItemsId;
                parentDropDownValue=selectedItemsValue;
                // The next child dialog is filtered by the newly chosen parent id.
                filterValue=selectedItemsId;
            }
        } else {
            Log.i(TAG, "setSelectedItemsValue: its child view items selected event..");
            // Child picks are stored as given, with no comparison, and leave the parent row and
            // filterValue unchanged.
            childDataTxtView.setText(selectedItemsValue);
            childDropDownValue=selectedItemsValue;
            childDropDownValueId=selectedItemsId;
        }
    }
}
