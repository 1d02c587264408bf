/*
 * Renders a labelled text field from a SubmitTicketConfig whose value can be verified, by email
 * link or by mobile OTP, and exposes the field's text through the DynamicField getters and setter.
 * The owner calls initialiseFieldView first. It stores the activity, config, verified flag, target
 * container and fragment manager, then inflates the layout into that container. A tap on the
 * verify area validates the text by field type and calls verifyUserAccount, which blocks touches
 * and shows a progress bar until the core auth service answers. On success a confirmation dialog
 * appears, and for mobile its OK button opens RequestOTPDialogView with this field passed in.
 */
package com.beldabex.android.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.ResendOTPResponse;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.CustomActivityResultListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.dialogviews.RequestOTPDialogView;
import com.beldabex.android.ui.views.interfaces.DynamicField;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomVerifyDetailsTextField extends LinearLayout implements DynamicField, View.OnClickListener, CustomActivityResultListener {
    private static final String TAG = "CustomVerifyDetailsFld";
    private Activity activity;
    private SubmitTicketConfig submitTicketConfig;
    private EditText editText;
    private TextView labelTxtView, verifyTxtView;
    /**
     * Only used to show the OTP dialog from showAlertDialog.
     */
    private FragmentManager fragmentManager;
    private ImageView verifyImgView;
    private ProgressBar progressBar;
    private LinearLayout verifyLayout;
    /**
     * Set only by initialiseFieldView. It picks the badge drawn in initialiseViews and decides
     * whether onClick starts verification or just reports the field as already verified.
     */
    private boolean isVerified = false;
    /**
     * Container that receives the inflated layout. The caller passes it in, so it may be this view
     * or another instance.
     */
    private CustomVerifyDetailsTextField verifyDetailsTextField;


    public CustomVerifyDetailsTextField(Context context) {
        super(context);
    }

    public CustomVerifyDetailsTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVerifyDetailsTextField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs activity and submitTicketConfig to be set, so it runs only through
     * initialiseFieldView. The layout is inflated without attaching and added to
     * verifyDetailsTextField as the last step.
     */
    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        View buttonView = LayoutInflater.from(activity).inflate(R.layout.custom_verify_details_text_field, this, false);

        editText = buttonView.findViewById(R.id.custom_verify_details_field_edit_txt);
        labelTxtView = buttonView.findViewById(R.id.custom_verify_details_field_title_txt_view);

        progressBar = buttonView.findViewById(R.id.custom_verify_details_field_progress_bar);
        verifyLayout = buttonView.findViewById(R.id.custom_verify_details_field_verify_layout);
        verifyTxtView = buttonView.findViewById(R.id.custom_verify_details_field_verify_txt_view);
        verifyImgView = buttonView.findViewById(R.id.custom_verify_details_field_verify_img_view);
        // Required fields get " *" appended, so a label "Email" shows as "Email *".
        labelTxtView.setText(submitTicketConfig.getFieldRequired() ? submitTicketConfig.getFieldLabel() + " *" : submitTicketConfig.getFieldLabel());

        if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldPlaceholder())) {
            editText.setHint(submitTicketConfig.getFieldPlaceholder());
        }

        // Once the field loses focus, focus is cleared and the soft keyboard is hidden, so the
        // keyboard does not stay open after the user moves on.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Log.i(TAG, "onFocusChange: focus changed..");
                    editText.clearFocus();
                    CommonUtils.hideKeyboard(editText, activity);
                }
            }
        });

        // field type 74 is an email field, 71 a mobile number field
        if (submitTicketConfig.getFieldTypeId().equals(74)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (submitTicketConfig.getFieldTypeId().equals(71)) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            // Any other type id gets plain text input, and onClick starts no verification for it.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        Log.i(TAG, "initialiseViews: is Verified >> " + isVerified);

        // A prefilled value is shown with the verify badge, and the EditText is made
        // non-clickable, non-focusable and disabled so the value being verified can't be edited.
        // With no value the badge is hidden and those disabling steps are skipped.
        if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue())) {
            Log.i(TAG, "initialiseViews: field value is not null : value >> " + submitTicketConfig.getFieldValue());

            editText.setText(submitTicketConfig.getFieldValue().toString());
            verifyLayout.setVisibility(VISIBLE);
            editText.setClickable(false);
            editText.setFocusable(false);
            editText.setEnabled(false);

            if (isVerified) {
                verifyImgView.setImageResource(R.drawable.ic_verified_user_filled);
                verifyTxtView.setText("Verified");
            } else {
                verifyImgView.setImageResource(R.drawable.ic_verified_user_outline);
                verifyTxtView.setText("Not verified");
            }
        } else {
            Log.i(TAG, "initialiseViews: field value is empty/null");
            verifyLayout.setVisibility(GONE);
            verifyImgView.setImageResource(R.drawable.ic_verified_user_outline);
            verifyTxtView.setText("Not verified");
            editText.setText("");
        }

        verifyTxtView.setOnClickListener(this);
        verifyImgView.setOnClickListener(this);
        verifyLayout.setOnClickListener(this);

        // The inflated layout only becomes visible here, after every view inside it has been
        // configured.
        verifyDetailsTextField.addView(buttonView);
    }


    /**
     * Entry point that must run before any getter, setter or click. getValue, getIntegerValue,
     * setValue and onClick all dereference editText, which is created only here.
     */
    public void initialiseFieldView(Activity activity, SubmitTicketConfig submitTicketConfig, boolean isVerified, CustomVerifyDetailsTextField verifyDetailsTextField, FragmentManager fragmentManager) {
        Log.i(TAG, "initialiseFieldView: method called..");
        this.activity = activity;
        this.submitTicketConfig = submitTicketConfig;
        this.fragmentManager = fragmentManager;
        this.isVerified = isVerified;
        this.verifyDetailsTextField = verifyDetailsTextField;

        initialiseViews();
    }

    /**
     * Returns the text length, not a parsed number: "98765" gives 5, and empty text gives 0.
     */
    @Override
    public int getIntegerValue() {
        if (!CommonUtils.checkIsEmpty(editText.getText()) && !CommonUtils.checkIsEmpty(editText.getText().toString())) {
            return editText.getText().toString().length();
        } else {
            return 0;
        }
    }


    /**
     * Empty text yields null rather than "", so callers see no value at all.
     */
    @Override
    public String getValue() {
        if (!CommonUtils.checkIsEmpty(editText.getText()) && !CommonUtils.checkIsEmpty(editText.getText().toString())) {
            return editText.getText().toString();
        } else {
            return null;
        }
    }

    /**
     * A null or empty value is ignored and the current text stays. The badge and the locked state
     * set in initialiseViews are not touched.
     */
    @Override
    public void setValue(String value) {
        if (!CommonUtils.checkIsEmpty(value)) {
            editText.setText(value);
        }
    }

    /**
     * Shared by the verify text, image and layout. Type 74 is checked with isValidEmail and type
     * 71 with isValidMobileNumber before verification starts. Other type ids with text do nothing,
     * and empty text prompts only for 74 and 71.
     */
    @Override
    public void onClick(View v) {
        if (!isVerified) {
            Log.i(TAG, "onClick: this field is not verified : label >> " + submitTicketConfig.getFieldLabel());
            if (!CommonUtils.checkIsEmpty(editText.getText()) && !CommonUtils.checkIsEmpty(editText.getText().toString())) {
                if (submitTicketConfig.getFieldTypeId().equals(74)) {
                    Log.i(TAG, "onClick: its email Id based verification request..");
                    if (CommonUtils.isValidEmail(editText.getText().toString())) {
                        Log.i(TAG, "onClick: its valid emailId >> " + editText.getText().toString());
                        verifyUserAccount(editText.getText().toString(), "email");
                    } else {
                        Log.i(TAG, "onClick: enter email is not valid..");
                        CommonUtils.displayDialog("Please enter valid email", activity);
                    }
                } else if (submitTicketConfig.getFieldTypeId().equals(71)) {
                    Log.i(TAG, "onClick: its mobile number based verification request..");
                    if (CommonUtils.isValidMobileNumber(editText.getText().toString())) {
                        Log.i(TAG, "onClick: its valid mobile number >> " + editText.getText().toString());
                        verifyUserAccount(editText.getText().toString(), "mobile");
                    } else {
                        Log.i(TAG, "onClick: is not valid mobile number..");
                        CommonUtils.displayDialog("Please enter valid mobile number", activity);
                    }
                }
            } else if (submitTicketConfig.getFieldTypeId().equals(74)) {
                Log.i(TAG, "onClick: client email is empty/null..");
                CommonUtils.displayDialog("Please enter a emailId", activity);
            } else if (submitTicketConfig.getFieldTypeId().equals(71)) {
                Log.i(TAG, "onClick: client mobile number is empty/null..");
                CommonUtils.displayDialog("Please enter a mobile number", activity);
            }
        } else {
            Log.i(TAG, "onClick: this field is verified : label >> " + submitTicketConfig.getFieldLabel());
            CommonUtils.displayDialog(submitTicketConfig.getFieldLabel() + " already verified", activity);
        }
    }

    /**
     * Touches are disabled and the progress bar shown before the async call. Each callback
     * re-enables touches and hides the bar first, so the screen is unblocked whichever way the
     * call ends.
     */
    private void verifyUserAccount(String value, String type) {
        Log.i(TAG, "verifyUserAccount: value >> " + value + " , type >> " + type);
        CommonUtils.disableTouch(activity);
        progressBar.setVisibility(VISIBLE);
        BeldabexCore.getInstance().getAuthService().verifyUserAccount(activity, type, value, new Callback<ResendOTPResponse>() {
            @Override
            public void onFailed(BeldabexException exception) {
                CommonUtils.enableTouch(activity);
                progressBar.setVisibility(GONE);
                // Error code 497 is handed up as the activity result and the activity closes, the
                // same handling setActivityResult gives that code.
                if (exception.getErrorCode() == 497) {
                    activity.setResult(exception.getErrorCode());
                    activity.finish();
                } else {
                    Log.e(TAG, "onFailed: verify user account failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());

                    // If getKeyFromJSONObjectString finds a key, the message is parsed as JSON and
                    // the string under that key is shown: with key "error" and message
                    // {"error":"x"}, the dialog shows "x". A parse failure and an empty message
                    // both show the timeout text.
                    if (!CommonUtils.checkIsEmpty(exception.getMessage())) {
                        String key = CommonUtils.getKeyFromJSONObjectString(exception.getMessage());

                        if (!CommonUtils.checkIsEmpty(key)) {
                            try {
                                JSONObject exObject = new JSONObject(exception.getMessage());
                                String msg = exObject.getString(key);
                                CommonUtils.displayDialog(msg, activity);
                            } catch (JSONException e) {
                                CommonUtils.displayDialog("Remote connection timeout", activity);
                                e.printStackTrace();
                            }
                        } else {
                            CommonUtils.displayDialog(exception.getMessage(), activity);
                        }
                    } else {
                        CommonUtils.displayDialog("Remote connection timeout", activity);
                    }
                }
            }

            @Override
            public void onSuccess(Result<ResendOTPResponse> result) {
                CommonUtils.enableTouch(activity);
                progressBar.setVisibility(GONE);
                if (type.equals("email")) {
                    showAlertDialog(getResources().getString(R.string.resend_link_success_title),
                            getResources().getString(R.string.resend_link_success_msg_email), type, value, value);
                } else if (type.equals("mobile")) {
                    showAlertDialog(getResources().getString(R.string.resend_otp_success_title),
                            getResources().getString(R.string.resend_link_success_msg_mobile), type, value, result.data.getOtpKey());
                }
            }
        });
    }


    /**
     * Touches outside the dialog don't close it, so only OK dismisses it. In the OK lambda, this
     * is the enclosing field, which is handed to RequestOTPDialogView along with the mobile number
     * and OTP key.
     */
    private void showAlertDialog(String title, String Message, final String type, final String value, final String otpKey) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(Message)
                .setPositiveButton("OK", (di, which) -> {
                    if (type.equals("mobile")) {
                        //Opening OTP dialog view
                        RequestOTPDialogView requestOTPDialogView = new RequestOTPDialogView(activity, "Verify OTP Mobile", value, otpKey, null, null, this);
                        requestOTPDialogView.show(fragmentManager, TAG);
                    }
                    di.dismiss();
                });

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Code 497 finishes the activity with 497, and RESULTCODE_ACCOUNT_VERIFIED_SUCCESSFULLY
     * finishes it with 5001. Any other code is ignored.
     */
    @Override
    public void setActivityResult(int resultCode, Bundle bundle) {
        if (resultCode == 497) {
            Log.e(TAG, "onActivityResult: reLogin Process Needed , AuthToken Time Expired");
            activity.setResult(497);
            activity.finish();
        } else if (resultCode == CommonCodes.RESULTCODE_ACCOUNT_VERIFIED_SUCCESSFULLY) {
            Log.i(TAG, "onActivityResult: password reset successfully");
            activity.setResult(5001);
            activity.finish();
        }
    }
}
