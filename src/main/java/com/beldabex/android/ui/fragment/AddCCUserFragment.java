/*
 * Shows a small dialog where the user types one email address to add as a CC on a request, then
 * sends it through the collaboration service. The caller must call setData first to hand over a
 * listener, the request id and the current followers. onCreateView inflates the layout, and
 * initViews finds the views and then has inflatViews wire the close and submit buttons. Submit
 * runs three checks: the input is not empty, it is a valid email, and it is not already in the
 * follower list. A successful add reports code 3309 and closes the dialog, while error code 497
 * finishes the host activity.
 */
package com.beldabex.android.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CollabrationUserActionDetails;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.TicketsCcFollowersDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.CcFollowersListener;

import java.util.ArrayList;
import java.util.List;

import static com.beldabex.android.ui.util.CommonUtils.checkIsEmpty;
import static com.beldabex.android.ui.util.CommonUtils.disableTouch;
import static com.beldabex.android.ui.util.CommonUtils.displayDialog;
import static com.beldabex.android.ui.util.CommonUtils.enableTouch;
import static com.beldabex.android.ui.util.CommonUtils.hideKeyboard;
import static com.beldabex.android.ui.util.CommonUtils.isValidEmail;
import static com.beldabex.android.ui.util.CommonUtils.showToast;

public class AddCCUserFragment extends BaseFragment {

    /**
     * Tag used for every log line in this class.
     */
    private static final String TAG = "AddCCUserFragment";
    private TextView closeTxtView;
    private ProgressBar progressBar;
    private TextView submitTxtView;
    private EditText editText;
    /**
     * Receives status code 3309 after a successful add; when it is null, the host activity's
     * result is set to 3309 instead.
     */
    private CcFollowersListener listener;
    private View rootView;
    /**
     * Current CC followers of the request, used only to reject an address that is already present;
     * setData replaces this reference with the caller's list.
     */
    private List<TicketsCcFollowersDetails> ccFollowersDetailsList = new ArrayList<>();
    /**
     * Request the CC is added to; it stays an empty string unless setData runs before submit.
     */
    private String requestId = "";

    /**
     * Only initViews calls this, after it has assigned closeTxtView, submitTxtView and editText,
     * because both listeners are set on those fields.
     */
    private void inflatViews() {
        closeTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if(!checkIsEmpty(editText.getText().toString().toLowerCase().trim())) {
                  Log.i(TAG, "onClick: edit text email not empty or null : text >> "+editText.getText().toString().toLowerCase().trim());
                  if(isValidEmail(editText.getText().toString().toLowerCase().trim())){
                      // The entered address is checked against the emails of the list only when
                      // that list is non-null and non-empty. A null or empty list always lets the
                      // request go ahead.
                      boolean isEmailExists = false;
                      if (ccFollowersDetailsList != null && ccFollowersDetailsList.size() > 0) {
                          for (TicketsCcFollowersDetails ccFollowersDetails : ccFollowersDetailsList) {
                              if (ccFollowersDetails.getEmail() != null && ccFollowersDetails.getEmail().trim().equalsIgnoreCase(editText.getText().toString().toLowerCase().trim())) {
                                  isEmailExists = true;
                              }
                          }
                      }
                      if(!isEmailExists) {
                          Log.i(TAG, "onClick: this email Id not exits");
                          // Only the email is sent; first name, last name and phone number are set
                          // to null on the details object.
                          CollabrationUserActionDetails collabrationUserActionDetails = new CollabrationUserActionDetails();
                          collabrationUserActionDetails.setEmail(editText.getText().toString().toLowerCase().trim());
                          collabrationUserActionDetails.setFirstName(null);
                          collabrationUserActionDetails.setLastName(null);
                          collabrationUserActionDetails.setPhoneNumber(null);
                          // The screen ignores touches and the submit button is hidden while the
                          // request runs, so a second tap cannot send a second add. Every callback
                          // path restores both before doing anything else. The callbacks use the
                          // activity held here, since the dialog may be cancelled before they run.
                          final Activity activity = getActivity();
                          disableTouch(activity);
                          progressBar.setVisibility(View.VISIBLE);
                          submitTxtView.setVisibility(View.GONE);
                          // The "ccs" and "ADD" arguments select adding to the CC list of the
                          // request named by requestId.
                          BeldabexCore.getInstance().getCollabrationService().updateCcFollowersWithDetails(getActivity(), requestId,"ccs","ADD",collabrationUserActionDetails, new Callback<ResponseMessage>() {
                              @Override
                              public void onFailed(BeldabexException e) {
                                  progressBar.setVisibility(View.GONE);
                                  submitTxtView.setVisibility(View.VISIBLE);
                                  enableTouch(activity);
                                  // Error code 497 finishes the host activity with result code 497
                                  // instead of showing an error. Any other code keeps the dialog
                                  // open and shows the service's message.
                                  if(e.getErrorCode() == 497){
                                      //activity finish(refresh)
                                      activity.setResult(497);
                                      activity.finish();
                                  }
                                  else {
                                      Log.i(TAG, "onFailed: add CC user failed : errorMsg >> " + e.getMessage() + " , errorCode >> " + e.getErrorCode());
                                      displayDialog("Add CC failed : " + e.getMessage(), getContext());
                                  }
                              }
                              @Override
                              public void onSuccess(Result<ResponseMessage> result) {
                                  progressBar.setVisibility(View.GONE);
                                  submitTxtView.setVisibility(View.VISIBLE);
                                  enableTouch(activity);
                                  // A success callback with a null result or null data is handled
                                  // like a soft failure: a retry toast is shown and the dialog
                                  // stays open with the entered text.
                                  if (result != null && result.data != null) {
                                      Log.i(TAG, "onSuccess: " + editText.getText().toString() + " user added successfully : response >> " + result.data.getMessage());
                                      hideKeyboard(editText, activity);
                                      // Either way the code is 3309 and the dialog then closes;
                                      // the listener path leaves the activity result untouched.
                                      if (listener != null) {
                                          Log.i(TAG, "onSuccess: listener is not null");
                                          listener.onUpdateStatusCode(3309);
                                      }else {
                                          Log.i(TAG, "onSuccess: listener is null");
                                          activity.setResult(3309);
                                      }
                                      dismiss();
                                  }else {
                                      showToast("Something went wrong , retry", getContext());
                                  }
                              }
                          });
                      }else {
                          Log.i(TAG, "onClick: enter email Id already exists");
                          showToast("Entered email already exists", getActivity());
                      }
                  }else {
                      Log.i(TAG, "onClick: entered email invlid");
                      showToast("Entered email is invalid", getActivity());
                  }
                }else {
                  Log.i(TAG, "onClick: edit text is empty");
                  showToast("Please enter the email", getActivity());
              }
            }
        });
    }

    /**
     * Looks the views up in rootView, so it must run after onCreateView has inflated the layout.
     */
    private void initViews() {

        closeTxtView = rootView.findViewById(R.id.add_cc_user_close_txt_view);
        progressBar = rootView.findViewById(R.id.add_cc_user_progress_bar);
        submitTxtView = rootView.findViewById(R.id.add_cc_user_submit_view);
        editText = rootView.findViewById(R.id.add_cc_user_edit_text);
        inflatViews();
    }

    /**
     * Returns the empty CreationExtras instance, so view models created through this fragment's
     * default extras receive no extra values.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: AddCCUserFragment method called..");
        // Inflated with attachToRoot false; the view is handed back to the framework, which
        // attaches it.
        rootView = inflater.inflate(R.layout.fragment_add_cc_user, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window setup runs only when a dialog exists; without one, the sizing, background and dim
        // steps are skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true); // Allow the dialog to be cancelled
            // Wrap-content in both directions lets the inflated layout decide the dialog's size
            // rather than the default dialog width.
            dialog.getWindow()
                    .setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The rounded drawable replaces the window background, so the dialog's corners follow
            // that shape.
            window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.add_cc_layout_rounded));
            // Only the vertical position is set here; lp is written back by setAttributes below,
            // and without that call neither gravity nor dimming takes effect.
            lp.gravity = Gravity.CENTER_VERTICAL;

            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND; // keeps the other flags too
            window.setAttributes(lp);
        }
    }

    /**
     * Must be called before the user submits, since submit reads all three values. The list
     * reference is kept, so later changes the caller makes to that list show up in the duplicate
     * check.
     */
    public void setData(CcFollowersListener listener, String requestId, List<TicketsCcFollowersDetails> ticketsCcFollowersDetailsList){
        Log.i(TAG, "setData: method called : requestId >> "+requestId);
        this.listener = listener;
        this.ccFollowersDetailsList = ticketsCcFollowersDetailsList;
        this.requestId = requestId;
    }
}
