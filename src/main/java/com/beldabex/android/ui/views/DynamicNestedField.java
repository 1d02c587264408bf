/*
 * Renders a multi-level dropdown field as nested rows: a top row built from a submit-ticket
 * config, where a chosen option can reveal child rows for the next level inside that row's own
 * container. initViews copies the config into a level object and builds the top row; in edit mode,
 * stored values prefill the rows, which are built depth-first. Tapping a row records the active
 * level, text view and child container, then opens an options dialog that reports back to this
 * view. setSelectedItemsValue uses that recorded state to update the text, a flat list of
 * per-level entries and the child rows. getValue, getNestedFieldValue and getIntegerValue read
 * that list back.
 */
package com.beldabex.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.beldabex.android.core.model.FieldLevelsDetails;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.model.KeyValue;
import com.beldabex.android.ui.model.NestedFieldDetails;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.dialogviews.NestedFieldsOpntsDialogView;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom view to show the nested field type data fields.
 */
public class DynamicNestedField extends LinearLayout
        implements com.beldabex.android.ui.views.interfaces.DynamicNestedField, SelectedItemsListener {

    private static final String TAG = "DynamicNestedField";

    /**
     * Used to inflate row layouts and to hide the keyboard; initViews overwrites whatever the
     * constructor stored.
     */
    private Context context;
    /**
     * Supplied by initViews and used to show every options dialog, so no dialog can open before
     * initViews runs.
     */
    private FragmentManager fragmentManager;

    /**
     * Data text of the top row, assigned in addLayouts; setValue and getValue read and write it
     * directly.
     */
    private TextView parentDataTxtView;
    /**
     * Placeholder text that stands for "nothing chosen" everywhere a value is compared, in rows,
     * list entries and dialog results alike.
     */
    private String defaultOption = getResources().getString(R.string.select_option); // default option text

    /**
     * Top-level field copied from submitTicketConfig in initViews, so the top row can be tracked
     * with the same type as the sub-levels.
     */
    private FieldLevelsDetails parentFieldLevelsDetails;
    private SubmitTicketConfig submitTicketConfig;

    /**
     * Root view holding the container the top row is added to; also passed to hideKeyboard.
     */
    private View myRootView;

    /**
     * Set by the two show*Dialog methods just before a dialog opens and read in
     * setSelectedItemsValue, which therefore assumes a row was tapped first.
     */
    private FieldLevelsDetails currentFieldLevelsDetails;
    private TextView currentDataTextView;
    /**
     * Text of the tapped row when its dialog opened; picking the same value again is ignored by
     * comparing against this.
     */
    private String currentTextViewValue;

    /**
     * Child container of the tapped row, cleared and refilled with the next level's rows when a
     * selection changes.
     */
    private DynamicNestedField currentClickedDynamicView;

    /**
     * When true, rows are prefilled from stored values and get list entries as they are built.
     */
    private boolean isEditTicketRqst = false;

    /**
     * One entry per tracked level (level object, current text, text view), in the order added; the
     * getters walk it in this order.
     */
    private List<NestedFieldDetails> nestedFieldDetailsList = new ArrayList<>();


    /**
     * Constructor method.
     * @param context - context.
     */
    public DynamicNestedField(Context context) {
        super(context);

        // The same context handling repeats in the other two constructors; none of them builds any
        // rows, which only happens in initViews.
        this.context = context;

        Log.i(TAG, "DynamicNestedField #1: constructor method called..");
    }

    /**
     * Constructor method.
     * @param context - context.
     * @param attrs - view attributes.
     */
    public DynamicNestedField(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        Log.i(TAG, "DynamicNestedField #2: constructor method called..");
    }

    /**
     * Constructor method.
     * @param context - context.
     * @param attrs - view attributes.
     * @param defStyleAttr - default style attribute.
     */
    public DynamicNestedField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        Log.i(TAG, "DynamicNestedField #3: constructor method called..");
    }

    /**
     * To show the nested field details data drop down options list.
     * @param currentFieldLevelsDetails - field level details data.
     * @param dataTextView - Text View view.
     * @param currentClickedDynamicView - current nested field view.
     * @param dataLayout - data layout view.
     */
    private void showSubFieldOptionsDialog(FieldLevelsDetails currentFieldLevelsDetails, TextView dataTextView,
                                           DynamicNestedField currentClickedDynamicView, View dataLayout) {

        Log.i(TAG, "addSubLayouts: sub data layout clicked : label >> " + currentFieldLevelsDetails.getFieldLabel());

        // These three fields tell the later setSelectedItemsValue callback which level, text view
        // and child container this choice belongs to.
        this.currentDataTextView = dataTextView;
        this.currentFieldLevelsDetails = currentFieldLevelsDetails;
        this.currentClickedDynamicView = currentClickedDynamicView;

        // Snapshot taken before the dialog opens, so the callback can skip a choice equal to the
        // value already shown.
        currentTextViewValue = dataTextView.getText().toString();

        // The dialog is keyed by this level's parent id, type id and nested group id; passing this
        // makes setSelectedItemsValue receive the chosen value and id.
        NestedFieldsOpntsDialogView customDetailsDialogView = new NestedFieldsOpntsDialogView(
                currentFieldLevelsDetails.getParentId(),
                currentFieldLevelsDetails.getFieldTypeId(), currentFieldLevelsDetails.getNestedGroupId(),
                currentFieldLevelsDetails.getFieldLabel(), this);
        customDetailsDialogView.show(fragmentManager, "nested_field_options_dialog_view");
    }

    /**
     * To show the nested field levels details data options list.
     * @param currentClickedDynamicView - nested field view.
     * @param dataLayout - data layout view.
     */
    private void showParentOptionsDialog(DynamicNestedField currentClickedDynamicView, View dataLayout) {
        // Points the shared callback state at the top row, so a selection updates the parent text
        // view and parent level object.
        currentDataTextView = parentDataTxtView;
        currentFieldLevelsDetails = parentFieldLevelsDetails;
        this.currentClickedDynamicView = currentClickedDynamicView;

        currentTextViewValue = parentDataTxtView.getText().toString();

        // Ids come from submitTicketConfig; initViews copied the same values into
        // parentFieldLevelsDetails, so both describe the same field.
        NestedFieldsOpntsDialogView customDetailsDialogView = new NestedFieldsOpntsDialogView(
                submitTicketConfig.getParentId(),
                submitTicketConfig.getFieldTypeId(), submitTicketConfig.getNestedGroupId(),
                submitTicketConfig.getFieldLabel(), this);
        customDetailsDialogView.show(fragmentManager, "nested_field_options_dialog_view");
    }

    /**
     * To add the nested field details layout view to custom nested field view.
     */
    public void addLayouts() {
        // Relies on initViews having set submitTicketConfig, parentFieldLevelsDetails, myRootView
        // and context first.
        Log.i(TAG, "addLayouts: parent nested field details : fieldLabel >> " + parentFieldLevelsDetails.getFieldLabel() +
                " , fieldId >> " + parentFieldLevelsDetails.getFieldId() + " , isDisabled >> " + submitTicketConfig.getFieldDisabled());
        /* Custom nested field layout */
        DynamicNestedField customNestedFieldLayout = myRootView.findViewById(R.id.custom_nested_field_view_nested_field_layout);

        /* nested field ticket data layout view */
        View nestedFieldDataLayoutView = LayoutInflater.
                from(context).inflate(R.layout.nested_field_view_layout, this, false);

        /* Ticket field label text */
        TextView labelTxtView = nestedFieldDataLayoutView.findViewById(R.id.nested_field_view_label_txt_view);

        /* Nested field layout */
        DynamicNestedField nestedFieldLayout = nestedFieldDataLayoutView.findViewById(R.id.nested_field_view_nested_field_layout);

        // Required fields get a trailing " *", for example a required label "Category" is shown as
        // "Category *".
        if (submitTicketConfig.getFieldRequired()) {
            labelTxtView.setText(submitTicketConfig.getFieldLabel() + " *");
        } else {
            labelTxtView.setText(submitTicketConfig.getFieldLabel());
        }

        parentDataTxtView = nestedFieldDataLayoutView.findViewById(R.id.nested_field_view_data_txt_view);
        RelativeLayout dataLayout = nestedFieldDataLayoutView.findViewById(R.id.nested_field_view_data_layout);

        // A disabled field's data area is made non-clickable, non-focusable and disabled, so its
        // dialog cannot be opened.
        dataLayout.setClickable(!submitTicketConfig.getFieldDisabled());
        dataLayout.setFocusable(!submitTicketConfig.getFieldDisabled());
        dataLayout.setEnabled(!submitTicketConfig.getFieldDisabled());

        dataLayout.setOnClickListener(dataLayoutView -> {
            // The tapped view is passed along but the dialog target is this row's child container
            // nestedFieldLayout.
            showParentOptionsDialog(nestedFieldLayout, dataLayoutView);
        });

        // Outside edit mode the list stays empty here and is filled only by dialog selections.
        if (isEditTicketRqst) {
            Log.i(TAG, "addLayouts: its edit ticket field request..");
            // With a stored value the row shows it and is tracked; child rows are built only if
            // that value is not the placeholder and sub-levels exist.
            if (!CommonUtils.checkIsEmpty(parentFieldLevelsDetails.getFieldValue())) {
                parentDataTxtView.setText(parentFieldLevelsDetails.getFieldValue().toString());

                // The top-level entry goes in before any sub-level, so it is first in the list.
                nestedFieldDetailsList.add(new NestedFieldDetails(parentFieldLevelsDetails, parentDataTxtView.getText().toString(), parentDataTxtView));

                Log.i(TAG, "addLayouts: parent item value is not null >> " + parentFieldLevelsDetails.getFieldValue().toString());

                if (!parentDataTxtView.getText().toString().equals(defaultOption)) {

                    Log.i(TAG, "addLayouts: parent value is not a value of default value : value >> " + parentDataTxtView.getText().toString() + " , label >> " + parentFieldLevelsDetails.getFieldLabel());

                    if (parentFieldLevelsDetails.getLevelDetailsList() != null && parentFieldLevelsDetails.getLevelDetailsList().size() > 0) {
                        Log.i(TAG, "addLayouts: parents sub levels details is not null : size >> " + parentFieldLevelsDetails.getLevelDetailsList().size());
                        for (FieldLevelsDetails subFieldLevelDetails : parentFieldLevelsDetails.getLevelDetailsList()) {
                            // addSubLayouts recurses and adds its own entries, so the list ends up
                            // depth-first: top level, child, grandchild and so on.
                            nestedFieldLayout.addView(addSubLayouts(subFieldLevelDetails));
                        }
                    } else {
                        Log.i(TAG, "addLayouts: parent sub level details is null");
                    }
                } else {
                    Log.i(TAG, "addLayouts: parent value is a default value of 'select option' ");
                }
            } else {
                // With no stored value the top level is still tracked, holding whatever text the
                // inflated layout's data view starts with.
                nestedFieldDetailsList.add(new NestedFieldDetails(parentFieldLevelsDetails, parentDataTxtView.getText().toString(), parentDataTxtView));
                Log.i(TAG, "addLayouts: parent item value is null");
            }
        } else {
            Log.i(TAG, "addLayouts: is not edit ticket filed request..");
        }
        // The finished row is attached only now, after its sub-rows have been added to its child
        // container.
        customNestedFieldLayout.addView(nestedFieldDataLayoutView);
    }

    /**
     * To show the nested field sub layout.
     */
    public RelativeLayout addSubLayouts(FieldLevelsDetails subLevelFieldDetails) {

        // Builds one row for a sub-level and returns its outer layout for the caller to add to a
        // parent row's child container.
        Log.i(TAG, "addSubLayouts: sub level nested fields adding method called : label >> " + subLevelFieldDetails.getFieldLabel() +
                " , data >> " + subLevelFieldDetails.getFieldValue() + " , parentId >> " + subLevelFieldDetails.getParentId() +
                " , isDisabled >> " + subLevelFieldDetails.getFieldDisabled());
        /* sub level view */
        View subLevelView = LayoutInflater.
                from(context).inflate(R.layout.nested_field_view_layout, this, false);

        /* sub level label text*/
        TextView subLevelLabelText = subLevelView.findViewById(R.id.nested_field_view_label_txt_view);

        /* sub level level data text */
        TextView subLevelDataTextView = subLevelView.findViewById(R.id.nested_field_view_data_txt_view);

        // Same required-marker rule as the top row: a trailing " *" on the label.
        if (subLevelFieldDetails.getFieldRequired()) {
            subLevelLabelText.setText(subLevelFieldDetails.getFieldLabel() + " *");
        } else {
            subLevelLabelText.setText(subLevelFieldDetails.getFieldLabel());
        }

        /* sub level data layout */
        RelativeLayout subLevelDataLayout = subLevelView.findViewById(R.id.nested_field_view_data_layout);

        /* Sub level nested field layout */
        RelativeLayout subLevelParentLayout = subLevelView.findViewById(R.id.nested_field_view_parent_layout);

        /* sub level nested field layout */
        DynamicNestedField subLevelNestedFieldLayout = subLevelView.findViewById(R.id.nested_field_view_nested_field_layout);

        // Disabled sub-levels are locked in the same three ways as the top row.
        subLevelDataLayout.setClickable(!subLevelFieldDetails.getFieldDisabled());
        subLevelDataLayout.setFocusable(!subLevelFieldDetails.getFieldDisabled());
        subLevelDataLayout.setEnabled(!subLevelFieldDetails.getFieldDisabled());

        // Each row's click captures its own level, data text view and child container, so the
        // callback updates exactly this row and its children.
        subLevelDataLayout.setOnClickListener(subLevelDataView -> {
            showSubFieldOptionsDialog(subLevelFieldDetails, subLevelDataTextView, subLevelNestedFieldLayout, subLevelDataView);
        });

        // Outside edit mode the row is built blank and gets no list entry until a selection is
        // made.
        if (isEditTicketRqst) {
            if (!CommonUtils.checkIsEmpty(subLevelFieldDetails.getFieldValue())) {
                subLevelDataTextView.setText(subLevelFieldDetails.getFieldValue().toString());

                // Entry added before any deeper rows are built, which keeps the list depth-first.
                nestedFieldDetailsList.add(new NestedFieldDetails(subLevelFieldDetails, subLevelDataTextView.getText().toString(), subLevelDataTextView));

                Log.i(TAG, "addSubLayouts: sub level field details value is not null : value >> " + subLevelFieldDetails.getFieldValue().toString());
                // The deeper level is expanded only for a real stored value; a placeholder value
                // stops the recursion at this row.
                if (!subLevelFieldDetails.getFieldValue().toString().equals(defaultOption)) {
                    Log.i(TAG, "addSubLayouts: this label field value is not default option : value >> " + subLevelDataTextView.getText().toString() + " , label >> " + subLevelFieldDetails.getFieldLabel());
                    if (subLevelFieldDetails.getLevelDetailsList() != null && subLevelFieldDetails.getLevelDetailsList().size() > 0) {
                        Log.i(TAG, "addSubLayouts: this field have sub level nested field : fieldLable >> " + subLevelFieldDetails.getFieldLabel());
                        for (FieldLevelsDetails fieldLevelsDetails : subLevelFieldDetails.getLevelDetailsList()) {
                            Log.i(TAG, "addSubLayouts: the above field label's sub field level label >> " + fieldLevelsDetails.getFieldLabel());
                            // Recursion: every descendant row is nested in this row's own child
                            // container.
                            subLevelNestedFieldLayout.addView(addSubLayouts(fieldLevelsDetails));
                        }
                    }
                } else {
                    Log.i(TAG, "addSubLayouts: this label value is default value of 'select option' : label >> " + subLevelFieldDetails.getFieldLabel());
                }
            } else {
                Log.i(TAG, "addSubLayouts: sub level field details value is null");
                // Empty values are still tracked, with the layout's initial text as the current
                // value.
                nestedFieldDetailsList.add(new NestedFieldDetails(subLevelFieldDetails, subLevelDataTextView.getText().toString(), subLevelDataTextView));
            }
        }

        // The outer layout is returned; the caller attaches it, so this method adds nothing to the
        // view tree itself.
        return subLevelParentLayout;
    }

    /**
     * Builds a label/value list but returns only its size: one pair for the top row plus one per
     * entry, so 3 entries give 4, while an empty list returns 0.
     */
    @Override
    public int getIntegerValue() {
        List<KeyValue> keyValueList = new ArrayList<>();

        keyValueList.add(new KeyValue(submitTicketConfig.getFieldLabel(), parentDataTxtView.getText().toString()));

        if (nestedFieldDetailsList != null && nestedFieldDetailsList.size() > 0) {
            Log.i(TAG, "getIntegerValue: nested field list size is not null");
            for (NestedFieldDetails nestedFieldDetails : nestedFieldDetailsList) {
                Log.i(TAG, "getIntegerValue: sub level details : label >> " + nestedFieldDetails.getFieldLevelsDetails().getFieldLabel() + " , map data >> " + nestedFieldDetails.getCurrentValue());
                keyValueList.add(new KeyValue(nestedFieldDetails.getFieldLevelsDetails().getFieldLabel(), nestedFieldDetails.getCurrentValue()));
            }
            return keyValueList.size();
        } else {
            Log.i(TAG, "getIntegerValue: nested field list size is null");
            return 0;
        }
    }

    /**
     * Converts each entry into a new level object carrying id, label, name, required flag, title,
     * type and type id plus the current text as its value.
     */
    @Override
    public List<FieldLevelsDetails> getNestedFieldValue() {

        List<FieldLevelsDetails> fieldLevelsDetailsList = new ArrayList<>();

        FieldLevelsDetails fieldLevelsDetails;
        if (nestedFieldDetailsList != null && nestedFieldDetailsList.size() > 0) {
            Log.i(TAG, "getNestedFieldValue: nested field map data list not null : size >> " + nestedFieldDetailsList.size());
            for (NestedFieldDetails nestedFieldDetails : nestedFieldDetailsList) {

                Log.i(TAG, "getNestedFieldValue: this nested field Details : fieldId >> " + nestedFieldDetails.getFieldLevelsDetails().getFieldId() +
                        " , fieldLable >> " + nestedFieldDetails.getFieldLevelsDetails().getFieldLabel() + " , current value >> " + nestedFieldDetails.getCurrentValue() +
                        " , fieldTpeId >> " + nestedFieldDetails.getFieldLevelsDetails().getFieldTypeId());
                // A placeholder value becomes null in the copy, so only real selections carry a
                // value; list order is kept.
                if (!nestedFieldDetails.getCurrentValue().equals(defaultOption)) {
                    fieldLevelsDetails = new FieldLevelsDetails(nestedFieldDetails.getFieldLevelsDetails().getFieldId(),
                            nestedFieldDetails.getFieldLevelsDetails().getFieldLabel(),
                            nestedFieldDetails.getFieldLevelsDetails().getFieldName(),
                            nestedFieldDetails.getFieldLevelsDetails().getFieldRequired(),
                            nestedFieldDetails.getFieldLevelsDetails().getFieldTitle(),
                            nestedFieldDetails.getFieldLevelsDetails().getFieldType(),
                            nestedFieldDetails.getFieldLevelsDetails().getFieldTypeId(), nestedFieldDetails.getCurrentValue());
                } else {
                    Log.i(TAG, "getNestedFieldValue: this field value is default value of selected option : field label >> " +
                            nestedFieldDetails.getFieldLevelsDetails().getFieldLabel());

                    fieldLevelsDetails = new FieldLevelsDetails(nestedFieldDetails.getFieldLevelsDetails().getFieldId(),
                            nestedFieldDetails.getFieldLevelsDetails().getFieldLabel(),
                            nestedFieldDetails.getFieldLevelsDetails().getFieldName(),
                            nestedFieldDetails.getFieldLevelsDetails().getFieldRequired(),
                            nestedFieldDetails.getFieldLevelsDetails().getFieldTitle(),
                            nestedFieldDetails.getFieldLevelsDetails().getFieldType(),
                            nestedFieldDetails.getFieldLevelsDetails().getFieldTypeId(), null);
                }
                fieldLevelsDetailsList.add(fieldLevelsDetails);
            }
            return fieldLevelsDetailsList;
        } else {
            Log.i(TAG, "getNestedFieldValue: nested field map data list is null");
            // An empty list yields null, not an empty list, so callers must check for null.
            return null;
        }
    }

    /**
     * Returns the string form of a list of label/value pairs, top row first.
     */
    @Override
    public String getValue() {
        List<KeyValue> keyValueList = new ArrayList<>();
        // The top row's pair holds null when its text is the placeholder.
        if (!parentDataTxtView.getText().toString().equals(defaultOption)) {
            keyValueList.add(new KeyValue(submitTicketConfig.getFieldLabel(), parentDataTxtView.getText().toString()));
        } else {
            keyValueList.add(new KeyValue(submitTicketConfig.getFieldLabel(), null));
        }

        if (nestedFieldDetailsList != null && nestedFieldDetailsList.size() > 0) {
            Log.i(TAG, "getValue: relative layout map is not null");
            for (NestedFieldDetails nestedFieldDetails : nestedFieldDetailsList) {
                String textViewValue = nestedFieldDetails.getCurrentValue();
                Log.i(TAG, "getValue: sub level details : label >> " + nestedFieldDetails.getFieldLevelsDetails().getFieldLabel() + " , map data >> " + textViewValue);
                // Sub-level pairs use an empty string, not null, for the placeholder.
                if (!textViewValue.equals(defaultOption))
                    keyValueList.add(new KeyValue(nestedFieldDetails.getFieldLevelsDetails().getFieldLabel(), textViewValue));
                else
                    keyValueList.add(new KeyValue(nestedFieldDetails.getFieldLevelsDetails().getFieldLabel(), ""));
            }
        } else {
            Log.i(TAG, "getValue: relative layout map is null");
        }
        // Uses the list's own toString, which wraps the KeyValue strings in brackets separated by
        // commas.
        return keyValueList.toString();
    }

    /**
     * Entry point that must run before any getter or click: it stores all collaborators and builds
     * the rows.
     */
    public void initViews(Context context, View rootView, FragmentManager fragmentManager,
                          SubmitTicketConfig submitTicketConfig,
                          boolean isEditTicketRqst) {
        Log.i(TAG, "Dynamic Nested Fields initViews: method called..");

        this.myRootView = rootView;
        this.fragmentManager = fragmentManager;
        this.submitTicketConfig = submitTicketConfig;
        this.context = context;
        this.isEditTicketRqst = isEditTicketRqst;

        // Copies each config property into a level object so the top row can be stored in list
        // entries and in currentFieldLevelsDetails like any sub-level.
        parentFieldLevelsDetails = new FieldLevelsDetails();
        parentFieldLevelsDetails.setFieldData(submitTicketConfig.getFieldData());
        parentFieldLevelsDetails.setFieldDisabled(submitTicketConfig.getFieldDisabled());
        parentFieldLevelsDetails.setFieldId(submitTicketConfig.getFieldId());
        parentFieldLevelsDetails.setParentId(submitTicketConfig.getParentId());
        parentFieldLevelsDetails.setFieldLabel(submitTicketConfig.getFieldLabel());
        parentFieldLevelsDetails.setFieldName(submitTicketConfig.getFieldName());
        parentFieldLevelsDetails.setFieldTitle(submitTicketConfig.getFieldTitle());
        parentFieldLevelsDetails.setFieldType(submitTicketConfig.getFieldType());
        parentFieldLevelsDetails.setFieldTypeId(submitTicketConfig.getFieldTypeId());
        parentFieldLevelsDetails.setFieldValue(submitTicketConfig.getFieldValue());
        parentFieldLevelsDetails.setFieldRequired(submitTicketConfig.getFieldRequired());
        parentFieldLevelsDetails.setLevelDetailsList(submitTicketConfig.getLevelDetailsList());
        parentFieldLevelsDetails.setNestedGroupId(submitTicketConfig.getNestedGroupId());

        // Row building runs last, after every field addLayouts reads has been set.
        addLayouts();
    }

    @Override
    public void setSelectedItemsValue(String dropDownItemValue, Integer dropDownItemId) {
        Log.i(TAG, "setSelectedItemsValue: selected item value >> " + dropDownItemValue + " , selected Item Id >> " + dropDownItemId);

        // The keyboard is hidden on every callback, even when the choice is then ignored.
        CommonUtils.hideKeyboard(myRootView, context);
        // An empty result changes nothing; so does a value equal to the text shown when the dialog
        // opened.
        if (!CommonUtils.checkIsEmpty(dropDownItemValue)) {
            Log.i(TAG, "setSelectedItemsValue: selected items value not null : value >> " + dropDownItemValue);
            if (!currentTextViewValue.equals(dropDownItemValue)) {

                Log.i(TAG, "setSelectedItemsValue: current value and previous value is not equal..");

                boolean isRemoved = false;
                int currentLevelIndex = 0;

                /* if the user selected our default option */
                if (dropDownItemValue.equals(defaultOption)) {
                    Log.i(TAG, "setSelectedItemsValue: selected item value is equal for default option");
                    if (nestedFieldDetailsList != null && nestedFieldDetailsList.size() > 0) {
                        Log.i(TAG, "setSelectedItemsValue: nested field not null in default item seleted time : size >> " + nestedFieldDetailsList.size());
                        // Entries are matched to the current level by field type id rather than by
                        // object identity.
                        if (!isEditTicketRqst) {

                            List<NestedFieldDetails> removedNestedFieldList = new ArrayList<>();

                            Log.i(TAG, "setSelectedItemsValue: its not edit ticket request..");
                            for (NestedFieldDetails nestedFieldDetails : nestedFieldDetailsList) {
                                // Later matches overwrite earlier ones, so the index is that of
                                // the last entry with the same type id; with no match it stays 0.
                                if (nestedFieldDetails.getFieldLevelsDetails().getFieldTypeId().equals(currentFieldLevelsDetails.getFieldTypeId())) {
                                    Log.i(TAG, "setSelectedItemsValue: index of current level >> " + currentLevelIndex);
                                    currentLevelIndex = nestedFieldDetailsList.indexOf(nestedFieldDetails);
                                }
                            }

                            for (NestedFieldDetails nestedFieldDetails : nestedFieldDetailsList) {
                                Log.i(TAG, "setSelectedItemsValue: index of this level : label >> " + nestedFieldDetails.getFieldLevelsDetails().getFieldLabel() + " , indexOf >> " + nestedFieldDetailsList.indexOf(nestedFieldDetails));
                                // Only entries before the current level survive; for example, with
                                // [A, B, C] and B current, A is kept, and B and C are dropped.
                                if (nestedFieldDetailsList.indexOf(nestedFieldDetails) < currentLevelIndex) {
                                    removedNestedFieldList.add(nestedFieldDetails);
                                }
                            }

                            nestedFieldDetailsList.clear();
                            nestedFieldDetailsList.addAll(removedNestedFieldList);

                            // The current level is re-added with the placeholder as its value, so
                            // it stays tracked as unselected.
                            nestedFieldDetailsList.add(new NestedFieldDetails(currentFieldLevelsDetails, dropDownItemValue, currentDataTextView));

                        } else {
                            Log.i(TAG, "setSelectedItemsValue: its edit ticket request..");

                            List<NestedFieldDetails> removedNestedFieldList = new ArrayList<>();

                            /* getting current index level */
                            for (NestedFieldDetails nestedFieldDetails : nestedFieldDetailsList) {
                                if (nestedFieldDetails.getFieldLevelsDetails().getFieldTypeId().equals(currentFieldLevelsDetails.getFieldTypeId())) {
                                    Log.i(TAG, "setSelectedItemsValue: in edit ticket request : index of current level >> " + currentLevelIndex);
                                    currentLevelIndex = nestedFieldDetailsList.indexOf(nestedFieldDetails);
                                }
                            }

                            Log.i(TAG, "setSelectedItemsValue: index of current level details >> " + currentLevelIndex);
                            for (NestedFieldDetails nestedFieldDetails : nestedFieldDetailsList) {
                                // Entries before the current index are kept unchanged.
                                if (nestedFieldDetailsList.indexOf(nestedFieldDetails) < currentLevelIndex) {
                                    Log.i(TAG, "setSelectedItemsValue: if - this details less then current level details..");
                                } else if (nestedFieldDetailsList.indexOf(nestedFieldDetails) == currentLevelIndex) {
                                    Log.i(TAG, "setSelectedItemsValue: else if - this is current index level details..");
                                    // The current level's entry is replaced by a new one holding
                                    // the placeholder and this row's text view.
                                    nestedFieldDetails = new NestedFieldDetails(currentFieldLevelsDetails, dropDownItemValue, currentDataTextView);
                                } else {
                                    Log.i(TAG, "setSelectedItemsValue: else this is above of current level details..");
                                    // Deeper entries are reset to the placeholder in place, so
                                    // getNestedFieldValue later reports them with a null value.
                                    nestedFieldDetails.setCurrentValue(defaultOption);
                                }
                                removedNestedFieldList.add(nestedFieldDetails);
                            }
                            // The list is refilled from the rebuilt copy, which has the same
                            // length and order as before.
                            nestedFieldDetailsList.clear();
                            nestedFieldDetailsList.addAll(removedNestedFieldList);
                        }
                    }
                    currentDataTextView.setText(dropDownItemValue);

                    // Child rows go from the view in both modes, even though edit mode keeps their
                    // entries.
                    currentClickedDynamicView.removeAllViews();

                } else {
                    Log.i(TAG, "setSelectedItemsValue: seleted item value is equal our default value of ' select option '");
                    currentDataTextView.setText(dropDownItemValue);

                    if (nestedFieldDetailsList != null && nestedFieldDetailsList.size() > 0) {
                        Log.i(TAG, "setSelectedItemsValue: nested field map data is not null : size >> " + nestedFieldDetailsList.size());
                        // Every entry sharing the current level's type id is updated to the new
                        // text and this row's text view.
                        for (NestedFieldDetails nestedFieldDetails : nestedFieldDetailsList) {
                            if (nestedFieldDetails.getFieldLevelsDetails().getFieldTypeId().equals(currentFieldLevelsDetails.getFieldTypeId())) {
                                Log.i(TAG, "setSelectedItemsValue: this field Id related data already available in nested field list : field Label >> "
                                        + currentFieldLevelsDetails.getFieldLabel() + " , current value >> " + dropDownItemValue);
                                isRemoved = true;

                                nestedFieldDetails.setDataTextView(currentDataTextView);
                                nestedFieldDetails.setCurrentValue(dropDownItemValue);
                            }
                        }
                        // No matching entry: the level is tracked for the first time.
                        if (!isRemoved) {
                            Log.i(TAG, "setSelectedItemsValue: this nested field level details not added : its added for new ");
                            nestedFieldDetailsList.add(new NestedFieldDetails(currentFieldLevelsDetails, dropDownItemValue, currentDataTextView));
                        }
                    } else {
                        Log.i(TAG, "setSelectedItemsValue: nested field list is null");
                        nestedFieldDetailsList.add(new NestedFieldDetails(currentFieldLevelsDetails, dropDownItemValue, currentDataTextView));
                    }

                    if (currentFieldLevelsDetails != null && currentFieldLevelsDetails.getLevelDetailsList() != null
                            && currentFieldLevelsDetails.getLevelDetailsList().size() > 0) {
                        Log.i(TAG, "setSelectedItemsValue: parent levels details not null");

                        // Rows from the previous choice, and their list entries, are removed before
                        // the new children are added, so levels never stack.
                        removeSubLevelEntries(currentFieldLevelsDetails.getLevelDetailsList());
                        currentClickedDynamicView.removeAllViews();

                        // Each child level object is changed in place, so the change is visible to
                        // anything else holding it.
                        for (FieldLevelsDetails nestedFieldDetails : currentFieldLevelsDetails.getLevelDetailsList()) {
                            Log.i(TAG, "setSelectedItemsValue: parent sub levels details >> " + nestedFieldDetails.toString());
                            // The child's parent id becomes the chosen item's id, which its own
                            // dialog later passes on to load options under that choice.
                            nestedFieldDetails.setParentId(dropDownItemId);
                            // Resetting to the placeholder means addSubLayouts in edit mode adds
                            // an entry for the child but builds no grandchildren.
                            nestedFieldDetails.setFieldValue(defaultOption);
                            currentClickedDynamicView.addView(addSubLayouts(nestedFieldDetails));
                        }
                    } else {
                        Log.i(TAG, "setSelectedItemsValue: parent level details list is null");
                    }
                }
            } else {
                Log.i(TAG, "setSelectedItemsValue: current value and seleted new item value is equal..");
            }
        } else {
            Log.i(TAG, "setSelectedItemsValue: selected item value is null");
        }
    }

    /**
     * Removes the list entries of the given levels and of all levels below them.
     */
    private void removeSubLevelEntries(List<FieldLevelsDetails> levels) {
        // Only the given levels and their descendants are removed, so the caller's own entry, the
        // parent of these levels, stays.
        for (FieldLevelsDetails level : levels) {
            // Walking backwards keeps the indices not yet visited valid while entries are removed.
            for (int i = nestedFieldDetailsList.size() - 1; i >= 0; i--) {
                // Matches by object identity, unlike the type-id matching in
                // setSelectedItemsValue.
                if (nestedFieldDetailsList.get(i).getFieldLevelsDetails() == level) {
                    nestedFieldDetailsList.remove(i);
                }
            }
            // Recursion covers every depth; for example, levels [B] with B's child C remove the
            // entries for B and then C.
            if (level.getLevelDetailsList() != null) {
                removeSubLevelEntries(level.getLevelDetailsList());
            }
        }
    }

    @Override
    public void setValue(String value) {
        // An empty value shows the placeholder; either way only the top row's text changes, not
        // the tracked list or child rows.
        if(!CommonUtils.checkIsEmpty(value)) {
            Log.i(TAG, "setValue: value is not null : value >> " + value);
            parentDataTxtView.setText(value);
        } else {
            parentDataTxtView.setText(defaultOption);
            Log.i(TAG, "setValue: value is null");
        }
    }
}
