/*
 * Lets an admin or supervisor publish a root-cause analysis (RCA), passed in through the intent
 * bundle, as a knowledge-base entry. onCreate inflates the layout and calls initialiseViews, which
 * reads and checks the bundle and then calls initViews. initViews builds the topic dropdown, the
 * subject field, an HTML view of the RCA and a public checkbox, then starts loadTopics. The
 * fetched topics fill the spinner, whose selection is kept in selectedTopicId. Pressing submit
 * runs validateDetails, which calls addRcaToKb only when a topic and a subject are present, and
 * the outcome goes back to the caller through setResult.
 */
package com.beldabex.android.ui.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.KBArticles;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.DynamicLinearLyout;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.interfaces.DynamicField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Result codes returned to the caller are 5001 after a successful submit and 497 whenever the
 * service or a child activity reports that code.
 */
public class AddRCAToKbActivity extends AppCompatActivity {

    private static final String TAG = "AddRCAToKbActivity";
    /**
     * Kept so the anonymous listeners and callbacks can pass the activity as a Context, where a
     * plain this would refer to the inner class.
     */
    private AddRCAToKbActivity activity = this;
    private DynamicField subjectField;
    private DynamicSpinner topicsSpinner;
    private ProgressBar topicsPrgsbar;
    /**
     * Starts empty, so a spinner event before the topics arrive fails the range check in
     * onItemSelected and leaves selectedTopicId at -1. loadTopics replaces it with the fetched
     * list.
     */
    private List<KBArticles> kbList = new ArrayList<>();
    private DynamicField isPublicCheckbox;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private Bundle bundle;
    private int role;
    private WebView descView;
    /**
     * HTML text of the root cause, read from the bundle key "rca"; it is shown in descView and
     * also sent as rootCause.
     */
    private String rca = "";
    private int rcaId;
    /**
     * -1 means no topic is chosen, and validateDetails refuses to submit while it holds -1.
     */
    private int selectedTopicId = -1;


    /**
     * Sends the five fields as strings in a single request map, with numeric ids turned into text
     * by concatenation, so topic 12 and rcaId 7 go as "12" and "7". The progress bar stays visible
     * until a callback hides it, except on code 497, where the activity just finishes.
     */
    private void addRcaToKb() {
        Log.i(TAG, "addRcaToKb: " + selectedTopicId);
        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("isPublic", isPublicCheckbox.getValue());
        requestBody.put("kbHeader", subjectField.getValue());
        requestBody.put("kbTopic", selectedTopicId + "");
        requestBody.put("rootCause", rca);
        requestBody.put("rootCauseId", rcaId + "");
        Log.i(TAG, "addRcaToKb: requestBody: " + requestBody.toString());
        progressBar.setVisibility(View.VISIBLE);
        Log.i(TAG, "addRcaToKb: Roleid" + role);
        BeldabexCore.getInstance().getTicketService().AddRcaToKb(activity, requestBody, new Callback<ResponseMessage>() {
            @Override
            public void onFailed(BeldabexException exception) {
                // Error code 497 is not shown to the user; it is handed to the caller as the
                // result code and the screen closes.
                if (exception.getErrorCode() == 497) {
                    setResult(497);
                    finish();
                } else {
                    Log.e(TAG, "addRcaToKb: onFailed : " + exception.getMessage());
                    progressBar.setVisibility(View.GONE);
                    CommonUtils.displayDialog(" Add RcaToKb Failed : " + exception.getMessage(), activity);
                }
            }

            @Override
            public void onSuccess(Result<ResponseMessage> response) {
                progressBar.setVisibility(View.GONE);
                // A null result is treated as a failure even though the call reported success, and
                // the activity stays open so the user can submit again.
                if (response != null) {
                    Log.i(TAG, "onSuccess: Data is Not Null");
                    CommonUtils.showToast("RCA added to KB successfully", activity);
                    // 5001 tells the calling screen that the RCA was added.
                    setResult(5001);
                    finish();
                } else {
                    Log.i(TAG, "onSuccess: Data is Null");
                    CommonUtils.showToast(Constants.getErrorMsg(activity), activity);
                }
            }
        });

    }


    /**
     * Must run after initialiseViews has set descView and rca, because it configures that WebView
     * and loads the RCA into it. It ends by starting the topic fetch, so the topic callbacks can
     * only arrive once every field exists.
     */
    private void initViews() {

        DynamicFieldView dynamicFieldView = findViewById(R.id.dynamic_view);

        SubmitTicketConfig selectTopicdropdown = new SubmitTicketConfig();
        selectTopicdropdown.setFieldTypeId(-1);
        selectTopicdropdown.setFieldType("static");
        selectTopicdropdown.setFieldRequired(true);
        selectTopicdropdown.setFieldDisabled(false);
        selectTopicdropdown.setFieldLabel("Topic");
        LinearLayout dropDownLayout = (DynamicLinearLyout) dynamicFieldView.addDropdownList(selectTopicdropdown, activity, getSupportFragmentManager());
        topicsPrgsbar = dropDownLayout.findViewById(R.id.spnr_prgsbar);
        topicsSpinner = dropDownLayout.findViewById(R.id.custom_spinner);
        // Stays disabled until loadTopicsToSpinner enables it, which happens only when there is at
        // least one topic.
        topicsSpinner.setEnabled(false);

        topicsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                Log.i(TAG, "onItemSelected: pos" + pos + ", " + kbList.size());
                // Position 0 is the placeholder added in loadTopicsToSpinner, so positions are
                // shifted by one. With three topics, pos 2 maps to kbList.get(1), while pos 0 or
                // any pos above 3 resets the id to -1.
                if (pos > 0 && pos <= kbList.size()) {
                    selectedTopicId = kbList.get(pos - 1).getId();
                    Log.i(TAG, "onItemSelected: selectedTopicId: " + selectedTopicId);
                } else {
                    selectedTopicId = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        SubmitTicketConfig subjectconfig = new SubmitTicketConfig();
        subjectconfig.setFieldType("text");
        subjectconfig.setFieldRequired(true);
        subjectconfig.setFieldLabel("Subject");
        subjectconfig.setFieldDisabled(false);
        subjectField = dynamicFieldView.addTextField(subjectconfig, activity);

        final WebSettings webSettings = descView.getSettings();
        webSettings.setDefaultFontSize(14);
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAppCacheEnabled(true);
        // setMixedContentMode exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        final String mimeType = "text/html; charset=UTF-8";
        final String encoding = "UTF-8";
        // The rca string is rendered directly as HTML from memory, with no base URL.
        descView.loadDataWithBaseURL(null, rca, mimeType, encoding, null);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // web links open in an external browser
                if ((url != null) && (url.startsWith("http://") || url.startsWith("https://"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    webView.getContext().startActivity(intent);
                    return true;
                } else {
                    // Other schemes, and a null URL, return false so the WebView handles the
                    // navigation itself.
                    return false;
                }
            }
        };
        descView.setWebViewClient(webViewClient);
        DynamicFieldView checkBoxFieldView = findViewById(R.id.checkbox_dynamic_view);
        SubmitTicketConfig isPublicconfig = new SubmitTicketConfig();
        isPublicconfig.setFieldLabel("Is Public");
        isPublicconfig.setFieldRequired(false);
        isPublicconfig.setFieldDisabled(false);
        // The checkbox value is sent unchanged as isPublic.
        isPublicCheckbox = checkBoxFieldView.addCheckbox(isPublicconfig);

        progressBar = findViewById(R.id.rcakb_prgsbar);
        findViewById(R.id.addrca_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "initViews:>>> " + subjectField.getValue() + ", " + rca + ", " + isPublicCheckbox.getValue());
                validateDetails();
            }
        });

        loadTopics();

    }

    /**
     * Called from onCreate after setContentView, so findViewById can resolve these views. It reads
     * roleId, rcaId and rca from the "bundle" extra and stops with an exception on missing data or
     * an unauthorised role.
     */
    private void initialiseViews() {
        descView = findViewById(R.id.description_view);
        toolbar = findViewById(R.id.add_rca_to_kb_toolbar);

        Drawable backArrow = getResources().getDrawable(R.mipmap.back_white);
        backArrow.setColorFilter(ContextCompat.getColor(activity, R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(backArrow);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bundle = getIntent().getBundleExtra("bundle");
        Log.i(TAG, "onCreateView: AddRcaToKbFragment is Running...");
        // finish() only schedules the close; the throw is what stops execution before the bundle
        // or initViews is used.
        if (bundle == null) {
            finish();
            throw new NullDataFoundException("passed bundle value is null");
        }
        role = bundle.getInt("roleId");
        rcaId = bundle.getInt("rcaId");
        rca = bundle.getString("rca");

        // The role must pass the general authorisation check and also be admin or supervisor; any
        // other role ends in UnauthorisedException.
        if (CommonUtils.isAuthorisedRoleId(role) && (role == Constants.ROLE_ADMIN || role == Constants.ROLE_SUPERVISOR)) {

            // Bundle.getInt returns 0 for an absent key, so 0 is treated as a missing RCA id.
            if (rcaId == 0) {
                finish();
                throw new NullDataFoundException("value 'rca' is missing in the passed bundle");
            }
            Log.i(TAG, "onCreateView: Roleid" + role);
        } else {
            finish();
            throw new UnauthorisedException("Unauthorised role in this operation");
        }

        Log.i(TAG, "onCreateView: recieved val: id: " + bundle.getInt("rcaId") + ", rca: " + bundle.getString("rca"));

        initViews();
    }

    /**
     * Shows the spinner's progress bar while the KB service fetches topics. Every failure closes
     * the activity, and a null success result does too after showing a dialog.
     */
    private void loadTopics() throws BeldabexException {
        topicsPrgsbar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getKbService().fetchKbTopics(activity, new Callback<List<KBArticles>>() {
            @Override
            public void onFailed(BeldabexException exception) {
                // For 497 the code is passed on as the result; either way the activity then
                // finishes.
                if (exception.getErrorCode() == 497) {
                    setResult(497);
                } else {
                    topicsPrgsbar.setVisibility(View.GONE);
                    Log.e(TAG, "onFailed: Error Occured : " + exception.getMessage());
                }
                finish();
            }

            @Override
            public void onSuccess(Result<List<KBArticles>> response) {
                topicsPrgsbar.setVisibility(View.GONE);
                if (response != null) {
                    // The fetched list replaces kbList so that onItemSelected indexes the same
                    // entries the spinner shows.
                    kbList = response.data;
                    loadTopicsToSpinner(kbList);
                } else {

                    Log.e(TAG, "loadTopics: onSuccess: resposnse is null");
                    CommonUtils.displayDialog("Server Not Response , Retry..", activity);
                    finish();
                }
            }
        });
    }

    /**
     * Builds the spinner options as a placeholder with id -1 followed by one option per topic in
     * list order, so option index i+1 is topic i. With an empty list the placeholder reads "--- No
     * Option ---" and the spinner stays disabled.
     */
    private void loadTopicsToSpinner(List<KBArticles> list) {
        List<FieldOption> fieldOptionList = new ArrayList<>();
        FieldOption selectOption = new FieldOption();
        selectOption.setOptionId(-1);
        String selectString = "--- Select Option ---";
        if (list.size() == 0) {
            topicsSpinner.setEnabled(false);
            selectString = "--- No Option ---";
        }
        selectOption.setOptionTitle(selectString);
        fieldOptionList.add(selectOption);
        List<FieldOption> spinnerArray = new ArrayList<>();
        for (KBArticles topic : list) {
            FieldOption fieldOption = new FieldOption();
            fieldOption.setOptionId(topic.getId());
            fieldOption.setOptionTitle(topic.getTopic());
            fieldOptionList.add(fieldOption);
        }
        if (kbList != null) {
            fieldOptionList.addAll(spinnerArray);
        }
        DynamicSpinner.SpinnerAdapter spinnerAdapter = new DynamicSpinner.SpinnerAdapter(activity, fieldOptionList);
        topicsSpinner.setAdapter(spinnerAdapter);
        spinnerAdapter.notifyDataSetChanged();
        // Enabled only when at least one topic exists.
        topicsSpinner.setEnabled(list.size() != 0);
    }


    /**
     * Checks run in order, topic then subject, and only the first failure shows a dialog;
     * addRcaToKb is reached only when both pass. The placeholder text check matches the string set
     * in loadTopicsToSpinner, and selectedTopicId == -1 also catches the placeholder being chosen.
     */
    private void validateDetails() {
        if (topicsSpinner == null || TextUtils.isEmpty(topicsSpinner.getValue())
                || topicsSpinner.getValue().equals("--- Select Option ---")
                || topicsSpinner.getValue().trim().isEmpty()
                || selectedTopicId == -1) {
            CommonUtils.displayDialog("Please select a KB topic", activity);
        } else if (subjectField == null || TextUtils.isEmpty(subjectField.getValue())
                || subjectField.getValue().trim().isEmpty()) {
            CommonUtils.displayDialog("Please enter subject", activity);
        } else {
            addRcaToKb();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_rca_to_kb);
        initialiseViews();
    }

    /**
     * Passes a 497 result from a child activity up to this activity's caller and closes; other
     * result codes are only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: AddRcaToKbFragment , resultCode :" + resultCode + " ,requestCode :" + requestCode);
        if (resultCode == 497) {
            setResult(497);
            finish();
        }
    }
}
