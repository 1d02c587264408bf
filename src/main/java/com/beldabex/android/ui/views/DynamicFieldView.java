/*
 * Builds ticket form rows inside this LinearLayout, one row per add call, from SubmitTicketConfig
 * entries. Each add method inflates a row layout against this container, configures the field
 * widget from the config (label with " *" when required, interaction flags from the disabled flag,
 * options, preset value), appends the row with addView and returns the widget as a DynamicField.
 * Rows appear in the order the add methods are called. Richer widgets such as the nested, CC,
 * requester, location and ticket-fields views set themselves up in their own init methods, given
 * the activity, fragment manager and inflated row. Date rows open a DatePickerDialog in the user
 * profile's time zone, and the inner listener writes the chosen day back as dd-MM-yyyy text.
 */
package com.beldabex.android.ui.views;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.dialogviews.KBArticleListDialogView;
import com.beldabex.android.ui.views.interfaces.DynamicField;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Callers build a form by calling the add methods in sequence; the returned DynamicField is the
 * handle for that row, because the container keeps at most one field reference itself.
 */
public class DynamicFieldView extends LinearLayout {

    private final String TAG = DynamicFieldView.class.getSimpleName();
    /**
     * Holds the widget from the most recent add call that assigns it; the requester, date, agree,
     * location, timer-date, custom dropdown, multi-select and ticket-fields methods leave it
     * unchanged, so it is not always the last row added.
     */
    private DynamicField mDynamicField;

    public DynamicFieldView(Context context) {
        super(context);
    }

    public DynamicFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The row is inflated without attaching, DynamicNestedField is initialised with the activity,
     * row, fragment manager and config, and only then is the row appended; isAddView is passed
     * through unchanged.
     */
    public DynamicField addNestedField(final SubmitTicketConfig fieldConfig, final FragmentManager fragmentManager, final Activity activity, boolean isAddView) {

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against this container with attachToRoot false lets the row's layout
        // attributes resolve as LinearLayout params, while the explicit addView further down does
        // the only attach; the other add methods follow the same pattern.
        View view = layoutInflater.inflate(R.layout.custom_nested_field_layout, this, false);

        final DynamicNestedField dynamicNestedField = (DynamicNestedField) view.findViewById(R.id.custom_nested_field_view_nested_field_layout);

        // initViews receives the whole inflated row as well as the widget, and runs before the row
        // is attached to this container.
        dynamicNestedField.initViews(activity, view, fragmentManager, fieldConfig, isAddView);

        mDynamicField = dynamicNestedField;
        addView(view);
        return dynamicNestedField;
    }

    public DynamicField addCCsLayoutItems(final SubmitTicketConfig mConfig, final FragmentManager fragmentManager, final Activity activity) {

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.multi_items, this, false);

        TextView textView = (TextView) view.findViewById(R.id.custom_lable);

        // A label "Name" with required true shows "Name *"; the same suffix rule is used for every
        // labelled row below.
        textView.setText(mConfig.getFieldRequired() ? mConfig.getFieldLabel() + " *" : mConfig.getFieldLabel());


        CCFieldRelativeLayout relativeLayout = (CCFieldRelativeLayout) view.findViewById(R.id.dynamic_relative_layout);
        // setData hands over the fragment manager, activity, row and config before addLayouts is
        // called on the same layout.
        relativeLayout.setData(fragmentManager, activity, view, mConfig);
        relativeLayout.addLayouts();
        mDynamicField = relativeLayout;
        addView(view);
        return relativeLayout;
    }


    /**
     * The label and required marker are set here, while the requester view initialises itself from
     * the user profile passed in; mDynamicField is not updated.
     */
    public DynamicField addRequesterField(final SubmitTicketConfig fieldConfig, Activity activity, FragmentManager fragmentManager, UserProfile userProfile) {
        Log.i(TAG, "addRequesterField: label >> " + fieldConfig.getFieldLabel());

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dynamic_requester_spinner_v_layout, this, false);

        TextView labelTxtView = view.findViewById(R.id.dynamic_requester_spinner_v_label_txt_view);
        labelTxtView.setText(fieldConfig.getFieldRequired() ? fieldConfig.getFieldLabel() + " *" : fieldConfig.getFieldLabel());

        DynamicRequesterView dynamicRequesterView = (DynamicRequesterView) view.findViewById(R.id.dynamic_requester_spinner_v_requester_view);
        dynamicRequesterView.initViews(activity, fragmentManager, userProfile, fieldConfig);

        addView(view);

        return dynamicRequesterView;
    }

    public DynamicField addCheckbox(final SubmitTicketConfig fieldConfig) {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.custom_checkbox, this, false);

        final DynamicCheckbox checkbox = view.findViewById(R.id.customCheckbox);

        TextView label = view.findViewById(R.id.custom_label);
        // The layout's separate label is hidden because the checkbox carries the label text
        // itself.
        label.setVisibility(GONE);

        // All four interaction flags follow the disabled flag, so a disabled config gives a
        // checkbox that can neither be focused nor clicked.
        checkbox.setFocusableInTouchMode(!fieldConfig.getFieldDisabled());
        checkbox.setClickable(!fieldConfig.getFieldDisabled());
        checkbox.setFocusable(!fieldConfig.getFieldDisabled());
        checkbox.setEnabled(!fieldConfig.getFieldDisabled());

        // Gaining focus flips the checked state, so moving focus onto the box by other means than
        // a tap toggles it as well; each new focus gain toggles it again.
        checkbox.setOnFocusChangeListener(new OnFocusChangeListener() {
                                              @Override
                                              public void onFocusChange(View v, boolean hasFocus) {
                                                  if (hasFocus)
                                                      checkbox.setChecked(!checkbox.isChecked());
                                              }
                                          }
        );
        checkbox.setText(fieldConfig.getFieldRequired() ? fieldConfig.getFieldLabel() + " *" : fieldConfig.getFieldLabel());

        addView(view);

        mDynamicField = checkbox;

        return checkbox;
    }

    /**
     * Takes no config; CustomCronView initialises its own fields from the activity, fragment
     * manager and inflated row.
     */
    public DynamicField addCustomCronView(Activity activity, FragmentManager fragmentManager) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.custom_cron_field_view, this, false);

        // initialise cron fields
        CustomCronView customCronView = view.findViewById(R.id.custom_cron_field_view_custom_cron_view);
        customCronView.initialiseCronFields(activity, fragmentManager, view);

        mDynamicField = customCronView;
        addView(view);
        return customCronView;

    }

    /**
     * Builds a spinner from the config's options, preceded by a placeholder entry for non-static
     * fields, and preselects the option whose title equals the configured value. The returned
     * handle is the row's DynamicLinearLyout, while mDynamicField holds the spinner itself.
     */
    public DynamicField addDropdownList(final SubmitTicketConfig fieldConfig, Activity activity, FragmentManager fragmentManager) {

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.custom_spinner, this, false);

        TextView label = view.findViewById(R.id.custom_label);

        // A null label hides the label view, but an empty string keeps it visible with empty text;
        // addDateField hides it in both cases.
        if (fieldConfig.getFieldLabel() != null) {
            label.setVisibility(VISIBLE);
            label.setText(fieldConfig.getFieldRequired() ? fieldConfig.getFieldLabel() + " *" : fieldConfig.getFieldLabel());

        } else {
            label.setVisibility(GONE);
        }

        final DynamicSpinner mDropdwn = view.findViewById(R.id.custom_spinner);
        mDropdwn.setEnabled(!fieldConfig.getFieldDisabled());
        mDropdwn.setFocusable(!fieldConfig.getFieldDisabled());
        mDropdwn.setClickable(!fieldConfig.getFieldDisabled());
        mDropdwn.setFragmentManager(fragmentManager);
        // Title and prompt both use the label; only the prompt gets the required marker.
        mDropdwn.setTitle(fieldConfig.getFieldLabel());
        mDropdwn.setPrompt(fieldConfig.getFieldRequired() ? fieldConfig.getFieldLabel() + " *" : fieldConfig.getFieldLabel());


        List<FieldOption> list = new ArrayList<>();

        // Only configs whose field type is not "static" get the placeholder, with option id -1 to
        // tell it apart from real options; the field type must be non-null here for equals to be
        // called.
        if (!(fieldConfig.getFieldType().equals("static"))) {
            FieldOption f = new FieldOption();
            f.setOptionId(-1);
            f.setOptionTitle("--- Select Option ---");
            f.setOptionValue("--- Select Option ---");
            list.add(f);
        }
        // Options are copied after the placeholder, so it stays at index 0; a null or empty option
        // list leaves only the placeholder, or no entries at all for static fields.
        if (fieldConfig.getFieldOptions() != null && fieldConfig.getFieldOptions().size() > 0) {
            list.addAll(fieldConfig.getFieldOptions());

            for (FieldOption field : list) {
                Log.i(TAG, "addDropdownList: title== "+field.getOptionTitle()+", "+field.getOptionValue()+", "+field.getOptionId() );
            }
        }
        Log.i(TAG, "addDropdownList: list size >> " + list.size());

        DynamicSpinner.SpinnerAdapter adapter = null;

        // getDropdownTitleList fills blank titles in place on the same FieldOption objects, so the
        // selection loop below compares against the filled titles and never sees a null title.
        adapter = new DynamicSpinner.SpinnerAdapter(getContext(), getDropdownTitleList(list));



        mDropdwn.setAdapter(adapter);

        // Matches the configured value against titles, not values or ids. Example: non-static
        // type, options A and B, value "B" gives list [placeholder, A, B] and selection index 2.
        // If several titles match, each match calls setSelection and the last one stays.
        for (FieldOption l : list) {
            if(fieldConfig.getFieldValue() != null && l.getOptionTitle().equals(fieldConfig.getFieldValue())){
                mDropdwn.setSelection(list.indexOf(l));
            }
            Log.i(TAG, "addDropdownList: filtered : title== "+l.getOptionTitle()+", "+l.getOptionValue()+", "+l.getOptionId() );
        }

        addView(view);

        mDynamicField = mDropdwn;

        // Returns the row's DynamicLinearLyout found by id, not the spinner stored in
        // mDynamicField.
        return (DynamicLinearLyout) view.findViewById(R.id.spinner_lyout);
    }

    /**
     * The chosen date is written back into the same text view by mDateSetListener; mDynamicField
     * is not updated by this method.
     */
    public DynamicField addDateField(final SubmitTicketConfig mFieldConfig) {

        Log.i(TAG, "addDateField: inside dynamicDatefield...");

        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.textview_for_custom, this, false);

        final DynamicTextView mTextView = view.findViewById(R.id.tv_for_custom);
        TextView label = view.findViewById(R.id.tv_for_custom_label);

        // Both a null and an empty label hide the label view.
        if (mFieldConfig.getFieldLabel() != null && !mFieldConfig.getFieldLabel().isEmpty()) {
            Log.i(TAG, "addDateField: field lable is not null : "+mFieldConfig.getFieldLabel() );
            label.setVisibility(VISIBLE);
            label.setText(mFieldConfig.getFieldRequired() ? mFieldConfig.getFieldLabel() + " *" : mFieldConfig.getFieldLabel());
        }else {
            label.setVisibility(GONE);
        }

        // The initial text comes from the field title, not from the field value.
        mTextView.setValue(mFieldConfig.getFieldTitle());
        mTextView.setFocusableInTouchMode(!mFieldConfig.getFieldDisabled());
        mTextView.setEnabled(!mFieldConfig.getFieldDisabled());
        mTextView.setFocusable(!mFieldConfig.getFieldDisabled());
        mTextView.setClickable(!mFieldConfig.getFieldDisabled());

        // The dialog opens on focus gain and on click: with focusable-in-touch-mode on, the first
        // tap only gives focus and fires this listener, while later taps on the already focused
        // view fire the click listener.
        mTextView.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    DynamicTextView tv = (DynamicTextView) view;
                    showStartDateDialog(tv, mFieldConfig.getFieldTypeId());
                }
            }
        });
        mTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                DynamicTextView tv = (DynamicTextView) view;
                showStartDateDialog(tv, mFieldConfig.getFieldTypeId());
            }
        });

        addView(view);

        return mTextView;
    }


    /**
     * Same text row as the two-argument overload plus a search-articles icon that opens the
     * article dialog with the current text.
     */
    public DynamicField addTextField(final SubmitTicketConfig fieldConfig, final Activity activity, FragmentManager fragmentManager) {

        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.custom_edittext, this, false);

        TextView label = view.findViewById(R.id.custom_edit_txt_label_txt_view);

        ImageView searchArticleImgView = view.findViewById(R.id.custom_edit_txt_search_article_img_view);

        final DynamicEditText mEditText = view.findViewById(R.id.custom_edittext);

        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Only the type "number" gets a numeric keyboard; any other field type string gets plain
        // text input.
        if(fieldConfig.getFieldType().equals("number")){
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // Losing focus hides the soft keyboard through CommonUtils, so moving to another row does
        // not leave the keyboard open.
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.i(TAG, "onFocusChange: has focus=> " + hasFocus);
                if (!hasFocus) {
                    Log.i(TAG, "onFocusChange: to hide....");
                    CommonUtils.hideKeyboard(view, activity);
                }
            }
        });

        label.setText(fieldConfig.getFieldRequired() ? fieldConfig.getFieldLabel() + " *" : fieldConfig.getFieldLabel());

        // The hint is set only when CommonUtils.checkIsEmpty reports a placeholder; otherwise the
        // layout's own hint, if any, stays.
        if (!CommonUtils.checkIsEmpty(fieldConfig.getFieldPlaceholder())) {
            mEditText.setHint(fieldConfig.getFieldPlaceholder());
        }

        mEditText.setEnabled(!fieldConfig.getFieldDisabled());
        mEditText.setClickable(!fieldConfig.getFieldDisabled());
        mEditText.setFocusable(!fieldConfig.getFieldDisabled());
        mEditText.setSingleLine(true);

        // The click listener is attached whether or not the icon is shown; it only becomes
        // reachable when the block below makes the icon visible.
        searchArticleImgView.setOnClickListener(v-> {
            showKbArticleDialog(mEditText, activity, fragmentManager,v);
        });

        // The icon is shown only when the shared core's features details exist, the
        // related-article search entry exists and is enabled, the field type id is 1, 141 or 82,
        // and the field type is "static"; otherwise its visibility stays as inflated.
        FeaturesDetails featuresDetails = BeldabexCore.getFeaturesDetails();
        if (featuresDetails != null && featuresDetails.getArticleRelatedSearch() != null && featuresDetails.getArticleRelatedSearch().isEnabled()) {
            Log.i(TAG, "addTextField: search articles feature is enabled..");

            // equals on the boxed id against autoboxed ints compares by value, and the id must be
            // non-null for the call.
            if (fieldConfig.getFieldTypeId().equals(1) || fieldConfig.getFieldTypeId().equals(141) || fieldConfig.getFieldTypeId().equals(82)) {
                if (fieldConfig.getFieldType().equals("static")) {
                    searchArticleImgView.setVisibility(VISIBLE);
                }
            }
        } else {
            Log.e(TAG, "addTextField: search articles feature is not enabled..");
        }

        addView(view);

        mDynamicField = mEditText;
        return mEditText;
    }
    /**
     * Same single-line text row without the article search icon or a fragment manager.
     */
    public DynamicField addTextField(final SubmitTicketConfig fieldConfig, final Activity activity) {

        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.custom_edittext, this, false);

        TextView label = view.findViewById(R.id.custom_edit_txt_label_txt_view);

        final DynamicEditText mEditText = view.findViewById(R.id.custom_edittext);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if(fieldConfig.getFieldType().equals("number")){
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.i(TAG, "onFocusChange: has focus=> " + hasFocus);
                if (!hasFocus) {
                    Log.i(TAG, "onFocusChange: to hide....");
                    CommonUtils.hideKeyboard(view, activity);
                }
            }
        });

        label.setText(fieldConfig.getFieldRequired() ? fieldConfig.getFieldLabel() + " *" : fieldConfig.getFieldLabel());

        if (!CommonUtils.checkIsEmpty(fieldConfig.getFieldPlaceholder())) {
            mEditText.setHint(fieldConfig.getFieldPlaceholder());
        }

        mEditText.setEnabled(!fieldConfig.getFieldDisabled());
        mEditText.setClickable(!fieldConfig.getFieldDisabled());
        mEditText.setFocusable(!fieldConfig.getFieldDisabled());
        mEditText.setSingleLine(true);

        addView(view);

        mDynamicField = mEditText;
        return mEditText;
    }

    /**
     * Multi-line text row; the context parameter is used only to hide the keyboard, while
     * inflation uses this view's own context. No IME action is set, unlike the single-line rows.
     */
    public DynamicField addTextArea(final SubmitTicketConfig fieldConfig, final Context context) {

        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.custom_edittext, this, false);

        TextView label = view.findViewById(R.id.custom_edit_txt_label_txt_view);
        final DynamicEditText mEditText = view.findViewById(R.id.custom_edittext);

        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.i(TAG, "onFocusChange: has Focus=> " + hasFocus);
                if (!hasFocus) {
                    Log.i(TAG, "onFocusChange: to hide....");
                    CommonUtils.hideKeyboard(view, context);
                }
            }
        });

        label.setText(fieldConfig.getFieldRequired() ? fieldConfig.getFieldLabel() + " *" : fieldConfig.getFieldLabel());

        if (!CommonUtils.checkIsEmpty(fieldConfig.getFieldPlaceholder())) {
            mEditText.setHint(fieldConfig.getFieldPlaceholder());
        }

        mEditText.setEnabled(!fieldConfig.getFieldDisabled());
        mEditText.setClickable(!fieldConfig.getFieldDisabled());
        mEditText.setFocusable(!fieldConfig.getFieldDisabled());
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // setSingleLine(false) has to follow setInputType: setInputType with plain TYPE_CLASS_TEXT
        // switches the view to single-line, and setSingleLine(false) then adds the multi-line flag
        // back.
        mEditText.setSingleLine(false);

        addView(view);

        mDynamicField = mEditText;
        return mEditText;
    }

    /**
     * Hides the keyboard first, then opens KBArticleListDialogView with the field's current text
     * as the search query.
     */
    private static void showKbArticleDialog(DynamicEditText dynamicEditText, Activity activity, FragmentManager fragmentManager, View v) {
        CommonUtils.hideKeyboard(dynamicEditText, activity);
        String searchText;
        // Checks both the Editable and its string form before toString is relied on, so an empty
        // Editable yields an empty query string.
        if (CommonUtils.checkIsEmpty(dynamicEditText.getText()) || CommonUtils.checkIsEmpty(dynamicEditText.getText().toString())) {
            searchText = "";
        } else {
            searchText = dynamicEditText.getText().toString();
        }
        KBArticleListDialogView kbArticleListDialogView = new KBArticleListDialogView(searchText);
        // The tag names the dialog's entry in the fragment manager.
        kbArticleListDialogView.show(fragmentManager, "KBArticleListDialogView");
    }

    /**
     * Reuses the grey label layout as a horizontal line: the text view is stretched to the
     * parent's width and fixed at 5 pixels tall, since LayoutParams sizes are raw pixels, not dp.
     */
    public void addFieldDivider() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.custom_label_grey, this, false);
        DynamicTextView dTextView = (DynamicTextView) view.findViewById(R.id.custom_fieldlabel);
        LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT, 5);
        dTextView.setLayoutParams(lParams);
        addView(view);
    }

    /**
     * Adds a grey section heading with the given text; it returns nothing and is not tracked as a
     * field.
     */
    public void addFieldLabel(final String mLabel) {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.custom_label_grey, this, false);
        DynamicTextView dTextView = (DynamicTextView) view.findViewById(R.id.custom_fieldlabel);
        dTextView.setValue(mLabel);
        addView(view);
    }

    /**
     * Builds a radio group with one RadioButton per option, using each option id as the button's
     * view id so the preset value can be checked afterwards through findViewById. With no options
     * the row is still added, with no label value and no buttons.
     */
    public DynamicField addRadioField(final SubmitTicketConfig fieldConfig) {

        Log.i(TAG, "addRadioField:FIELD ID =>" + fieldConfig.getFieldId() + ", TITLE =>" + fieldConfig.getFieldTitle());

        Log.e(TAG, "============== add radio field ========");
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.custom_radio, this, false);

        final DynamicRadioButtonGroup radioGroup = view.findViewById(R.id.radiogroup);

        if (fieldConfig.getFieldOptions() != null && fieldConfig.getFieldOptions().size() > 0) {

            Log.i(TAG, "addRadioField: fieldOptions list is not null : size >> " + fieldConfig.getFieldOptions().size());
            // The group's own setValue carries the label with the required marker.
            radioGroup.setValue(fieldConfig.getFieldRequired() ? fieldConfig.getFieldLabel() + " *" : fieldConfig.getFieldLabel());
            radioGroup.setEnabled(!fieldConfig.getFieldDisabled());
            radioGroup.setClickable(!fieldConfig.getFieldDisabled());
            radioGroup.setFocusable(!fieldConfig.getFieldDisabled());


            Log.e(TAG, "addRadioField: Setvalue" + fieldConfig.getFieldLabel());

            for (int i = 0; i < fieldConfig.getFieldOptions().size(); i++) {

                final FieldOption option = fieldConfig.getFieldOptions().get(i);

                final RadioButton child = new RadioButton(getContext());

                child.setButtonDrawable(R.drawable.radiobutton_drawable);

                child.setEnabled(!fieldConfig.getFieldDisabled());
                child.setClickable(!fieldConfig.getFieldDisabled());
                child.setFocusable(!fieldConfig.getFieldDisabled());

                // Option ids need to be distinct within the group, because the preset lookup below
                // finds buttons by these ids.
                child.setId(option.getOptionId());
                child.setIncludeFontPadding(true);
                // Padding values are raw pixels on all four sides.
                child.setPadding(10, 10, 10, 10);
                child.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
                if (option.getOptionTitle() != null) {
                    child.setText(option.getOptionTitle());
                    // Not focusable in touch mode, so a tap checks the button normally; the focus
                    // listener below only fires for focus arriving by other means such as keyboard
                    // navigation, and then checks the button.
                    child.setFocusableInTouchMode(false);
                    child.setOnFocusChangeListener(new OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                child.setChecked(true);
                            }
                        }
                    });
                }
                radioGroup.addView(child);

            }

            // The preset needs a non-null value whose string form CommonUtils.checkIsEmpty does
            // not report as empty; otherwise no button is checked here.
            if(fieldConfig.getFieldValue()!=null && !CommonUtils.checkIsEmpty(fieldConfig.getFieldValue().toString())){

                for (FieldOption l : fieldConfig.getFieldOptions()) {
                    Log.i(TAG, "addRadioField: title== "+l.getOptionTitle()+", "+l.getOptionValue()+", "+l.getOptionId() +" , value >> "+fieldConfig.getFieldValue());
                    // This is an equality check, so the value "Yes" does not match a title such
                    // as "Yes please". A RadioGroup keeps only one button
                    // checked, so when several titles match, the last one checked stays. Every
                    // option title must be non-null here, even though a null title is tolerated
                    // while the buttons are built.
                    if(l.getOptionTitle().equals(fieldConfig.getFieldValue().toString())){
                        RadioButton child =(RadioButton)  radioGroup.findViewById(l.getOptionId());
                        child.setChecked(true);
                    }
                }

            }else {
                Log.i(TAG, "addRadioField: default value is null");
            }

        } else {
            Log.i(TAG, "addRadioField: fieldOptions list is null..");
        }
        addView(view);
        mDynamicField = radioGroup;
        return radioGroup;
    }

    /**
     * Single-line text row with the email keyboard variation and suggestions turned off; the
     * keyboard is hidden with the given context when focus leaves.
     */
    public DynamicField addEmailField(final SubmitTicketConfig fieldConfig, final Context context) {

        Log.i(TAG, "addEmailField: reached email field ");

        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.custom_edittext, this, false);

        TextView label = view.findViewById(R.id.custom_edit_txt_label_txt_view);
        final DynamicEditText mEditText = view.findViewById(R.id.custom_edittext);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.i(TAG, "onFocusChange: hasFocus=> " + hasFocus);
                if (!hasFocus) {
                    Log.i(TAG, "onFocusChange: to hide....");
                    CommonUtils.hideKeyboard(view, context);
                }
            }
        });

        label.setText(fieldConfig.getFieldRequired() ? fieldConfig.getFieldLabel() + " *" : fieldConfig.getFieldLabel());


        if (!CommonUtils.checkIsEmpty(fieldConfig.getFieldPlaceholder())) {
            mEditText.setHint(fieldConfig.getFieldPlaceholder());
        }

        mEditText.setEnabled(!fieldConfig.getFieldDisabled());
        mEditText.setClickable(!fieldConfig.getFieldDisabled());
        mEditText.setFocusable(!fieldConfig.getFieldDisabled());
        // The class, variation and flag are OR-ed into one input type value.
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mEditText.setSingleLine(true);

        addView(view);
        mDynamicField = mEditText;
        return mEditText;
    }

    /**
     * add agree field
     */
    public DynamicField addAgreeField(final SubmitTicketConfig fieldConfig, Activity activity) {
        // Inflates with the activity's LayoutInflater rather than this view's context;
        // DynamicAgreeField initialises itself from the activity, config and row, and
        // mDynamicField is not updated.
        LayoutInflater mInflater = LayoutInflater.from(activity);
        View view = mInflater.inflate(R.layout.custom_agree_field_layout, this, false);
        TextView labelTxtView = view.findViewById(R.id.agree_field_lable_txt_view);

        labelTxtView.setText(fieldConfig.getFieldRequired() ? fieldConfig.getFieldLabel() + " *" : fieldConfig.getFieldLabel());

        DynamicAgreeField dynamicAgreeField = view.findViewById(R.id.custom_agree_field_agree_field_view);

        dynamicAgreeField.initialiseAgreeField(activity, fieldConfig, view);

        addView(view);

        return dynamicAgreeField;
    }

    /**
     * Takes the whole config list; the field view is passed to its own initialiser too, along with
     * the feature flag and fragment manager.
     */
    public DynamicField addLocationField(List<SubmitTicketConfig> configList, boolean feature, Activity activity, FragmentManager fragmentManager) {
        LayoutInflater mInflater = LayoutInflater.from(activity);
        View view = mInflater.inflate(R.layout.dynamic_location_field_layout, this, false);

        DynamicLocationField locationField = (DynamicLocationField) view.findViewById(R.id.dynamic_location_field_view);
        locationField.initialiseLocationField(activity, feature, fragmentManager, locationField, configList);

        addView(view);

        return locationField;

    }

    /**
     * CustomTimerDateField sets itself up from the whole config list; mDynamicField is not
     * updated.
     */
    public DynamicField addTimerDateField(Activity activity, List<SubmitTicketConfig> configList) {

        Log.i(TAG, "addTimerDateField: method called..");

        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.timer_date_field_layout, this, false);

        CustomTimerDateField timerDateField = (CustomTimerDateField) view.findViewById(R.id.custom_timer_date_field);
        timerDateField.initialiseValues(activity, configList);

        addView(view);

        return timerDateField;
    }

    /**
     * isVerifyBtnRequired is passed through to the field's initialiser; this method does store its
     * field in mDynamicField.
     */
    public DynamicField addCustomVerifyTextField(SubmitTicketConfig config, boolean isVerifyBtnRequired, Activity activity, FragmentManager fragmentManager) {
        LayoutInflater mInflater = LayoutInflater.from(activity);
        View view = mInflater.inflate(R.layout.custom_verity_details_field_layout, this, false);

        CustomVerifyDetailsTextField customVerifyDetailsTextField = (CustomVerifyDetailsTextField) view.findViewById(R.id.custom_verify_details_text_field);
        customVerifyDetailsTextField.initialiseFieldView(activity, config, isVerifyBtnRequired, customVerifyDetailsTextField, fragmentManager);

        addView(view);

        mDynamicField = customVerifyDetailsTextField;

        return customVerifyDetailsTextField;
    }

    /**
     * Receives both the single config and the full config list, passing both to the dropdown's
     * initialiser.
     */
    public DynamicField addCustomDropDownViews(Activity activity, SubmitTicketConfig config, List<SubmitTicketConfig> configList, FragmentManager fragmentManager) {
        LayoutInflater mInflater = LayoutInflater.from(activity);
        View view = mInflater.inflate(R.layout.custom_dropdown_layout, this, false);

        CustomDropDownView customDropDownView = (CustomDropDownView) view.findViewById(R.id.custom_dropdown_view);
        customDropDownView.initialiseDropDownValue(config, configList, fragmentManager, activity);

        addView(view);
        return customDropDownView;
    }

    /**
     * fieldValue is a boxed Integer handed to the spinner's initialiser unchanged, so it may be
     * null here.
     */
    public DynamicField addMultiSelectOptionSpinnerViews(Activity activity, SubmitTicketConfig config, FragmentManager fragmentManager, Integer fieldValue) {
        LayoutInflater mInflater = LayoutInflater.from(activity);
        View view = mInflater.inflate(R.layout.multi_select_option_spinner_layout, this, false);

        final CustomMultiOptnSpinnerView multiSelectOptnSpinnerView = (CustomMultiOptnSpinnerView) view.findViewById(R.id.custom_multi_select_option_spinner_view);
        multiSelectOptnSpinnerView.initialiseSpinnerView(activity, config, fragmentManager, fieldValue);

        addView(view);
        return multiSelectOptnSpinnerView;

    }

    /**
     * disableAssignOption and layoutPosition go straight to initialiseTicketFieldView.
     */
    public DynamicField addTicketFieldView(List<SubmitTicketConfig> configList, boolean disableAssignOption, Activity activity, FragmentManager fragmentManger, int layoutPosition) {

        LayoutInflater mInflater = LayoutInflater.from(activity);
        View view = mInflater.inflate(R.layout.dynamic_ticket_fields_layout, this, false);

        DynamicTicketFieldsView ticketFieldsView = (DynamicTicketFieldsView) view.findViewById(R.id.dynamic_ticket_fields_layout_ticket_field);
        ticketFieldsView.initialiseTicketFieldView(activity, configList, disableAssignOption, fragmentManger, layoutPosition);

        addView(view);

        return ticketFieldsView;
    }

    /**
     * Only logs the four scroll coordinates; no state changes.
     */
    public void scrollindicator(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Log.i(TAG, "scrollindicator:val= " + scrollX + " val2= " + scrollY + " val3= " + oldScrollX + " val4= " + oldScrollY);
    }

    /**
     * Returns a new list of the same FieldOption objects, in the same order, after giving each a
     * display title: a null or empty title takes the option value, and if that is blank too the
     * title becomes "-- EMPTY --". The objects are changed in place, so the caller's list sees the
     * new titles. Example: title "" with value "High" gets "High"; title null with value null gets
     * "-- EMPTY --".
     */
    public List<FieldOption> getDropdownTitleList(List<FieldOption> options) {
        List<FieldOption> list = new ArrayList<>();
        for (FieldOption fieldOption : options) {
            if (fieldOption.getOptionTitle() == null || fieldOption.getOptionTitle().isEmpty()) {
                if (fieldOption.getOptionValue() != null && !fieldOption.getOptionValue().isEmpty()) {
                    fieldOption.setOptionTitle(fieldOption.getOptionValue());
                } else {
                    fieldOption.setOptionTitle("-- EMPTY --");
                }
            }
            list.add(fieldOption);
        }
        return list;
    }

    /**
     * Stateless helper that does not touch the container.
     */
    public static class Utility {

        /**
         * Converts the screen width from pixels to dp and rounds width divided by columnWidth to
         * the nearest whole number. Example: 1080 px at density 3 is 360 dp; with columnWidth 100
         * that is 3.6 plus 0.5, 4.1, giving 4 columns. A columnWidth of 0 makes the float division
         * infinite, and the int cast then yields Integer.MAX_VALUE.
         */
        public static int calculateNoOfColumns(final Context context, final float columnWidth) {
            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            final float screenWidth = displayMetrics.widthPixels / displayMetrics.density;
            return (int) (screenWidth / columnWidth + 0.5);
        }
    }

    /**
     * Presets the picker to today in the user profile's time zone when a profile exists with a
     * non-empty time zone, otherwise in the device default. For field type id 7 the maximum is one
     * second before now, so later days cannot be picked.
     */
    private void showStartDateDialog(DynamicTextView tv, int fieldTypeId) {
        final Calendar cal = Calendar.getInstance();
        if (!BeldabexCore.isUserProfileNull() && !CommonUtils.checkIsEmpty(BeldabexCore.getUserProfile().getTimezone())) {
            Log.i(TAG, "showStartDateDialog: user profile timezone value >> " + BeldabexCore.getUserProfile().getTimezone());
            // TimeZone.getTimeZone falls back to GMT for an id it does not recognise, so a
            // malformed profile value shows the GMT date instead of failing.
            cal.setTimeZone(TimeZone.getTimeZone(BeldabexCore.getUserProfile().getTimezone()));
        }
        int yy = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no adjustment
        // is made here.
        int mm = cal.get(Calendar.MONTH);
        int dd = cal.get(Calendar.DAY_OF_MONTH);
        // A new listener is created per dialog, bound to the text view that opened it.
        DatePickerDialog datePicker = new DatePickerDialog(getContext(), new mDateSetListener(tv), yy, mm, dd);
        if (fieldTypeId == 7) {
            datePicker.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        }
        datePicker.show();
    }

    /**
     * Writes the picked date into its bound text view as day-month-year with dashes.
     */
    class mDateSetListener implements DatePickerDialog.OnDateSetListener {
        DynamicTextView dateTextView;

        mDateSetListener(DynamicTextView tv) {
            dateTextView = tv;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picker reports months zero-based, so 1 is added; day 5 with month index 2
            // becomes "05-03-" followed by the year. Day and month below 10 get a leading zero;
            // the year is padded only below 10, so normal years print as given.
            int m1 = month + 1;
            String date = "" + day;
            String month1 = "" + m1;
            String year1 = "" + year;

            if (day < 10) {
                date = "0" + day;
            }
            if (m1 < 10) {
                month1 = "0" + m1;
            }
            if (year < 10) {
                year1 = "0" + year;
            }
            // Uses setText, replacing the title that setValue put there when the row was built.
            dateTextView.setText(date + "-" + month1 + "-" + year1);
            Log.i(TAG, "onDateSet: date value >> "+dateTextView.getText().toString());
        }
    }
}
