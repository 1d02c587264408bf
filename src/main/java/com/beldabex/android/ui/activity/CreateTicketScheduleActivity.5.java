package com.beldabex.android.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.model.CreateRequestItemDetails;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.ServiceItemsDetails;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.helper.AssetCategoryImpl;
import com.beldabex.android.ui.helper.AssetImpl;
import com.beldabex.android.ui.helper.AssetModelImpl;
import com.beldabex.android.ui.helper.ClientAccountsImpl;
import com.beldabex.android.ui.helper.CompanyImpl;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.FetchData;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.CustomFieldView;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.interfaces.CustomFieldData;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.MultiOptnSpinnerListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CreateTicketScheduleActivity extends AppCompatActivity implements LoadCreateTicketData, AttachmentPickListener, SelectedItemsListener, MultiOptnSpinnerListener, View.OnClickListener {

    private static final String TAG = CreateTicketScheduleActivity.class.getSimpleName();
    /**
     * Kept so that anonymous listeners and fetchers can refer to the activity.
     */
    private CreateTicketScheduleActivity activity = this;
    private boolean assetReqList;
    private long clientId;
    private long assetCatgryId;
    private long assetModelId;
    private long prevAccountId;
    private long prevAssetCatgryId;
    private long prevAssetModelId;
    /**
     * Increased once for each refreshFields call that starts a fetch.
     */
    private Integer btnClickValue;
    private Map<SubmitTicketConfig, DynamicField> ticketViewMap = new HashMap<>();
    private Map<ServiceItemsDetails.ChildServiceItemsDetails, CustomFieldData> customFieldDataMap = new HashMap<>();
    private Map<SubmitTicketConfig, DynamicField> dynamicFieldDataMap = new HashMap<>();
    private boolean isLocationFieldNeeded;
    private DynamicFieldView ticketFieldsDynamicView;
    private CustomFieldView itemCustomFieldView;
    private DynamicFieldView itemDynamicFieldView;
    private DynamicFieldView tktDynamicFieldView;
    private List<CreateRequestItemDetails.ChildItemsDetails> childItemsDetailsList = new ArrayList<>();
    private List<CreateRequestItemDetails.Custom> customFieldDetailsList = new ArrayList<>();
    private String query, accQuery, locQuery, compQuery;
    private Integer itemId, ticketType;
    private DynamicSpinner compSpinner, accountSpinner, assetCatgrySpinner, assetModelSpinner, assetsSpinner;
    private ProgressBar compPrgsbar, assetPrgsbar, assetCatgryPrgsbar, assetModelPrgsbar, accPrgsbar;
    private FetchData fetchDataInstance;
    private Button submitButton;
    private View retryView;
    private RelativeLayout overAllLayout;
    private boolean isVillageEnabled;
    private TextView dateUntilTxtView;
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Holds yyyy-MM-dd while a date is being picked, then the full timestamp string once parsing
     * succeeds.
     */
    private String GMTUntilTime;

    /**
     * Returns true when the bundle is missing, ticketType is not positive, or a service request
     * lacks an item id. It also stores ticketType and itemId in fields.
     */
    private boolean isIntentDataNull() {
        final Bundle bundle = new Bundle();
        boolean isIntentDataNull = true;
        Bundle mBundle = getIntent().getBundleExtra("bundle");
        if (mBundle != null) {
            // Defaults of 0 and -1 make a missing ticketType or SRItemId fail the check below.
            ticketType = mBundle.getInt("ticketType", 0);
            itemId = mBundle.getInt("SRItemId", -1);

            //ticket type must be set, and a service request also needs a valid item id
            if (ticketType > 0 && !(ticketType.equals(Constants.TICKET_TYPE_SERVICE_REQUEST) && itemId <= 0)) {
                isIntentDataNull = false;
            }
            //logging values
            Log.i(TAG, "isIntentDataNull: ticketType >> " + ticketType + " , itemId >> " + itemId + " , isIntentNull >> " + isIntentDataNull);
        } else {
            Log.i(TAG, "isIntentDataNull: " + TAG + " passed bundle is null..");
        }

        return isIntentDataNull;
    }

    /**
     * This method used to parse the submit ticket config list to deal with the configuration while rendering with specific input view type.
     *
     * @param ticketConfigList {@link List<SubmitTicketConfig>}
     * @throws BeldabexException {@link BeldabexException}
     */
    private void loadTicketFields(List<SubmitTicketConfig> ticketConfigList) throws BeldabexException {
        if (ticketConfigList != null) {
            for (SubmitTicketConfig config : ticketConfigList) {
                if (config != null) {
                    Log.i(TAG, "loadTicketFields:" + "field to be added: fieldId >>  " + config.getFieldTypeId() + " , ");

                    // Per the log lines, ids 72, 73, 101 and 107 add no view here; only 108 and 4
                    // add their grouped fields, and other ids fall through to the dynamic view
                    // map.
                    if (config.getFieldTypeId() == 72) {
                        Log.i(TAG, "loadTicketFields: location field requested..");
                    } else if (config.getFieldTypeId() == 73) {
                        Log.i(TAG, "loadTicketFields: company field requested..");
                    } else if (config.getFieldTypeId() == 108) {
                        Log.i(TAG, "loadTicketFields: account field requested..");
                        //add the corresponding view for the field type
                        addCustomerFields();
                    } else if (config.getFieldTypeId() == 101) {
                        Log.i(TAG, "loadTicketFields: asset category field requested..");
                    } else if (config.getFieldTypeId() == 107) {
                        Log.i(TAG, "loadTicketFields: asset model field requested..");
                    } else if (config.getFieldTypeId() == 4) {
                        Log.i(TAG, "loadTicketFields: asset item field requested..");
                        //add the corresponding view for the field type
                        addAssetFields();
                    } else if (config.getFieldType().equals("agree")
                            ? config.getFieldOptions() == null || config.getFieldOptions().size() <= 0
                            : config.getFieldTypeId().equals(186) && !isLocationFieldNeeded) {
                        //skip an "agree" field without options, and the village location field when location is not needed
                    } else {
                        ticketViewMap.put(config, this.addDynamicViews(config));
                    }
                }
            }

            //add click listener to the submit button..execute if only form fields are dynincally loaded
            submitButton.setOnClickListener((view) -> {
                onSubmitClicked(view);
            });
        } else {
            Log.e(TAG, "loadTicketFields: ticketConfigList is empty");
            CommonUtils.showToast(getResources().getString(R.string.loading_error), this);
            finish();
        }
    }

    private void populateSpinner(final DynamicSpinner spinner, List<FieldOption> optionList, final int requestCode) {
        Log.i(TAG, "populateSpinner:options " + (optionList == null ? "null" : optionList.size()));
        // A placeholder with option id -1 always sits at position 0, so adapter positions are one
        // ahead of optionList; three options give four entries.
        List<FieldOption> optionList2 = new ArrayList<>();
        FieldOption option = new FieldOption();
        option.setOptionId(-1);
        optionList2.add(option);
        // A null or empty list leaves only the "--- No Option ---" placeholder and disables the
        // spinner, so the user cannot pick it.
        if (optionList != null && optionList.size() >= 1) {
            option.setOptionTitle("--- Select Option ---");
            optionList2.addAll(optionList);
            spinner.setEnabled(true);
        } else {
            spinner.setEnabled(false);
            option.setOptionTitle("--- No Option ---");
        }
        final DynamicSpinner.SpinnerAdapter adapter = new DynamicSpinner.SpinnerAdapter(this, optionList2);
        spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each change disables the dependent spinner and shows its progress bar before fetching, in
     * the chain location, company, account, asset category, asset model, assets. Unknown ids only
     * log.
     */
    private void refreshFields(int fieldRequestType) {
        Object currentVal;
        Log.i(TAG, "refreshFields: fieldId: " + fieldRequestType + ", clientId: " + clientId + ", locQuery: " + locQuery + ", compQuery: " + compQuery + ", assetCatgryId: " + assetCatgryId + ", assetModelId: " + assetModelId);
        switch (fieldRequestType) {
            //update the company list when location is changed
            case 72:
                // Every handled field type bumps btnClickValue by one before the fetch starts.
                btnClickValue += 1;
                Log.i(TAG, "LOCATION: refreshFields: ");
                //TO update target company field
                compSpinner.setEnabled(false);
                compPrgsbar.setVisibility(View.VISIBLE);
                // Each case replaces fetchDataInstance, so only the latest fetcher is kept.
                fetchDataInstance = new CompanyImpl(activity, compQuery, locQuery, false);
                fetchDataInstance.fetchDataList(activity);
                break;
            //update the account list when company is changed
            case 73:
                btnClickValue += 1;
                Log.i(TAG, "COMPANY: refreshFields: ");
                //TO update target account field
                accountSpinner.setEnabled(false);
                accPrgsbar.setVisibility(View.VISIBLE);
                fetchDataInstance = new ClientAccountsImpl(activity, accQuery, locQuery, compQuery, false);
                fetchDataInstance.fetchDataList(activity);
                break;
            //update the asset model lists when asset category is changed
            case 101:
                btnClickValue += 1;
                currentVal = assetCatgrySpinner != null ? (Object) assetCatgrySpinner.getSelectedItemId() : "null val";
                Log.i(TAG, "ASSET_CATEGORY: refreshFields: prevAssetCatgryId: " + prevAssetCatgryId + ", currentVal: " + currentVal);
                //TO update target asset model field
                assetModelSpinner.setEnabled(false);
                assetModelPrgsbar.setVisibility(View.VISIBLE);
                fetchDataInstance = new AssetModelImpl(activity, assetCatgryId, clientId, false, false);
                fetchDataInstance.fetchDataList(activity);
                break;
            //update the asset lists when asset model is changed
            case 107:
                btnClickValue += 1;
                currentVal = assetModelSpinner != null ? (Object) assetModelSpinner.getSelectedItemId() : "null val";
                Log.i(TAG, "ASSET_MODEL: refreshFields: prevAssetModelId: " + prevAssetModelId + ", currentVal: " + currentVal);
                //to update target asset field
                assetsSpinner.setEnabled(false);
                assetPrgsbar.setVisibility(View.VISIBLE);
                // The asset fetcher is kept as AssetImpl because getAssets is not on FetchData; it
                // runs after fetchDataList.
                AssetImpl assetImpl = new AssetImpl(activity, false, false);
                fetchDataInstance = assetImpl;
                assetImpl.fetchDataList(activity);
                assetImpl.getAssets(query, assetReqList, assetCatgryId, assetModelId, clientId);
                break;
            //update the sub fields when account is changed
            case 108:
                btnClickValue += 1;
                currentVal = accountSpinner.getSelectedItemId();
                Log.i(TAG, "ACCOUNT: refreshFields: prevAccountId: " + prevAccountId + ", currentVal: " + currentVal);
                //TO update target asset category field
                assetCatgrySpinner.setEnabled(false);
                assetCatgryPrgsbar.setVisibility(View.VISIBLE);
                Log.i(TAG, "refreshFields: CliendId" + clientId);
                fetchDataInstance = new AssetCategoryImpl(activity, clientId, false, false);
                fetchDataInstance.fetchDataList(activity);
                break;
            default:
                //invalid field type
                Log.i(TAG, "refreshFields: invalid option");
        }
    }

    /**
     * Swaps the form for the retry view; the reload button resets all state so that
     * fetchUserProfile rebuilds the form from scratch.
     */
    private void reloadView() {
        // locQuery is cleared here, as soon as the retry view is shown, not when reload is
        // pressed.
        locQuery = "";
        overAllLayout.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        retryView.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //clear views in the dynamic field layouts
                itemDynamicFieldView.removeAllViews();
                itemCustomFieldView.removeAllViews();
                tktDynamicFieldView.removeAllViews();
                ticketFieldsDynamicView.removeAllViews();

                //clear the saved initial data
                if (dynamicFieldDataMap != null && dynamicFieldDataMap.size() > 0) {
                    dynamicFieldDataMap.clear();
                }

                if (ticketViewMap != null && ticketViewMap.size() > 0) {
                    ticketViewMap.clear();
                }

                if (customFieldDataMap != null && customFieldDataMap.size() > 0) {
                    customFieldDataMap.clear();
                }

                if (childItemsDetailsList != null && childItemsDetailsList.size() > 0) {
                    childItemsDetailsList.clear();
                }

                if (customFieldDetailsList != null && customFieldDetailsList.size() > 0) {
                    customFieldDetailsList.clear();
                }
                //made retry layout invisible
                retryView.setVisibility(View.GONE);
                //reset, to fetch afresh further
                isLocationFieldNeeded = false;
                isVillageEnabled = false;
                //fetch user profile config
                fetchUserProfile();
            }
        });

    }

    /**
     * Takes the last path segment of newFile and drops any query part, so
     * ".../files/report.pdf?x=1" yields "report.pdf". Nothing happens if oldFile does not exist.
     */
    private void renameFile(String oldFile, String newFile) {
        Log.i(TAG, "onSuccess: oldFile ==>" + oldFile + ", newFile ==>" + newFile);
        String[] arr = null;
        File browsedFile = new File(oldFile);
        if (browsedFile.exists()) {
            arr = newFile.split("/");
            String name = arr[arr.length - 1];
            if (name.contains("?")) {
                name = name.split("\\?")[0];
            }
            Log.i(TAG, "onsuccess :name of new file " + name);

            // The renamed file lands in Ticketing/Attachments under the external storage root,
            // whatever folder oldFile was in.
            File renamedFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ticketing/Attachments", name);
            browsedFile.renameTo(renamedFile);
        }
    }

    /**
     * Opens a date picker that defaults to tomorrow and blocks earlier dates, then stores the
     * choice in dateUntilTxtView as dd-MM-yyyy and in GMTUntilTime.
     */
    private void showCustomDatePicker() {
        // Get tomorrow's date
        final Calendar c = Calendar.getInstance();
        // Moving one day ahead makes tomorrow both the default and the minimum date.
        c.add(Calendar.DATE,1);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Log.i(TAG, "onDateSet: date >> " + dayOfMonth + " , month >> " + monthOfYear + " +1 , year >> " + year);
                        String date = dayOfMonth + "";
                        // The picker month is zero based, so monthOfYear 2 becomes "03"; with day
                        // 5 the text shows "05-03-" then the year.
                        String month = (monthOfYear + 1) + "";
                        String yr = year + "";

                        //pad single digit values with a leading zero
                        if (dayOfMonth < 10) {
                            date = "0" + dayOfMonth;
                        }
                        if ((monthOfYear + 1) < 10) {
                            month = "0" + (monthOfYear + 1);
                        }

                        if (year < 10) {
                            yr = "0" + year;
                        }

                        dateUntilTxtView.setText(date + "-" + month + "-" + yr);

                        //format to GMT format
                        GMTUntilTime = yr + "-" + month + "-" + date;
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        // If parsing fails, date1 keeps the current time and that is what gets
                        // formatted below.
                        Date date1 = new Date();
                        try {
                            date1 = simpleDateFormat.parse(GMTUntilTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        //get the date in calender
                        final Calendar calendar = Calendar.getInstance();
                        if (date1 != null) {
                            Log.i(TAG, "onDateSet: gmt date value is not null..");
                            //set the specific etime that needs be displayed
                            calendar.setTime(date1);
                            // The quotes make 'T' and 'Z' literal characters; the parsed date is
                            // midnight, so the time part reads 00:00:00.000.
                            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                            //get the GMT format date
                            GMTUntilTime = simpleDateFormat.format(calendar.getTime().getTime());
                            Log.i(TAG, "onDateSet: gmt value >> " + GMTUntilTime);
                        }
                    }
                }, mYear, mMonth, mDay);

        // Disable the past date, to enable future days only
        datePickerDialog.getDatePicker().setMinDate(c.getTime().getTime());
        datePickerDialog.show();
    }


}
