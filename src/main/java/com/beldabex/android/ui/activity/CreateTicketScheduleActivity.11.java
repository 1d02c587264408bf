package com.beldabex.android.ui.activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.ui.helper.AssetImpl;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.FetchData;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.model.CustomOptions;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.MultiOptnSpinnerListener;
import com.google.android.material.chip.ChipGroup;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Screen for building a ticket schedule. List loads come back through setDataList, single-choice
 * picks through setSelectedItemsValue, and multi-choice picks through setSpinnerOptionsList.
 */
public class CreateTicketScheduleActivity extends AppCompatActivity implements LoadCreateTicketData,
        AttachmentPickListener,
        SelectedItemsListener,
        MultiOptnSpinnerListener,
        View.OnClickListener {
    private static final String TAG = CreateTicketScheduleActivity.class.getSimpleName();

    private ProgressBar priPrgsbar, accPrgsbar, locPrgsbar, catgryPrgsbar, compPrgsbar, assetCatgryPrgsbar,
            assetModelPrgsbar, assetPrgsbar;

    private DynamicSpinner assetCatgrySpinner, assetModelSpinner, accountSpinner, compSpinner, catgrySpinner,
            locSpinner, priSpinner, assetsSpinner;

    /**
     * scheduleTypeId is 1 monthly, 2 weekly, 3 daily or 4 advanced. Before any pick it is 0, so
     * the first selection always counts as a change.
     */
    private int scheduleTypeId, scheduleOptionsId;

    /**
     * Holds the activity itself, used as the context for adapters and custom views.
     */
    private CreateTicketScheduleActivity activity = this;

    private Map<SubmitTicketConfig, DynamicField> ticketViewMap = new HashMap<>();

    private long assetCatgryId, assetModelId, clientId;

    private boolean assetReqList;

    private Integer btnClickValue;

    private String query;

    private Integer dateValue;

    private Integer hours;
    private Integer minutes;

    private ChipGroup optionsChipGroup, daysChipGroup;
    private TextView scheduleTypeTxtView, optionsTypeTxtView, optionsLabelTxtView,
            daysDataTxtView, optionsDataTxtView,
            dateTxtView, dateLabelTxtView, dateDividerTxtView,
            timeTypeTxtView, hoursTxtView, minsTxtView;
    private LinearLayout daysDropDownLayout, advanceOptionLayout;
    private DynamicFieldView advancedOpntFieldView;
    private DynamicField advancedDynamicField;

    private int assetsCount;

    private List<CustomOptions> spinnerOptionsList;

    // To store the weekly days
    private List<CustomOptions> daysOptionsList;
    private FetchData fetchDataInstance;

    private String timeType, cronString;

    // Which single / multi option drop down is currently open
    private int currentDropDown, currentMultiDropDown;

    private RelativeLayout durationOptionLayout;

    /**
     * Blank option placed first in the priority and category adapters, ahead of the loaded
     * entries.
     */
    private final FieldOption fieldOption = new FieldOption();

    /**
     * Receives one loaded list or count, keyed by type. Only status 9 is treated as success. Every
     * list type except 44 decrements btnClickValue once per response, whatever the status. Any
     * failure text left in dataLog is logged at the end.
     */
    @Override
    public void setDataList(
            int type, Object data, int status) {
        Log.i(TAG, "setDataList: dataType; " + type + ", statusCode: " + status);
        String dataLog = "setDataList:invalid type";
        List<FieldOption> fieldOptionList = new ArrayList<>();
        // The list starts with the blank option. With 3 priorities loaded, the adapter gets 4
        // entries and the blank one is at index 0.
        fieldOptionList.add(this.fieldOption);
        List<FieldOption> list = new ArrayList<>();
        switch (type) {

            //Asset Data List
            case 4:
                // Decremented before the status check, so failed responses also count.
                btnClickValue -= 1;
                assetPrgsbar.setVisibility(View.GONE);
                // On failure this case reloads and returns straight away, so no failure text is
                // logged.
                if (status == 9) {
                    if (data != null) {
                        list = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: assetList size: " + list.size());
                        // The options are stored on the matching config when one exists. The
                        // spinner is filled either way.
                        if (getRequestConfigObj(4) != null) {
                            getRequestConfigObj(4).setFieldOptions(list);
                        } else {
                            Log.e(TAG, "setDataList: ASSET config obj null");
                        }
                        List<FieldOption> assetsList = list;
                        populateSpinner(assetsSpinner, assetsList, 4);
                        dataLog = null;
                    } else {
                        dataLog = "setDataList:asset data is null ";

                    }
                } else {
                    Log.e(TAG, "setDataList: assetModel list load error");
                    reloadView();
                    return;
                }
                break;

            //Priority DataList
            case 5:
                btnClickValue -= 1;
                priPrgsbar.setVisibility(View.GONE);
                if (status == 9) {
                    if (data != null) {
                        list = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: priorityList size: " + list.size());
                        priPrgsbar.setVisibility(View.GONE);
                        //get config and update
                        if (getRequestConfigObj(5) != null) {
                            getRequestConfigObj(5).setFieldOptions(list);
                        } else {
                            Log.e(TAG, "setDataList: PRIORITY config obj null");
                        }

                        // Priority uses its own adapter with the blank first entry rather than
                        // populateSpinner.
                        fieldOptionList.addAll(list);
                        Log.i(TAG, "setDataList: priority field options list size >> " + fieldOptionList.size());

                        DynamicSpinner.SpinnerAdapter priSpinnerAdapter = new DynamicSpinner.SpinnerAdapter(activity, fieldOptionList);
                        priSpinner.setAdapter(priSpinnerAdapter);
                        priSpinnerAdapter.notifyDataSetChanged();
                        dataLog = null;
                    } else {
                        reloadView();
                        dataLog = "setDataList:priority data is null ";
                    }
                } else {
                    reloadView();
                    dataLog = "setDataList:priority list load error ";
                }
                break;

            //Category DataList
            case 16:
                btnClickValue -= 1;
                catgryPrgsbar.setVisibility(View.GONE);
                if (status == 9) {
                    if (data != null) {
                        list = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: categoryList size: " + list.size());
                        //get config and update
                        fieldOptionList.addAll(list);
                        ticketViewMap.keySet();
                        if (getRequestConfigObj(16) != null) {
                            getRequestConfigObj(16).setFieldOptions(list);
                        } else {
                            Log.e(TAG, "setDataList: ASSET config obj null");
                        }
                        Log.i(TAG, "setDataList:category 1: " + getConfigObj(16)
                                + ", 2: " + getRequestConfigObj(16));

                        DynamicSpinner.SpinnerAdapter catgrySpinnerAdapter = new DynamicSpinner.SpinnerAdapter(this, fieldOptionList);
                        catgrySpinner.setAdapter(catgrySpinnerAdapter);
                        catgrySpinnerAdapter.notifyDataSetChanged();
                        dataLog = null;
                    } else {
                        reloadView();
                        dataLog = "setDataList:request category data is null  ";
                    }
                } else {
                    reloadView();
                    dataLog = "setDataList: category list load error";
                }
                break;

            //Asset Count
            case 44:
                if (status == 9) {
                    if (data != null) {
                        int assetCount = (int) data;
                        this.assetsCount = assetCount;
                        Log.i(TAG, "setDataList: assetCount size: " + assetCount);
                        // With at least one asset, an AssetImpl is created and asked for the
                        // assets. The method returns early, so nothing is logged here.
                        if (assetCount > 0) {
                            fetchDataInstance = new AssetImpl(this, false,
                                    false);
                            ((AssetImpl) fetchDataInstance).fetchDataList(this);
                            ((AssetImpl) fetchDataInstance).getAssetsCount(clientId, assetReqList,
                                    query, assetCatgryId, assetModelId);
                            return;
                        } else {
                            assetPrgsbar.setVisibility(View.GONE);
                            Log.e(TAG, "loadAssets: assetsCount is zero");
                            // With zero assets, the asset spinner is given a null list under type
                            // 44.
                            List<FieldOption> assetsList = null;
                            populateSpinner(assetsSpinner, assetsList, 44);
                            return;
                        }
                    } else {
                        assetPrgsbar.setVisibility(View.GONE);
                        dataLog = "setDataList:asset count data is null ";
                    }
                } else {
                    assetPrgsbar.setVisibility(View.GONE);
                    reloadView();
                    dataLog = "setDataList: asset count load error";
                }
                break;


            //Company DataList
            case 73:
                btnClickValue -= 1;
                compPrgsbar.setVisibility(View.GONE);
                if (status == 9) {
                    if (data != null) {
                        list = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: companyList size: " + list.size());
                        //get config and update
                        if (getRequestConfigObj(73) != null) {
                            getRequestConfigObj(73).setFieldOptions(list);
                        } else {
                            Log.e(TAG, "setDataList: COMPANY config obj null");
                        }
                        List<FieldOption> assetsList = list;
                        populateSpinner(compSpinner, assetsList, 73);
                        dataLog = null;
                    } else {
                        dataLog = "setDataList:company data is null ";
                    }
                } else {
                    reloadView();
                    dataLog = "setDataList: company list load error";
                }
                break;

            //Location DataList
            case 72:
                btnClickValue -= 1;
                locPrgsbar.setVisibility(View.GONE);

                if (status == 9) {
                    if (data != null) {
                        list = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: locationList size: " + list.size());
                        //get config and update
                        if (getRequestConfigObj(72) != null) {
                            getRequestConfigObj(72).setFieldOptions(list);
                        } else {
                            Log.e(TAG, "setDataList: LOCATION config obj null");
                        }
                        List<FieldOption> assetsList = list;
                        populateSpinner(locSpinner, assetsList, 72);
                        dataLog = null;
                    } else {
                        reloadView();
                        dataLog = "setDataList:location data is null ";
                    }
                } else {
                    reloadView();
                    dataLog = "setDataList: location list load error ";
                }
                break;

            //Asset Category DataList
            case 101:
                btnClickValue -= 1;
                assetCatgryPrgsbar.setVisibility(View.GONE);
                if (status == 9) {
                    if (data != null) {
                        list = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: assetCategoryList size: " + list.size());
                        //get config and update
                        if (getRequestConfigObj(101) != null) {
                            getRequestConfigObj(101).setFieldOptions(list);
                        } else {
                            Log.e(TAG, "setDataList: ASSET CATEGORY config obj null");
                        }
                        List<FieldOption> assetsList = list;
                        populateSpinner(assetCatgrySpinner, assetsList, 101);
                        dataLog = null;
                    } else {
                        dataLog = "setDataList:asset category data is null ";
                    }
                } else {
                    reloadView();
                    dataLog = "setDataList: asset category list load error";
                }
                break;

            //Account DataList
            case 108:
                btnClickValue -= 1;
                accPrgsbar.setVisibility(View.GONE);
                if (status == 9) {
                    if (data != null) {
                        list = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: accountList size: " + list.size());
                        //get config and update
                        if (getRequestConfigObj(108) != null) {
                            getRequestConfigObj(108).setFieldOptions(list);
                        } else {
                            Log.e(TAG, "setDataList: ACCOUNT config obj null");
                        }
                        List<FieldOption> assetsList = list;
                        populateSpinner(accountSpinner, assetsList, 108);
                        dataLog = null;
                    } else {
                        dataLog = "setDataList:account data is null ";
                    }
                } else {
                    reloadView();
                    dataLog = "setDataList: account list load error";
                }
                break;

            //Asset Model DataList
            case 107:
                btnClickValue -= 1;
                assetModelPrgsbar.setVisibility(View.GONE);
                if (status == 9) {
                    if (data != null) {
                        list = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: assetModelList size: " + list.size());
                        //get config and update
                        if (getRequestConfigObj(107) != null) {
                            getRequestConfigObj(107).setFieldOptions(list);
                        } else {
                            Log.e(TAG, "setDataList: ASSET MODEL config obj null");
                        }
                        List<FieldOption> assetsList = list;
                        populateSpinner(assetModelSpinner, assetsList, 107);
                        dataLog = null;
                    } else {
                        dataLog = "setDataList:asset model data is null ";
                    }
                } else {
                    reloadView();
                    dataLog = "setDataList: assetModel list load error";
                }
                break;
            default:
                break;
        }
        if (dataLog != null) {
            Log.e(TAG, dataLog);
        }
    }

    @Override
    public void setSelectedItemsValue(String selectedValue, Integer selectedId) {
        Log.i(TAG, "setSelectedItemsValue: create ticket schedule : " +
                "currentDropDown >> " + currentDropDown +
                " , selectedValue >> " + selectedValue + " , selectedId >> " + selectedId);
        switch (currentDropDown) {
            // schedule type drop down: 1 monthly, 2 weekly, 3 daily, 4 advanced
            case 882:

                // Moving from weekly to advanced resets the date fields first. The advanced branch
                // returns before the shared reset at the end, so this is where that switch gets
                // it.
                if (scheduleTypeId == 2 &&
                        selectedId == 4) {
                    initialiseDateFields();
                }
                // Picking the type that is already selected changes nothing beyond the step above.
                if (scheduleTypeId != selectedId) {
                    scheduleTypeId = selectedId;

                    scheduleTypeTxtView.setText(selectedValue);

                    if (selectedId == 1) {
                        Log.i(TAG, "setSelectedItemsValue: this monthly option is selected..");
                        advanceOptionLayout.setVisibility(View.GONE);
                        durationOptionLayout.setVisibility(View.VISIBLE);
                        // Switching to monthly clears any cron expression built earlier. Weekly
                        // and daily leave cronString as it is.
                        cronString = "";
                        dateDividerTxtView.setVisibility(View.VISIBLE);
                        dateTxtView.setVisibility(View.VISIBLE);
                        dateLabelTxtView.setVisibility(View.VISIBLE);
                        daysDropDownLayout.setVisibility(View.GONE);
                    } else if (selectedId == 2) {
                        Log.i(TAG, "setSelectedItemsValue: this weekly option is selected..");
                        advanceOptionLayout.setVisibility(View.GONE);
                        durationOptionLayout.setVisibility(View.VISIBLE);
                        dateDividerTxtView.setVisibility(View.GONE);
                        dateTxtView.setVisibility(View.GONE);
                        dateLabelTxtView.setVisibility(View.GONE);
                        daysDropDownLayout.setVisibility(View.VISIBLE);
                    } else if (selectedId == 3) {
                        Log.i(TAG, "setSelectedItemsValue: this daily option is selected..");
                        advanceOptionLayout.setVisibility(View.GONE);
                        durationOptionLayout.setVisibility(View.VISIBLE);
                        dateDividerTxtView.setVisibility(View.GONE);
                        dateTxtView.setVisibility(View.GONE);
                        dateLabelTxtView.setVisibility(View.GONE);
                        daysDropDownLayout.setVisibility(View.GONE);
                    } else if (selectedId == 4) {
                        Log.i(TAG, "setSelectedItemsValue: this advanced option is selected..");
                        durationOptionLayout.setVisibility(View.GONE);
                        dateDividerTxtView.setVisibility(View.GONE);
                        dateTxtView.setVisibility(View.GONE);
                        dateLabelTxtView.setVisibility(View.GONE);
                        daysDropDownLayout.setVisibility(View.GONE);
                        // Advanced drops any chosen weekdays and their chips, and brings back the
                        // placeholder text.
                        daysChipGroup.removeAllViews();
                        daysChipGroup.setVisibility(View.GONE);
                        daysDataTxtView.setVisibility(View.VISIBLE);
                        if (daysOptionsList != null && daysOptionsList.size() > 0) {
                            daysOptionsList.clear();
                        }
                        daysOptionsList = new ArrayList<>();

                        // When no date is set yet, it defaults to the day of month ten minutes
                        // from now. At 23:55 on the 14th this gives 15. The text is padded, so 5
                        // shows as "05".
                        if (dateValue == 0) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.add(Calendar.MINUTE, 10);
                            Date date = calendar.getTime();
                            SimpleDateFormat sdf = new SimpleDateFormat("dd", Locale.getDefault());
                            String currentDate = sdf.format(date);
                            dateValue = Integer.parseInt(currentDate);
                            dateTxtView.setText(String.valueOf(dateValue < 10 ? "0" + dateValue : dateValue));
                        }
                        // Each switch into advanced starts from an empty cron string and a freshly
                        // built cron view.
                        cronString = "";
                        advanceOptionLayout.setVisibility(View.VISIBLE);
                        advancedOpntFieldView.removeAllViews();
                        advancedDynamicField = advancedOpntFieldView.addCustomCronView(
                                activity, getSupportFragmentManager());
                        // Advanced returns here and skips the shared chip and date reset below.
                        return;
                    } else {
                        // Any other id has already been stored and shown as text, but no layout
                        // changes.
                        return;
                    }

                    // Reached only for types 1 to 3. It clears the weekday chips and resets the
                    // date fields after every type change.
                    daysChipGroup.removeAllViews();
                    daysChipGroup.setVisibility(View.GONE);
                    daysDataTxtView.setVisibility(View.VISIBLE);
                    initialiseDateFields();
                }
                break;
            // date drop down
            case 881:
                // A monthly date pick replaces daysOptionsList with one entry whose id, value and
                // title are all the day number. The same list carries the weekdays in weekly mode.
                dateValue = selectedId;
                daysOptionsList = new ArrayList<>();
                CustomOptions option = new CustomOptions();
                option.setOptionValue("" + dateValue);
                option.setOptionTitle("" + dateValue);
                option.setOptionId(dateValue);
                daysOptionsList.add(option);
                dateTxtView.setText(selectedValue);
                break;
            // hours drop down
            case 880:
                hours = selectedId;
                hoursTxtView.setText(selectedValue);
                break;
            // minutes drop down
            case 879:
                minutes = selectedId;
                minsTxtView.setText(selectedValue);
                break;
            // time type drop down
            case 878:
                timeType = selectedValue;
                timeTypeTxtView.setText(selectedValue);
                break;
            // options drop down
            case 877:

                // Only a different option type clears the items chosen earlier and their chips.
                // Picking the same type again keeps them.
                if (scheduleOptionsId != selectedId) {
                    scheduleOptionsId = selectedId;
                    optionsTypeTxtView.setText(selectedValue);
                    // The label becomes "Choose <value> *", so the selected text is shown as the
                    // field's label.
                    optionsLabelTxtView.setText("Choose " + selectedValue + " *");
                    if (spinnerOptionsList != null && spinnerOptionsList.size() > 0) {
                        spinnerOptionsList.clear();
                    }
                    optionsChipGroup.removeAllViews();
                    optionsChipGroup.setVisibility(View.GONE);
                    optionsDataTxtView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                Log.i(TAG, "setSelectedItemsValue: unExpected drop down selected..");
                break;
        }
    }


    @Override
    public void setValue(String date) {
    }

    @Override
    public void setSpinnerOptionsList(List<CustomOptions> list) {
        // 44: weekly days multi option drop down
        if (currentMultiDropDown == 44) {
            Log.i(TAG, "setSpinnerOptionsList: weekly options drop down " +
                    "value listing..");
            if (list != null && list.size() > 0) {
                Log.i(TAG, "setSpinnerOptionsList: spinner details list is not null" +
                        " : size >> " + list.size());
                daysOptionsList = new ArrayList<>();
                // The list passed in is kept as is (same object), so daysOptionsList and the chips
                // reflect exactly what was chosen.
                daysOptionsList = list;
                daysDataTxtView.setVisibility(View.GONE);
                daysChipGroup.setVisibility(View.VISIBLE);
                daysChipGroup.removeAllViews();
                for (CustomOptions option : list) {
                    // true builds a weekday chip. The options chips below pass false.
                    View chip = this.addChipView(option, true);
                    daysChipGroup.addView(chip);
                }
            } else {
                Log.i(TAG, "setSpinnerOptionsList: spinner items list is null..");
                daysOptionsList = new ArrayList<>();
                daysChipGroup.removeAllViews();
                daysChipGroup.setVisibility(View.GONE);
                daysDataTxtView.setVisibility(View.VISIBLE);
            }
        } else {
            Log.i(TAG, "setSpinnerOptionsList: onBehalf options drop down " +
                    "value listing..");
            if (list != null && list.size() > 0) {
                Log.i(TAG, "setSpinnerOptionsList: spinner details list is not null" +
                        " : size >> " + list.size());
                spinnerOptionsList = new ArrayList<>();
                // As with the weekdays, the caller's list object itself becomes
                // spinnerOptionsList.
                spinnerOptionsList = list;
                optionsDataTxtView.setVisibility(View.GONE);
                optionsChipGroup.setVisibility(View.VISIBLE);
                optionsChipGroup.removeAllViews();
                for (CustomOptions option : list) {
                    View chip = this.addChipView(option, false);
                    optionsChipGroup.addView(chip);
                }
            } else {
                Log.i(TAG, "setSpinnerOptionsList: spinner items list is null..");
                spinnerOptionsList = new ArrayList<>();
                optionsChipGroup.removeAllViews();
                optionsChipGroup.setVisibility(View.GONE);
                optionsDataTxtView.setVisibility(View.VISIBLE);
            }
        }
    }
}
