package com.beldabex.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import com.beldabex.android.core.model.CreateRequestItemDetails;
import com.beldabex.android.core.model.FieldLevelsDetails;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.model.CustomOptions;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.DynamicLinearLyout;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.dialogviews.DropDownOptionsDialogView;
import com.beldabex.android.ui.views.dialogviews.MultiSelectOptnDialogView;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.DynamicNestedField;
import com.beldabex.android.ui.views.interfaces.MultiOptnSpinnerListener;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateTicketScheduleActivity extends AppCompatActivity implements
        LoadCreateTicketData, AttachmentPickListener,
        SelectedItemsListener, MultiOptnSpinnerListener, View.OnClickListener {

    private static final String TAG = CreateTicketScheduleActivity.class.getSimpleName();
    /**
     * Held so inner code can pass this activity as both context and listener without a qualified
     * this.
     */
    private CreateTicketScheduleActivity activity = this;

    private ImageView optionsImgView;

    private TextView optionsTypeTxtView, daysDataTxtView, optionsDataTxtView, scheduleTypeTxtView;
    private ImageView optionsTypeImgView, daysDataImgView, scheduleTypeImgView;
    private TextInputEditText scheduleNameEditText, scheduleDescEditText;
    private ChipGroup daysChipGroup, optionsChipGroup;

    private Map<SubmitTicketConfig, DynamicField> dynamicFieldDataMap = new HashMap<>();
    private List<CreateRequestItemDetails.Custom> customFieldDetailsList = new ArrayList<>();

    private List<CustomOptions> spinnerOptionsList, daysOptionsList;
    private int currentDropDown, currentMultiDropDown;
    private String GMTUntilTime;
    private int scheduleOptionsId;

    /**
     * Returns true when every dynamic field passes its type's rule and fills
     * customFieldDetailsList. Returns false after showing a dialog for the first failing field.
     */
    public boolean isFetchCustomFields() {
        // Results are rebuilt on every call, so a repeated submit does not carry over entries from
        // an earlier attempt.
        if(customFieldDetailsList!=null && customFieldDetailsList.size()>0)
            customFieldDetailsList.clear();

        List<CreateRequestItemDetails.Custom> nestedFieldsList = new ArrayList<>();

        if(dynamicFieldDataMap!=null && dynamicFieldDataMap.size()>0){

            Log.i(TAG, "isFetchCustomFields: dynamic field view map details is not null : size >> "+dynamicFieldDataMap.size());

            // Keeps its last value for field types that are not handled below
            boolean isProceed=false;

            // HashMap gives no fixed key order, so when several fields are invalid, which one is
            // reported first is not fixed.
            for(SubmitTicketConfig data : dynamicFieldDataMap.keySet()){

                Log.i(TAG, "isFetchCustomFields: create incident fields details : label >> "+data.getFieldLabel()
                        +" , type >> "+data.getFieldType()+" , fieldType >> "+data.getFieldType()+" , value >> "+dynamicFieldDataMap.get(data).getValue()+" , name >> "+data.getFieldName());

                String value = dynamicFieldDataMap.get(data).getValue();
                String label = data.getFieldLabel();

                CreateRequestItemDetails.Custom customRequest = new CreateRequestItemDetails.Custom();
                customRequest.setColumnId(data.getFieldId());

                boolean isNestedField = false;

                switch (data.getFieldType()){

                    case "text":
                    case "paragraph":
                    case "froala":
                    case "number":
                    case "decimal":
                    case "textarea":
                    case "checkbox":
                    case "radio":
                    case "textfield":
                    case "requester_email":
                    case "agree":
                    case "email":

                        Log.i(TAG, "isFetchCustomFields: field value > "+value);

                        // Empty values pass on optional fields and are sent as they are. Only
                        // required fields stop here.
                        if(CommonUtils.checkIsEmpty(value)){

                            if(data.getFieldRequired()){
                                CommonUtils.displayDialog(label+" field value is required",activity);
                                isProceed = false;
                                break;
                            }
                        }else {

                            if(data.getFieldType().equals("email") &&
                                    !CommonUtils.isValidEmail(value)){
                                CommonUtils.displayDialog(label+" field is invalid , enter valid email",activity);
                                isProceed = false;
                                break;
                            }else if(data.getFieldType().equals("agree") || (data.getFieldType().equals("checkbox") &&
                                    data.getFieldRequired() && value.equalsIgnoreCase("false"))){
                                CommonUtils.displayDialog(label+" field value is required",activity);
                                isProceed = false;
                                break;
                            }
                        }

                        customRequest.setValue(value);
                        isProceed = true;

                        break;

                    case "date":
                        if(CommonUtils.checkIsEmpty(value) && data.getFieldRequired()){
                            CommonUtils.displayDialog(label+" field value is required",activity);
                            isProceed = false;
                        }else if(data.getFieldRequired() && data.getFieldName().equals(value)){
                            CommonUtils.displayDialog(label+" field value is required , enter valid date",activity);
                            isProceed = false;
                        }else{

                            // A value equal to the field name means no date was picked. An
                            // optional field in that state sends an empty string, while a truly
                            // empty value sends null.
                            if(data.getFieldName().equals(value)){
                                customRequest.setValue("");
                            }else if(!CommonUtils.checkIsEmpty(value)){

                                // The text is parsed day first, so "05-03-…" is the 5th day of
                                // month 3. The log divides by 1000 only to format seconds; the
                                // value sent stays in milliseconds.
                                long millis = CommonUtils.convertDateToMilliSeconds2("dd-MM-yyyy",value);
                                Log.i(TAG, "isFetchCustomFields: value >> "+value+" , milliSec >> "+millis+" date >> "+ CommonUtils.getFormattedDateWithTime3(millis/1000));

                                customRequest.setValue(String.valueOf(millis));

                            }else
                                customRequest.setValue(null);

                            isProceed = true;
                        }
                        break;

                    case "dropdown":

                        // This assumes every dropdown field is backed by a DynamicLinearLyout
                        // holding a custom_spinner; any other view type throws ClassCastException.
                        DynamicSpinner spinner = ((DynamicLinearLyout) dynamicFieldDataMap.get(data)).findViewById(R.id.custom_spinner);
                        Log.i(TAG, "submitRequest: custom value: " + spinner.getValue());

                        String dropDownValue = spinner.getValue();
                        if(CommonUtils.checkIsEmpty(dropDownValue) && data.getFieldRequired()){
                            CommonUtils.displayDialog(label+" field value is required",activity);
                            isProceed = false;
                        }else
                            if(data.getFieldRequired() &&
                                    getResources().getString(R.string.select_option).equals(dropDownValue)){
                                CommonUtils.displayDialog(label+" field value is required",activity);
                                isProceed = false;
                            }else{

                                if(getResources().getString(R.string.select_option).equals(dropDownValue)){
                                    dropDownValue = "";
                                    customRequest.setValue(dropDownValue);
                                }else
                                    customRequest.setValue(dropDownValue);

                                isProceed = true;
                            }

                        break;

                    case "default_ccs":

                        String ccValues = value;
                        int ccCount = dynamicFieldDataMap.get(data).getIntegerValue();

                        Log.i(TAG, "submitRequest: cc clients list in create ticket page >> "+value
                                +" , ccCount in selected >> "+ccCount);
                        // The required check uses the selected count rather than the text, so a
                        // non-empty string with a count of zero still fails.
                        if (data.getFieldRequired() && ccCount <= 0){
                            CommonUtils.displayDialog(label+ " field value is required", activity);
                            isProceed = false;
                        }else{

                            if (!CommonUtils.checkIsEmpty(ccValues)){

                                // Turns list text into a comma list, for example "[a, b]" becomes
                                // "a,b". Spaces inside values are removed too.
                                String ccFinalValue = ccValues.replace("[", "");
                                String ccSecondValue = ccFinalValue.replace("]", "");
                                String ccThiredValue = ccSecondValue.replace(" ","");
                                Log.i(TAG, "submitRequest: ccFinal value >> "+ccFinalValue+" , ccSecondValue >> "+ccSecondValue+" , cc thired value >> "+ccThiredValue);
                                customRequest.setValue(ccThiredValue);
                            }else{
                                Log.i(TAG, "submitRequest: cc value is null");
                                customRequest.setValue(null);
                            }

                            isProceed = true;
                        }
                        break;

                    case "nested_field":

                        hideKeyboard();

                        DynamicNestedField nestedField = (DynamicNestedField)dynamicFieldDataMap.get(data);
                        List<FieldLevelsDetails> nestedFieldsDetails = nestedField.getNestedFieldValue();

                        isNestedField = true;

                        if(nestedFieldsDetails!=null && nestedFieldsDetails.size()>0){

                            Log.i(TAG, "submitRequest: this nested field is required : lable >> "+data.getFieldLabel());
                            boolean isAtLeastOneMandatoryFieldValueNull = false;

                            for (FieldLevelsDetails details : nestedFieldsDetails) {

                                Log.i(TAG, "submitRequest: nested field details >> "+details.getRequiredFieldDetails());

                                // One empty required level fails the whole nested field. No levels
                                // are added in that case.
                                if(details.getFieldRequired()){

                                    if(CommonUtils.checkIsEmpty(details.getFieldValue())){

                                        CommonUtils.displayDialog(label+" field value is required",activity);
                                        isAtLeastOneMandatoryFieldValueNull = true;
                                        isProceed = false;
                                        break;
                                    }
                                }
                            }

                            if(!isAtLeastOneMandatoryFieldValueNull){
                                for (FieldLevelsDetails details : nestedFieldsDetails) {

                                    Log.i(TAG, "submitRequest: field type id >> " + details.getFieldTypeId()
                                            + " , value >> "+details.getFieldValue());

                                    // Every level is sent under its own type id, and an empty
                                    // level is sent with a null value rather than skipped.
                                    nestedFieldsList.add(!CommonUtils.checkIsEmpty(details.getFieldValue()) ?
                                            new CreateRequestItemDetails.Custom(details.getFieldTypeId(),details.getFieldValue().toString()) :
                                            new CreateRequestItemDetails.Custom(details.getFieldTypeId(), null));

                                }
                                isProceed = true;
                            }

                        }else{
                            Log.i(TAG, "submitRequest: nested field list value is null");
                            if (data.getFieldRequired()) {
                                CommonUtils.displayDialog(label + " field value is required", activity);
                                isProceed = false;
                            }else {
                                customRequest.setValue(null);
                                isProceed = true;
                            }
                        }

                        break;

                }

                // A break inside the switch only leaves the switch, so this check is what stops
                // the loop at the first field that fails. Only that field's dialog is shown, and
                // the list is left partly filled.
                if(!isProceed)
                    break;
                else
                {
                    if(isNestedField){
                        // Nested entries replace the field's own entry: a nested field adds its
                        // per-level items and never adds customRequest.
                        if(nestedFieldsList.size()>0)
                            customFieldDetailsList.addAll(nestedFieldsList);
                    }
                    else
                        customFieldDetailsList.add(customRequest);
                }

            }

            return isProceed; // Returns false when dynamic fields are not satisfy the requirements

        }else{
            Log.i(TAG, "isFetchCustomFields: onFetchDetails , dynamic fields data map is null..");
            // An empty map passes too, so a form without dynamic fields can be submitted.
            return true; // Returns true when there is no dynamic fields to fill or need to check
        }
    }

    /**
     * Despite the name, this returns true when all schedule fields are filled. Checks run in order
     * and only the first missing field gets a dialog.
     */
    public boolean isScheduleFieldsNull(){

        boolean isNull = false;

        if(scheduleNameEditText.getText()==null || CommonUtils.checkIsEmpty(scheduleNameEditText.getText().toString())){
            Log.i(TAG, "isScheduleFieldsNull: schedule name value is null or empty..");
            CommonUtils.displayDialog("Schedule name is required, now its empty",activity);
            isNull = true;
        }
        else if(scheduleDescEditText.getText()==null || CommonUtils.checkIsEmpty(scheduleDescEditText.getText().toString())){
            Log.i(TAG, "isScheduleFieldsNull: schedule description value is null or empty..");
            CommonUtils.displayDialog("Schedule description is required, now its empty",activity);
            isNull = true;
        }
        else if(CommonUtils.checkIsEmpty(GMTUntilTime)){
            Log.i(TAG, "isScheduleFieldsNull: schedule GMT value is null or empty..");
            CommonUtils.displayDialog("Schedule Until is required, now its empty",activity);
            isNull = true;
        }
        else if(spinnerOptionsList==null || spinnerOptionsList.size()<=0){
            Log.i(TAG, "isScheduleFieldsNull: spinner options list is null : currentDD >> "+scheduleOptionsId);
            // Ids 1 and 2 pick the user and team wording; any other id, including an unset 0,
            // falls through to companies.
            switch (scheduleOptionsId){

                case 1:
                    CommonUtils.displayDialog("User options is required, now its empty",activity);
                    break;
                case 2:
                    CommonUtils.displayDialog("Teams options is required, now its empty",activity);
                    break;
                    default:
                        CommonUtils.displayDialog("Companies options is required, now its empty",activity);
                        break;
            }
            isNull = true;
        }

        return !isNull;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "onActivityResult: CreateTicketActivity , requestCode :"+requestCode+",  resultCode : "+resultCode);

        // Result 497 from a child screen is passed on to this screen's caller and this screen
        // closes, so the whole chain unwinds together.
        if(resultCode==497)
        {
            setResult(497);
            finish();
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onAttachmentSelected(List<String> fileUriList) {
        // Each file is checked on its own, so one rejected file does not stop the rest. A null
        // list throws here.
        for(String fileUri : fileUriList){
            checkAttachment(fileUri);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always ends with result 4414 rather than the default cancel, so the caller can tell
        // the user backed out.
        setResult(4414);
        finish();
    }

    @Override
    public void onClick(View v) {

        DialogFragment dialogFragment;


        if(v==optionsDataTxtView || v==optionsImgView || v==optionsChipGroup){
            // Schedule options
            Log.i(TAG, "onClick: selected view is schedule options..");
            // Records which multi-select is open, so the shared selection callback knows which
            // list the picked items belong to.
            currentMultiDropDown = scheduleOptionsId;
            dialogFragment = new MultiSelectOptnDialogView(spinnerOptionsList,activity,optionsTypeTxtView.getText().toString(),scheduleOptionsId,0);
        }
        else if(v==daysChipGroup || v==daysDataTxtView || v==daysDataImgView){
            // Weekly days options
            Log.i(TAG, "onClick: selected view is weekly days options..");
            // The days picker uses id 44 and is shown right away. It returns early because it does
            // not go through the shared show call below.
            currentMultiDropDown = 44;
            new MultiSelectOptnDialogView(daysOptionsList,activity,getString(R.string.choose_days),44,0)
                    .show(getSupportFragmentManager(),TAG);
            return;

        }
        else if(v==scheduleTypeImgView || v==scheduleTypeTxtView){
            // Schedule report type options
            Log.i(TAG, "onClick: selected view is schedule report type options..");
            // 882 and 877 identify the report-send and frequency dropdowns when the chosen option
            // comes back through the listener.
            currentDropDown = 882;
            dialogFragment = new DropDownOptionsDialogView(activity,"Choose Report Send",currentDropDown,null,false);

        }else if(v==optionsTypeImgView || v==optionsTypeTxtView){
            // Schedule frequency options
            Log.i(TAG, "onClick: selected view is frequency options..");
            currentDropDown = 877;
            dialogFragment = new DropDownOptionsDialogView(activity,"Choose Schedule Frequency",currentDropDown,null,false);

        }else
            return;


        dialogFragment.show(getSupportFragmentManager(),TAG);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ticket_schedule);

        Log.i(TAG, "onCreate: create ticket schedule list activity called..");

        initialiseViews();
    }
}
