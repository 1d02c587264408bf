package com.beldabex.android.ui.activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.helper.AssetCategoryImpl;
import com.beldabex.android.ui.helper.AssetImpl;
import com.beldabex.android.ui.helper.AssetModelImpl;
import com.beldabex.android.ui.helper.CategoryImpl;
import com.beldabex.android.ui.helper.ClientAccountsImpl;
import com.beldabex.android.ui.helper.CompanyImpl;
import com.beldabex.android.ui.helper.LocationImpl;
import com.beldabex.android.ui.helper.PriorityImpl;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.FetchData;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.DynamicLinearLyout;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.MultiOptnSpinnerListener;
import java.util.List;

public class CreateTicketScheduleActivity extends AppCompatActivity implements LoadCreateTicketData, AttachmentPickListener, SelectedItemsListener, MultiOptnSpinnerListener, View.OnClickListener {

  private static final String TAG = CreateTicketScheduleActivity.class.getSimpleName();
  private List<SubmitTicketConfig> ticketFieldsListPayload;
  private CreateTicketScheduleActivity activity = this;
  private PlanDetails planDetails;
  private String query, accQuery, locQuery, compQuery;
  private DynamicFieldView tktDynamicFieldView;
  private DynamicSpinner locSpinner, accountSpinner, compSpinner, assetsSpinner, priSpinner, catgrySpinner,
      assetCatgrySpinner, assetModelSpinner;
  private ProgressBar locPrgsbar, accPrgsbar, compPrgsbar, assetPrgsbar, priPrgsbar, catgryPrgsbar,
      assetCatgryPrgsbar, assetModelPrgsbar;
  private FetchData fetchDataInstance;
  private int roleId;

  private long clientId, assetCatgryId, assetModelId, prevAccountId, prevAssetCatgryId, prevAssetModelId;

  private boolean isLocationAdded, isCompanyAdded, isAccountAdded, isAssetCatgryAdded, isAssetModelAdded,
      assetReqList, isAssetAdded;
  private Integer btnClickValue;

  // Builds the form field for the given ticket config, first by field type id, then by field type name,
  // and wires up the selection handling of the dependent spinners.
  public DynamicField addDynamicViews(SubmitTicketConfig config) throws BeldabexException {
    DynamicField mDynamicField = null;
    final String TAG_FIELD = "addDynamicViews: ";
    // A null config is only logged, and the method then returns null.
    if (config != null) {
      Log.i(TAG, TAG_FIELD + "fieldID :" + config.getFieldTypeId() + ", fieldNAME :" + config.getFieldLabel()
          + ", fieldTYPE :" + config.getFieldType());

      switch (config.getFieldTypeId()) {
        case 1:
          Log.i(TAG, "addDynamicViews:1" + config.getFieldLabel() + ", " + config.getFieldTitle());
          mDynamicField = tktDynamicFieldView.addTextField(config, this);
          break;

        case 2:
          Log.i(TAG, "addDynamicViews:2 " + config.getFieldLabel() + ", " + config.getFieldTitle());
          mDynamicField = tktDynamicFieldView.addTextArea(config, this);
          break;

        case 4:
          Log.i(TAG, "addDynamicViews:4" + config.getFieldLabel() + ", " + config.getFieldTitle());
          mDynamicField = tktDynamicFieldView.addDropdownList(config, activity, getSupportFragmentManager());

          if (mDynamicField != null) {
            assetPrgsbar = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.spnr_prgsbar);
            assetsSpinner = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.custom_spinner);
            assetsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
              @Override
              public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l){
                // Spinner reports a selection when it is first populated, so the first callback
                // only sets the flag and counts toward btnClickValue; later callbacks are treated
                // as user choices.
                if (isAssetAdded) {
                  Log.i(TAG, "assets: onItemSelected: pos: " + i + ", id: " + l + ", selectedItemId: " + assetsSpinner.getSelectedItemId());

                } else {
                  btnClickValue++;
                  isAssetAdded = true;
                }

              }

              @Override
              public void onNothingSelected(AdapterView<?> adapterView) {


              }

            });
            // The asset list is fetched with the filters current at build time. The long fields
            // are 0 until a selection assigns them, and -1 after a location, company, account or
            // category change resets them.
            fetchDataInstance = new AssetImpl(this, false, false);
            fetchDataInstance.fetchDataList(this);
            ((AssetImpl) fetchDataInstance).getAssets(query, assetReqList, assetCatgryId, assetModelId, clientId);
          } else {
            Log.e(TAG, "addDynamicViews:4 -> mDynamicField is null");

          }
          break;

        case 5:
          // Priority and category are counted here at build time rather than in their listeners,
          // which do nothing.
          btnClickValue++;
          Log.i(TAG, TAG_FIELD + "5 (Priority) " + config.getFieldLabel() + ", " + config.getFieldTitle());
          mDynamicField = tktDynamicFieldView.addDropdownList(config, activity, getSupportFragmentManager());
          if (mDynamicField != null) {
            priPrgsbar = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.spnr_prgsbar);
            priSpinner = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.custom_spinner);
            priSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
              @Override
              public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

              }

              @Override
              public void onNothingSelected(AdapterView<?> adapterView) {

              }

            });
            // The progress bar is made visible while the options load.
            priPrgsbar.setVisibility(View.VISIBLE);
            // fetchDataInstance only holds the most recently started fetch, because each dropdown
            // case replaces it.
            fetchDataInstance = new PriorityImpl(activity, false, false);
            fetchDataInstance.fetchDataList(activity);
          }
          break;

        case 16:
          btnClickValue++;
          Log.i(TAG, TAG_FIELD + "16 (category) " + config.getFieldLabel() + ", " + config.getFieldTitle());
          mDynamicField = tktDynamicFieldView.addDropdownList(config, activity, getSupportFragmentManager());
          if (mDynamicField != null) {
            catgryPrgsbar = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.spnr_prgsbar);
            catgrySpinner = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.custom_spinner);
            catgrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
              @Override
              public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

              }

              @Override
              public void onNothingSelected(AdapterView<?> adapterView) {

              }

            });
            catgryPrgsbar.setVisibility(View.VISIBLE);
            fetchDataInstance = new CategoryImpl(activity, roleId, false, false);
            fetchDataInstance.fetchDataList(activity);
          }
          break;

      case 101:
          Log.i(TAG, "addDynamicViews:101" + config.getFieldLabel() + ", " + config.getFieldTitle());
          mDynamicField = tktDynamicFieldView.addDropdownList(config, activity, getSupportFragmentManager());
          if (mDynamicField != null) {
            assetCatgryPrgsbar = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.spnr_prgsbar);
            assetCatgrySpinner = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.custom_spinner);
            assetCatgrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
              @Override
              public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (isAssetCatgryAdded) {
                  Log.i(TAG, "assetCategory: onItemSelected: pos: " + i + ", id: " + l + ", selectedItemId: " + assetCatgrySpinner.getSelectedItemId());
                  assetCatgryId = assetCatgrySpinner.getSelectedItemId();
                  // Changing the category invalidates the chosen model, so it is reset to -1
                  // before the refresh.
                  assetModelId = -1;
                  query = "";
                  Log.i(TAG, "selected: prevAssetCatgryId: " + prevAssetCatgryId + ", currentVal: " + (assetCatgrySpinner == null ? "null val" : assetCatgrySpinner.getSelectedItemId()));
                  Log.i(TAG, "onItemSelected: assetModel is null >> " + ((getConfigObj(107) != null) ? false : true));
                  // The refresh id depends on whether an asset model field is configured: 107 when
                  // it is absent, 101 when it is present.
                  if (getConfigObj(107) == null) {
                    refreshFields(107);
                  } else {
                    refreshFields(101);
                  }

                } else {
                  isAssetCatgryAdded = true;
                  btnClickValue++;
                }

              }

              @Override
              public void onNothingSelected(AdapterView<?> adapterView) {

              }

            });
            Log.i(TAG, "addDynamicViews: CliendId" + clientId);
            // Categories are fetched for the current clientId. It is 0 before any account
            // selection and -1 after a location or company change.
            fetchDataInstance = new AssetCategoryImpl(this, clientId, false, false);
            fetchDataInstance.fetchDataList(this);
          }
          break;

        case 107:
          Log.i(TAG, "addDynamicViews:107" + config.getFieldLabel() + ", " + config.getFieldTitle());
          mDynamicField = tktDynamicFieldView.addDropdownList(config, activity, getSupportFragmentManager());
          if (mDynamicField != null) {
            assetModelPrgsbar = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.spnr_prgsbar);
            assetModelSpinner = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.custom_spinner);
            assetModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
              @Override
              public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (isAssetModelAdded) {
                  Log.i(TAG, "assetModel: onItemSelected: pos: " + i + ", id: " + l + ", selectedItemId: " + assetModelSpinner.getSelectedItemId());
                  assetModelId = assetModelSpinner.getSelectedItemId();
                  query = "";
                  Log.i(TAG, "selected: prevAssetModelId: " + prevAssetModelId + ", currentVal: " + (assetModelSpinner == null ? "null val" : assetModelSpinner.getSelectedItemId()));
                  refreshFields(107);
                } else {
                  isAssetModelAdded = true;
                  btnClickValue++;
                }

              }

              @Override
              public void onNothingSelected(AdapterView<?> adapterView) {

              }

            });
            // Models are filtered by the category and account current when this field is built.
            fetchDataInstance = new AssetModelImpl(this, assetCatgryId, clientId, false, false);
            fetchDataInstance.fetchDataList(this);
          }
          break;

        case 186: {
          Log.i(TAG, TAG_FIELD + "186 " + config.getFieldLabel() + ", " + config.getFieldTitle());
          // Falls back to the default location label; required fields get a trailing asterisk.
          String locationLabel;
          if (CommonUtils.checkIsEmpty(config.getFieldLabel())) {
            locationLabel = getResources().getString(R.string.choose_location);
          } else {
            locationLabel = config.getFieldLabel();
          }
          // A required field gets " *" appended even when it falls back to the default label.
          if (config.getFieldRequired()) {
            locationLabel = locationLabel + " *";
          }
          tktDynamicFieldView.addFieldLabel(locationLabel);
          // The location field is built from the whole ticket payload, not from this config alone.
          mDynamicField = tktDynamicFieldView.addLocationField(ticketFieldsListPayload, false,
                  this, getSupportFragmentManager());
          tktDynamicFieldView.addFieldDivider();
          break;
        }

        case 137:
        Log.i(TAG, "loadTicketFields: cc filed id its come is create ticket");
        // The CC field is added only when the plan enables CC followers. Otherwise this id builds
        // nothing, unless the type switch below matches.
        if (planDetails.isCcFollowEnabled()) {
          Log.i(TAG, "loadTicketFields: cc followers is enabled in plan details");
          mDynamicField = tktDynamicFieldView.addCCsLayoutItems(config, activity.getSupportFragmentManager(), this);
        } else {
          Log.i(TAG, "loadTicketFields: cc followers is not enabled in plan details");
        }
        break;

      case 108:
        Log.i(TAG, "addDynamicViews:108" + config.getFieldLabel() + ", " + config.getFieldTitle());
        mDynamicField = tktDynamicFieldView.addDropdownList(config, activity, getSupportFragmentManager());
        if (mDynamicField != null) {
          accPrgsbar = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.spnr_prgsbar);
          accountSpinner = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.custom_spinner);
          accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
              if (isAccountAdded) {
                Log.i(TAG, "account: onItemSelected: pos: " + i + " id: " + l + ", selectedItemId: " + accountSpinner.getSelectedItemId() + ", optionvalue= " + accountSpinner.getValue());
                clientId = accountSpinner.getSelectedItemId();
                // A new account invalidates the category and model picked under the old one, so
                // both go back to -1 and the search queries are emptied before any refresh.
                assetCatgryId = -1;
                assetModelId = -1;
                accQuery = "";
                query = "";
                Log.i(TAG, "selected: prevAccountId: " + prevAccountId + ", currentVal: " + accountSpinner.getSelectedItemId());
                // Dependent fields are refreshed only when the account actually changed; choosing
                // the same account again leaves them as they are.
                if (prevAccountId != accountSpinner.getSelectedItemId()) {
                  // With an asset category field configured the refresh is requested with 108;
                  // with only an asset model field it is requested with 101.
                  if (getConfigObj(101) != null) {
                    refreshFields(108);
                  } else if (getConfigObj(107) != null) {
                    refreshFields(101);
                  }
                }
                prevAccountId = accountSpinner.getSelectedItemId();
              } else {
                btnClickValue++;
                isAccountAdded = true;
              }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
          });
          // Accounts are filtered by the account, location and company queries. These strings are
          // null until a selection handler assigns them.
          fetchDataInstance = new ClientAccountsImpl(this, accQuery, locQuery, compQuery, false);
          fetchDataInstance.fetchDataList(this);
        }
        break;

        case 72:
          Log.i(TAG, "addDynamicViews:72 " + config.getFieldLabel() + ", " + config.getFieldTitle());
          mDynamicField = tktDynamicFieldView.addDropdownList(config, activity, getSupportFragmentManager());
          if (mDynamicField != null) {
            locPrgsbar = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.spnr_prgsbar);
            locSpinner = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.custom_spinner);
            locSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
              @Override
              public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                 if (isLocationAdded) {
                   Log.i(TAG, "location: onItemSelected: pos: " + i + ", id: " + l + ", selectedItemId: " + locSpinner.getSelectedItemId());
                   locQuery = "" + locSpinner.getSelectedItemId();
                   // A new location resets the account, asset category and asset model along with
                   // the account and company queries. locQuery keeps the location id as text, for
                   // example id 42 gives "42".
                   clientId = -1;
                   assetCatgryId = -1;
                   assetModelId = -1;
                   accQuery = "";
                   compQuery = "";
                   query = "";
                   // The refresh uses 73 when no company field is configured and 72 otherwise.
                   if (getConfigObj(73) == null) {
                     refreshFields(73);
                   } else {
                     refreshFields(72);
                   }
                 } else {
                   isLocationAdded = true;
                   btnClickValue++;
                 }

              }

              @Override
              public void onNothingSelected(AdapterView<?> adapterView) {

              }
            });
            Log.i(TAG,"addDynamicViews: method called for location ");
            fetchDataInstance = new LocationImpl(this, locQuery, false);
            fetchDataInstance.fetchDataList(this);
          }
          break;
        case 73:
          Log.i(TAG, "addDynamicViews:73 " + config.getFieldLabel() + ", " + config.getFieldTitle());
          mDynamicField = tktDynamicFieldView.addDropdownList(config, activity, getSupportFragmentManager());
          if (mDynamicField != null) {
            compPrgsbar = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.spnr_prgsbar);
            compSpinner = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.custom_spinner);
            compSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

              @Override
              public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (isCompanyAdded) {
                  Log.i(TAG, "company: onItemSelected: pos: " + i + ", id: " + l + ", selectedItemId: " + compSpinner.getSelectedItemId());
                  compQuery = "" + compSpinner.getSelectedItemId();
                  // A new company clears the account and asset selections but keeps locQuery, so
                  // the location filter still applies.
                  clientId = -1;
                  assetCatgryId = -1;
                  assetModelId = -1;
                  accQuery = "";
                  query = "";
                  refreshFields(73);
                } else {
                  isCompanyAdded = true;
                  btnClickValue++;
                }

              }

              @Override
              public void onNothingSelected(AdapterView<?> adapterView) {

              }

            });
            fetchDataInstance = new CompanyImpl(this, compQuery, locQuery, false);
            fetchDataInstance.fetchDataList(this);
          }
          break;

        default:
          break;
      }
      // This second switch runs after the id switch, so when the field type also matches here, the
      // field built here replaces the one built above as the return value.
      if (config.getFieldType() != null) {
        switch (config.getFieldType()) {
          case "textfield":
          case "number":
          case "decimal":
          case "text":
            Log.i(TAG, TAG_FIELD + "case TEXTFIELD");
            mDynamicField = tktDynamicFieldView.addTextField(config, this);
            break;

          case "froala":
          case "paragraph":
          case "textarea":
            Log.i(TAG, TAG_FIELD + "case TEXTAREA");
            mDynamicField = tktDynamicFieldView.addTextArea(config, this);
            break;

          case "email":
            Log.i(TAG, TAG_FIELD + "case EMAIL.");
            mDynamicField = tktDynamicFieldView.addEmailField(config, this);
            break;

          case "dropdown":
            Log.i(TAG, TAG_FIELD + "case DROPDOWN" + config.getFieldTypeId() + ", " + config.getFieldType());
            mDynamicField = tktDynamicFieldView.addDropdownList(config, activity, getSupportFragmentManager());
            if (mDynamicField != null) {
              ProgressBar prgsbar = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.spnr_prgsbar);
              // A plain dropdown starts no fetch here, so its progress bar is hidden straight
              // away.
              prgsbar.setVisibility(View.GONE);
            } else {
              Log.e(TAG, "addDynamicViews:DROPDOWN: mDynamicField is null ");
            }
            break;

          case "date":
            Log.i(TAG, TAG_FIELD + "pick date...");
            mDynamicField = tktDynamicFieldView.addDateField(config);
            break;

          case "radio":
            Log.i(TAG, TAG_FIELD + "RADIO ...  field Label: " + config.getFieldLabel() + ",fieldName: "
                + config.getFieldName() + ", orgName: " + config.getFieldOrgName() + ", placeHolder: "
                + config.getFieldPlaceholder()
                + ", fieldTitle: " + config.getFieldTitle() + ", fieldType; " + config.getFieldType() + ", expanded: "
                + config.getExpanded() + ", fieldOptions: " +
                config.getFieldOptions() + ", fieldValue; " + config.getFieldValue() + ", fieldId; " + config
                .getFieldId() + ", fieldData: " + config.getFieldData());
            mDynamicField = tktDynamicFieldView.addRadioField(config);
            break;

          case "checkbox":
            Log.i(TAG, TAG_FIELD + "case CHECKBOX");
            mDynamicField = tktDynamicFieldView.addCheckbox(config);
            break;

          case "agree":
            Log.i(TAG, TAG_FIELD + "case AGREE.");
            mDynamicField = tktDynamicFieldView.addAgreeField(config, this);
            break;
          case "nested_field":
            Log.i(TAG, TAG_FIELD + "case NESTEDFIELD");
            mDynamicField = tktDynamicFieldView.addNestedField(config, getSupportFragmentManager(), activity, false);
            break;

          default:
            break;
        }
      }
    } else {
      Log.e(TAG, "addDynamicViews: ticketConfig is null");
    }

    // The result is null when config is null, when no id or type matched, or when the builder
    // returned null.
    return mDynamicField;
  }

}
