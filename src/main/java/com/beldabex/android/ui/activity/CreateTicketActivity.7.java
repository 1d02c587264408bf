package com.beldabex.android.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.helper.AssetImpl;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.FetchData;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.interfaces.DynamicField;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Screen for creating a ticket. It checks picked attachments before upload and fills each
 * selection spinner as its list arrives through setDataList.
 */
public class CreateTicketActivity extends AppCompatActivity implements AttachmentPickListener, LoadCreateTicketData {
    private static final String TAG = CreateTicketActivity.class.getSimpleName();
    private final FieldOption fieldOption = new FieldOption();
    private Map<SubmitTicketConfig, DynamicField> ticketViewMap;
    /**
     * Lowered by one for every location, company, account, asset, asset category, asset model,
     * category and priority response, whether it succeeds or fails. Asset-count replies (type 44)
     * and unknown types leave it unchanged.
     */
    private Integer btnClickValue = 0;
    private ProgressBar compPrgsbar, locPrgsbar,
            assetPrgsbar, accPrgsbar, assetCatgryPrgsbar, assetModelPrgsbar, catgryPrgsbar, priPrgsbar;
    private DynamicSpinner compSpinner, locSpinner, assetsSpinner, accountSpinner,
            assetCatgrySpinner, assetModelSpinner, catgrySpinner, priSpinner;
    private Set<String> supportedFiletypeList;
    private double supportedFileSize;
    private FetchData fetchDataInstance;
    private int assetsCount;
    private long assetCatgryId = -1L, assetModelId = -1L, clientId = -1L;
    private boolean isChildTkt = false, assetReqList = false;
    private String query = "";

    /**
     * Kept as a field so anonymous classes and helper calls can pass this activity as a Context
     * and call setResult and finish on it.
     */
    private CreateTicketActivity context = this;

    /**
     * Size is checked before type, so a file that fails both checks only shows the size toast.
     * Only a file that passes both is handed to uploadFile. File.length() gives bytes, and gives 0
     * for a missing path. With the stored default of 0, every non-empty file is rejected. Example:
     * a 2048-byte file against a limit of 1024 is refused even if its type matches.
     */
    public void checkAttachment(String path) {
        Log.i(TAG, "checkAttachment: path => " + path);
        Log.i(TAG, "checkAttachment: supportedFileSize= " + supportedFileSize);
        double fileSize = new File(path).length();
        Log.i(TAG, "isSupportFileSize: method called : filePath >> " + path + " , fileSize >> " + fileSize + " , supportSize >> " + supportedFileSize);
        boolean isSupprtdFile = checkFileFormat(Uri.fromFile(new File(path)), supportedFiletypeList);
        Log.i(TAG, "checkAttachment: isFile supported >> " + isSupprtdFile);
        if (fileSize > supportedFileSize) {
            CommonUtils.showToast("File size greater than supported size", context);
        } else if (!isSupprtdFile) {
            CommonUtils.showToast("file type not supported", context);
        } else {
            Log.i(TAG, "checkAttachment: file uploading is processing..");
            uploadFile(path);
        }
    }

    /**
     * A null set means no type list was stored, so every file is accepted. An empty set rejects
     * every file.
     */
    public boolean checkFileFormat(Uri uri, Set<String> supportedFiletype) {
        if (supportedFiletype == null)
            return true;

        String mimeType = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        Log.i(TAG, "checkFileFormat:type= " + mimeType);
        for (String type : supportedFiletype) {
            // The match is exact and case-sensitive, so "PDF" in the set does not match "pdf".
            if (type.equals(mimeType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. Its only way out is Ok, which ends
     * this screen with result 5001 for the caller.
     */
    public void displayDialog(String message, Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                CreateTicketActivity.this.setResult(5001);
                CreateTicketActivity.this.finish();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Stored file rules: the size limit is read as an int, in the same unit as File.length(), and
     * widened to double. It becomes 0 when absent. The type set becomes null when absent, which
     * checkFileFormat treats as any type allowed.
     */
    public void getAttachmentFileProperties() {
        final SharedPreferences sp = getSharedPreferences("file_properties",
                MODE_PRIVATE);
        supportedFileSize = sp.getInt("supported_file_size", 0);
        // The set returned by getStringSet must not be changed in place. Copy it before editing.
        supportedFiletypeList = sp.getStringSet("supported_file_type_set", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: CreateTicketActivity , requestCode :" + requestCode + ", " +
                " resultCode : " + resultCode);
        // Result 497 from a started screen is passed up by closing this screen with the same code.
        // All other results are ignored here.
        if (resultCode == 497) {
            context.setResult(497);
            context.finish();
        }
    }

    @Override
    public void onAttachmentSelected(List<String> path) {
        // Each path is checked and uploaded on its own. A rejected file does not stop the rest,
        // and several rejected files each show a toast.
        for (String filePath : path) {
            checkAttachment(filePath);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged: method called in create ticket");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createticket);
        Log.i(TAG, "onCreate: createTickets is Running");
        // Runs after setContentView so the activity layout is already in place.
        inflatViews();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void setDataList(int type, Object data, int status) {
        // Stays empty on success. A failure branch sets it, and it is logged once after the
        // switch.
        String errorLog = "";
        Log.i(TAG, "setDataList: dataType; " + type + ", statusCode: " + status);
        List spinnerAdapterlist = new ArrayList<>();
        // The shared default FieldOption is always the first entry, ahead of the loaded options,
        // in the category and priority adapters.
        spinnerAdapterlist.add(fieldOption);
        DynamicSpinner.SpinnerAdapter dataAdapter;
        List<FieldOption> dataList = new ArrayList<>();
        // each field comes as a request type and as a child ticket type
        switch (type) {
            case 72:
            case 148:
                btnClickValue--;
                locPrgsbar.setVisibility(View.GONE);
                if (status == 9) {
                    if (data != null) {
                        dataList = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: locationList size: " + dataList.size());
                        // The loaded options are written into the config of the active ticket
                        // kind, so they are kept along with the field definition.
                        if (getRequestConfigObj(72) != null || getRequestConfigObj(148) != null) {
                            (isChildTkt ?
                                    getRequestConfigObj(148) :
                                    getRequestConfigObj(72)).setFieldOptions(dataList);
                        } else
                            Log.e(TAG, "setDataList: LOCATION config obj null");

                        if (isChildTkt)
                            populateSpinner(locSpinner, dataList, 148);
                        else
                            populateSpinner(locSpinner, dataList, 72);
                    } else {
                        reloadView();
                        errorLog = "setDataList:location data is null ";
                    }
                } else {
                    reloadView();
                    errorLog = "setDataList: location list load error ";
                }
                break;
            case 73:
            case 149:
                btnClickValue--;
                compPrgsbar.setVisibility(View.GONE);
                if (status == 9) {
                    if (data != null) {
                        dataList = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: companyList size: " + dataList.size());
                        if (getRequestConfigObj(73) != null || getRequestConfigObj(149) != null) {
                            (isChildTkt ?
                                    getRequestConfigObj(149) :
                                    getRequestConfigObj(73)).setFieldOptions(dataList);
                        } else
                            Log.e(TAG, "setDataList: COMPANY config obj null");

                        if (isChildTkt)
                            populateSpinner(compSpinner, dataList, 149);
                        else
                            populateSpinner(compSpinner, dataList, 73);
                    } else {
                        // Unlike a null location list, a null company list does not call
                        // reloadView.
                        errorLog = "setDataList:company data is null ";
                    }
                } else {
                    reloadView();
                    errorLog = "setDataList: company list load error";
                }
                break;
            case 108:
            case 150:
                btnClickValue--;
                accPrgsbar.setVisibility(View.GONE);
                if (status == 9) {
                    if (data != null) {
                        dataList = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: accountList size: " + dataList.size());
                        if (getRequestConfigObj(108) != null || getRequestConfigObj(150) != null) {
                            (isChildTkt ?
                                    getRequestConfigObj(150) :
                                    getRequestConfigObj(108)).setFieldOptions(dataList);
                        } else
                            Log.e(TAG, "setDataList: ACCOUNT config obj null");

                        if (isChildTkt)
                            populateSpinner(accountSpinner, dataList, 150);
                        else
                            populateSpinner(accountSpinner, dataList, 108);
                    } else {
                        errorLog = "setDataList:account data is null ";
                    }
                } else {
                    reloadView();
                    errorLog = "setDataList: account list load error";
                }
                break;
            // Asset count reply. When the count is above zero, the asset progress bar stays
            // visible and AssetImpl takes over as fetchDataInstance to load the list. The list
            // reply (type 4 or 145) then hides the bar. At zero, the spinner is filled with a null
            // list straight away.
            case 44:
                if (status == 9) {
                    if (data != null) {
                        assetsCount = (int) data;
                        Log.i(TAG, "setDataList: assetCount size: " + assetsCount);
                        if (assetsCount > 0) {
                            AssetImpl assetImpl = new AssetImpl(CreateTicketActivity.this, isChildTkt, false);
                            fetchDataInstance = assetImpl;
                            assetImpl.fetchDataList(CreateTicketActivity.this);
                            assetImpl.getAssetsCount(clientId, assetReqList, query, assetCatgryId, assetModelId);
                        } else {
                            assetPrgsbar.setVisibility(View.GONE);
                            Log.e(TAG, "loadAssets: assetsCount is zero");
                            // Always uses id 44 here, even for child tickets.
                            populateSpinner(assetsSpinner, null, 44);
                        }
                    } else {
                        assetPrgsbar.setVisibility(View.GONE);
                        errorLog = "setDataList:asset count data is null ";
                    }
                } else {
                    assetPrgsbar.setVisibility(View.GONE);
                    reloadView();
                    errorLog = "setDataList: assetcount load error";
                }
                break;
            case 4:
            case 145:
                btnClickValue--;
                assetPrgsbar.setVisibility(View.GONE);
                if (status == 9) {
                    if (data != null) {
                        dataList = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: assetList size: " + dataList.size());
                        if (getRequestConfigObj(4) != null || getRequestConfigObj(145) != null)
                            (isChildTkt ? getRequestConfigObj(145) : getRequestConfigObj(4)).setFieldOptions(dataList);
                        else
                            Log.e(TAG, "setDataList: ASSET config obj null");

                        if (isChildTkt)
                            populateSpinner(assetsSpinner, dataList, 145);
                        else
                            populateSpinner(assetsSpinner, dataList, 4);
                    } else {
                        errorLog = "setDataList:asset data is null ";
                    }
                } else {
                    // This failure is logged directly, so errorLog stays empty and nothing more is
                    // logged after the switch.
                    Log.e(TAG, "setDataList: assetModel list load error");
                    reloadView();
                }
                break;
            case 101:
            case 146:
                btnClickValue--;
                assetCatgryPrgsbar.setVisibility(View.GONE);
                if (status == 9) {
                    if (data != null) {
                        dataList = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: assetCategoryList size: " + dataList.size());
                        if (getRequestConfigObj(101) != null || getRequestConfigObj(146) != null) {
                            (isChildTkt ?
                                    getRequestConfigObj(146)
                                    : getRequestConfigObj(101)).setFieldOptions(dataList);
                        } else
                            Log.e(TAG, "setDataList: ASSET CATEGORY config obj null");

                        if (isChildTkt)
                            populateSpinner(assetCatgrySpinner, dataList, 146);
                        else
                            populateSpinner(assetCatgrySpinner, dataList, 101);
                    } else {
                        errorLog = "setDataList:asset category data is null ";
                    }
                } else {
                    reloadView();
                    errorLog = "setDataList: asset category list load error";
                }
                break;
            case 107:
            case 147:
                btnClickValue--;
                assetModelPrgsbar.setVisibility(View.GONE);
                if (status == 9) {
                    if (data != null) {
                        dataList = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: assetModelList size: " + dataList.size());
                        if (getRequestConfigObj(107) != null || getRequestConfigObj(147) != null) {
                            (isChildTkt ?
                                    getRequestConfigObj(147)
                                    : getRequestConfigObj(107)).setFieldOptions(dataList);
                        } else
                            Log.e(TAG, "setDataList: ASSET MODEL config obj null");

                        if (isChildTkt)
                            populateSpinner(assetModelSpinner, dataList, 147);
                        else
                            populateSpinner(assetModelSpinner, dataList, 107);
                    } else {
                        errorLog = "setDataList:asset model data is null ";
                    }
                } else {
                    reloadView();
                    errorLog = "setDataList: assetModel list load error";
                }
                break;
            case 16:
            case 143:
                btnClickValue--;
                catgryPrgsbar.setVisibility(View.GONE);
                if (status == 9) {
                    if (data != null) {
                        dataList = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: categoryList size: " + dataList.size());
                        // Category and priority build their adapter here instead of calling
                        // populateSpinner, so the placeholder comes before the loaded options.
                        spinnerAdapterlist.addAll(dataList);

                        Set<SubmitTicketConfig> keySet = ticketViewMap.keySet();
                        if (getRequestConfigObj(16) != null || getRequestConfigObj(143) != null) {
                            (isChildTkt ?
                                    getRequestConfigObj(143) :
                                    getRequestConfigObj(16)).setFieldOptions(dataList);
                        } else
                            Log.e(TAG, "setDataList: ASSET config obj null");

                        if (isChildTkt) {
                            Log.i(TAG, "setDataList:category 1: " + getConfigObj(143)
                                    + ", 2: " + getRequestConfigObj(143));
                            // Calls getFieldLabel() on the result of getConfigObj, so that result
                            // must not be null here.
                            Log.i(TAG, "setDataList:category 1: " + getConfigObj(143).getFieldLabel()
                                    + ", 2: " + getRequestConfigObj(143));
                        } else {
                            Log.i(TAG, "setDataList:category 1: " + getConfigObj(16)
                                    + ", 2: " + getRequestConfigObj(16));
                            Log.i(TAG, "setDataList:category 1: " + getConfigObj(16).getFieldLabel()
                                    + ", 2: " + getRequestConfigObj(16));
                        }
                        dataAdapter = new DynamicSpinner.SpinnerAdapter(CreateTicketActivity.this, spinnerAdapterlist);
                        catgrySpinner.setAdapter(dataAdapter);
                        // The adapter is new and already holds the full list. This call refreshes
                        // any view bound to it.
                        dataAdapter.notifyDataSetChanged();
                    } else {
                        reloadView();
                        errorLog = "setDataList:request category data is null  ";
                    }
                } else {
                    reloadView();
                    errorLog = "setDataList: category list load error";
                }
                break;
            case 5:
            case 144:
                btnClickValue--;
                priPrgsbar.setVisibility(View.GONE);
                if (status == 9) {
                    if (data != null) {
                        dataList = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: priorityList size: " + dataList.size());
                        priPrgsbar.setVisibility(View.GONE);
                        if (getRequestConfigObj(5) != null || getRequestConfigObj(144) != null) {
                            (isChildTkt ?
                                    getRequestConfigObj(144) :
                                    getRequestConfigObj(5)).setFieldOptions(dataList);
                        } else
                            Log.e(TAG, "setDataList: PRIORITY config obj null");

                        spinnerAdapterlist.addAll(dataList);

                        dataAdapter = new DynamicSpinner.SpinnerAdapter(CreateTicketActivity.this, spinnerAdapterlist);
                        priSpinner.setAdapter(dataAdapter);

                        dataAdapter.notifyDataSetChanged();
                    } else {
                        reloadView();
                        errorLog = "setDataList:priority data is null ";
                    }
                } else {
                    reloadView();
                    errorLog = "setDataList:priority list load error ";
                }
                break;
            // An unknown type changes no progress bar, spinner or counter, and is only logged.
            default:
                errorLog = "setDataList:invalid type";
                break;
        }
        // only failed loads leave a message to log
        if (!errorLog.isEmpty())
            Log.e(TAG, errorLog);
    }
}
