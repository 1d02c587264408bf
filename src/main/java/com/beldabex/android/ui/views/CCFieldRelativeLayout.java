/*
 * Lets a user build a list of CC email addresses inside a form. Each address is drawn as a chip
 * with a close icon, a text field takes new addresses, a popup under the field offers the typed
 * text once it is a valid email, and an add icon opens a picker dialog whose choice comes back
 * through setSelectedItemsValue. The host calls setData first, which stores the activity, fragment
 * manager, form view and field config and derives the usable row width, and then addLayouts, which
 * builds every child view and the popup. Each change to emailList, whether from a chip tap, the
 * Done key, the popup, the dialog or setValue, resets the placement flags and rebuilds all views
 * through removeAllViews and addLayouts. Chip and field positions come from rough pixel widths
 * estimated from text length, which are compared with the row width to choose between right-of and
 * below rules.
 */
package com.beldabex.android.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.dialogviews.CcClientsDialogView;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as a DynamicField, whose getValue, setValue and getIntegerValue expose the address list to
 * the form, and as the SelectedItemsListener that the picker dialog reports its choice to.
 */
public class CCFieldRelativeLayout extends RelativeLayout implements DynamicField, SelectedItemsListener {
    /**
     * Only logs and then defers to RelativeLayout, so no state of this view changes on a
     * configuration change.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        android.util.Log.i(TAG, "onConfigurationChanged: method called..");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Logs the key and returns whatever RelativeLayout decides, so key handling is unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyDown: called..");
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives a choice from the picker dialog opened by the add icon; the id is only logged. A
     * null or blank value is only logged. A value already in emailList, or one that fails
     * isValidEmail, is rejected with a toast. Otherwise the popup is dismissed and the view is
     * rebuilt with the address at the end. popupWindow is created by addLayouts, so a build must
     * already exist before a valid choice arrives.
     */
    @Override
    public void setSelectedItemsValue(String selectedValue, Integer selectedId) {
        if (selectedValue != null && selectedValue.trim().length() > 0) {
            Log.i(TAG, "selectedListItems: selected email is not null : value >> " + selectedValue + " , id >> " + selectedId);
            // The duplicate check only runs when there are entries; an empty list goes straight to
            // the validity check.
            if (emailList != null && emailList.size() > 0) {
                Log.i(TAG, "selectedListItems: email list is not null");
                if (emailList.contains(selectedValue)) {
                    Log.i(TAG, "selectedListItems: this selected Items Value is already present in emailList");
                    CommonUtils.showToast("Select email already exists", myActivity);
                    return;
                } else {
                    if (CommonUtils.isValidEmail(selectedValue)) {
                        Log.i(TAG, "selectedListItems: this selected Items Value is newly added");
                    } else {
                        Log.i(TAG,"selectedListItems: email not valid @1");
                        CommonUtils.showToast("Select email is invalid", myActivity);
                        return;
                    }
                }

            } else {
                Log.i(TAG, "selectedListItems: emailList is null , selected email selected Items Value is not null");
                if (CommonUtils.isValidEmail(selectedValue)) {

                } else {
                    Log.i(TAG,"selectedListItems: email not valid @2");
                    CommonUtils.showToast("Select email is invalid", myActivity);
                    return;
                }


            }

            // isFlag must be true for addLayouts to draw chips, and both right-added flags are
            // cleared so that row placement restarts from the first entry.
            popupWindow.dismiss();
            isRightAdded = false;
            isEditTextRightAdded = false;
            isFlag = true;
            emailList.add(selectedValue);
            removeAllViews();
            addLayouts();

        } else {
            Log.i(TAG, "selectedListItems: selected email list is null");
        }
    }

    private String TAG = CCFieldRelativeLayout.class.getSimpleName();
    private Activity myActivity;
    private SubmitTicketConfig ticketConfig;
    private FragmentManager fragmentManager;
    /**
     * State of the last chip handled by the chip loop in addLayouts. The text field placement and
     * the text watcher read these after the loop, so they describe the final entry.
     * relativeLytWidth is set in setData.
     */
    private int currentViewId, currentValueWidth, indexOfCurrentValue, relativeLytWidth;
    private UserProfile userProfile;
    private View myView;
    private PopupWindow popupWindow;
    /**
     * Addresses in display order; starts empty, and setValue swaps in a new list.
     */
    private List<String> emailList = new ArrayList<>();
    /**
     * Latest text seen by the text watcher; it is trimmed and added when the suggestion popup is
     * tapped.
     */
    private String newEmail = "";
    private TextInputEditText inputEditText;
    /**
     * Layout params of the text field; the text watcher replaces them on every change.
     */
    private RelativeLayout.LayoutParams editTextLayoutParams;
    /**
     * isFlag gates chip drawing in addLayouts and is cleared once the chips are drawn.
     * isRightAdded tells whether the last chip placed sits to the right of the one before it,
     * which forces the next chip onto a new row. isEditTextRightAdded tells the same for the text
     * field.
     */
    private boolean isFlag = false, isRightAdded = false, isEditTextRightAdded = false;
    /**
     * Dimension resources are converted to whole pixels when the instance is built, because field
     * initializers run inside each constructor after super. imageWidth is the room held for the
     * add icon, its increase35 size plus increase10, and it drops to increase0 when the icon is
     * hidden. editTextId is generated once, so the text field keeps one id across rebuilds.
     */
    private int increase10 = (int) getResources().getDimension(R.dimen.margin_10), increase30 = (int) getResources().getDimension(R.dimen.margin_30),
            increase0 = (int) getResources().getDimension(R.dimen.margin_0), increase5 = (int) getResources().getDimension(R.dimen.margin_5dp),
            increase20 = (int) getResources().getDimension(R.dimen.margin_20), increase35 = (int) getResources().getDimension(R.dimen.margin_35dp),
            imageWidth = increase35 + increase10, editTextId = View.generateViewId();
    private TextView hintTextView;
    /**
     * isAddImgShown records whether the add icon is visible for the current role, which decides
     * whether the first chip and the text field may be held left of it. isHintViewVisible records
     * whether the suggestion popup was last shown.
     */
    private boolean isHintViewVisible = false, isAddImgShown = false;
    /**
     * Layout listener attached to the current text field; it is kept so that the next build can
     * detach it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener inputLayoutListener;


    /**
     * Nothing is set up here beyond the dimension fields. setData and then addLayouts must follow
     * before the field is usable.
     */
    public CCFieldRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML; it does no more setup than the one-argument
     * constructor.
     */
    public CCFieldRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Builds the whole field inside the dynamic_relative_layout of the view passed to setData: the
     * add icon, one chip per address when isFlag is set, the text field and the suggestion popup.
     * It needs setData to have run, because it uses myView, myActivity, ticketConfig and
     * relativeLytWidth.
     */
    public void addLayouts() {
        android.util.Log.i(TAG, "addLayouts: view adding method called.. " + emailList.toString());

        RelativeLayout relativeLayout = myView.findViewById(R.id.dynamic_relative_layout);
        relativeLayout.setBackground(ContextCompat.getDrawable(myActivity, R.drawable.line_grey_bg));
        RelativeLayout.LayoutParams params = null;


        // A fresh view id is generated for each address and stored in shared preferences under the
        // address itself, so the chip loop can read each chip's id back from its text. The ids are
        // made in list order, and the below-rules later depend on that order.
        if (emailList != null && emailList.size() > 0) {
            for (String email : emailList) {
                CommonUtils.getSharedPreferencesEditor(myActivity).putInt(email, View.generateViewId()).apply();
            }
        }

        // The profile fetch is asynchronous, so userProfile is assigned in the callback, which
        // then runs addLayouts again.
        if (BeldabexCore.isUserProfileNull()) {
            BeldabexCore.getInstance().getUserProfileService().fetchProfile(myActivity, new Callback<UserProfile>() {
                @Override
                public void onFailed(BeldabexException error) {
                    // Error code 497 is handed to the activity as its result code without a toast,
                    // and any other error shows a toast. The activity is finished in both cases.
                    if (error.getErrorCode() == 497) {
                        myActivity.setResult(497);
                    } else {
                        android.util.Log.i(TAG, "onFailed: fetch user profile is failed : errorMsg >> " + error.getMessage() + " , errorCode >> " +
                                error.getErrorCode());
                        CommonUtils.showToast("Something went wrong ", myActivity);
                    }
                    myActivity.finish();
                }

                @Override
                public void onSuccess(Result<UserProfile> serverResponse) {
                    // A usable profile is cached in the core, and its user id and timezone offset
                    // are saved to shared preferences before the rebuild. isFlag is not touched
                    // here, so this rerun draws chips only if a caller had set it.
                    if (serverResponse != null && serverResponse.data != null) {
                        android.util.Log.i(TAG, "onSuccess: user profile is not null");
                        userProfile = serverResponse.data;
                        CommonUtils.getSharedPreferencesEditor(myActivity).putInt("current_user_id", userProfile.getUserId()).apply();
                        CommonUtils.getSharedPreferencesEditor(myActivity).putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
                        BeldabexCore.setUserProfile(serverResponse.data);
                        removeAllViews();
                        addLayouts();
                        return;
                    }
                    android.util.Log.i(TAG, "onSuccess: fetch user profile failed , server not response");
                    CommonUtils.showToast("Something went wrong ", myActivity);
                    myActivity.finish();
                }
            });
        } else {
            android.util.Log.i(TAG, "initViews: user profile is not null");
            userProfile = BeldabexCore.getUserProfile();
            CommonUtils.getSharedPreferencesEditor(myActivity).putInt("current_user_id", userProfile.getUserId()).apply();
            CommonUtils.getSharedPreferencesEditor(myActivity).putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
        }

        // Without a profile nothing is drawn; the fetch callback above runs this method again once
        // a profile arrives.
        if (userProfile == null) {
            return;
        }

        // The add icon is a fixed increase35 square pinned to the parent's right edge. It is
        // disabled, unfocusable and unclickable when the config marks the field disabled.
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.create_file);
        params = new RelativeLayout.LayoutParams(increase35, increase35);

        imageView.setId(View.generateViewId());

        imageView.setEnabled(!ticketConfig.getFieldDisabled());
        imageView.setFocusable(!ticketConfig.getFieldDisabled());
        imageView.setClickable(!ticketConfig.getFieldDisabled());

        params.addRule(ALIGN_PARENT_RIGHT);

        params.setMargins(increase5, increase5, increase5, increase5);

        imageView.setLayoutParams(params);

        // Opens the picker dialog with this view as its listener, so the chosen address returns
        // through setSelectedItemsValue. The suggestion popup is dismissed before the dialog is
        // shown.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                android.util.Log.i(TAG, "onClick: its clicked for add view >> ");
                popupWindow.dismiss();
                CcClientsDialogView ccClientsDialogView = new CcClientsDialogView(CCFieldRelativeLayout.this, ticketConfig.getFieldLabel());
                ccClientsDialogView.show(fragmentManager, "cc_clients_dialog_view");
            }
        });

        relativeLayout.addView(imageView);
        // Users with ROLE_USER or ROLE_MANAGER get no add icon, and imageWidth becomes increase0
        // so that width checks stop reserving room for it. For every other role the icon shows and
        // imageWidth goes back to increase35 plus increase10.
        if (userProfile.getRoleId() == Constants.ROLE_USER || userProfile.getRoleId() == Constants.ROLE_MANAGER) {
            android.util.Log.i(TAG, "addLayouts: its not manager or role request");
            isAddImgShown = false;
            imageWidth = increase0;
            imageView.setVisibility(GONE);
        } else {
            android.util.Log.i(TAG, "addLayouts: its manager or role request");
            imageView.setVisibility(VISIBLE);
            isAddImgShown = true;
            imageWidth = increase35 + increase10;
        }

        android.util.Log.i(TAG, "addLayouts: imageWidth >> " + imageWidth + " , increase5 >> " + increase5 + " , relativeLayout width >> " + relativeLytWidth);

        // Chips are drawn only when a caller set isFlag before the rebuild. It is cleared here, so
        // a later build that does not set it draws the icon and the field without chips.
        if (isFlag) {
            isFlag = false;
            for (String currentValue : emailList) {
                currentViewId = CommonUtils.getSharedPreferences(myActivity).getInt(currentValue, 0);
                int currentValueLength = currentValue.length();
                // Estimated chip width from the character count. Taking increase10, increase30 and
                // increase5 as 10, 30 and 5 pixels, a 12-character address gives 12 * 10 + 30 + 5
                // = 155. indexOf returns the first position holding an equal string.
                currentValueWidth = (currentValueLength * increase10) + increase30 + increase5;
                indexOfCurrentValue = emailList.indexOf(currentValue);

                Log.i(TAG, "addLayouts: current value details : \nvalue >> " + currentValue + " , \n" +
                        "currentValueLength >> " + currentValueLength + " , \ncurrentValueWidth >> " + currentValueWidth + "" +
                        " , \n currentViewId >> " + currentViewId +
                        " , \n indexOfCurrentValue >> " + indexOfCurrentValue);

                TextView textView = new TextView(myActivity);
                // This is the id stored for the address at the top of the method; the rules for
                // later chips and for the text field refer to this chip by it.
                textView.setId(currentViewId);

                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close, 0);

                textView.setText(currentValue);
                textView.setTextSize(14);
                textView.setSingleLine(true);
                textView.setTextColor(ContextCompat.getColor(myActivity, R.color.grey_darker));
                textView.setPadding(increase5, increase5, increase5, increase5);

                // Tapping a chip removes its address and rebuilds with the flags reset, so the
                // remaining chips are laid out again from the first row.
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "onClick: selected textView text >> " + textView.getText() + " , id >> " + textView.getId());
                        Log.i(TAG, "onClick: this is create ticket add cc field request #remove");

                        isFlag = true;
                        isRightAdded = false;
                        isEditTextRightAdded = false;
                        emailList.remove(currentValue);
                        removeAllViews();
                        addLayouts();
                    }
                });

                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setBackground(ContextCompat.getDrawable(myActivity, R.drawable.spinner_textv_bg_rounded));

                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(increase5, increase5, increase5, increase5);

                // Chips after the first are placed relative to the one before them. A row holds at
                // most two chips: once a chip goes right of its predecessor, isRightAdded is true
                // and the next chip goes below.
                if (indexOfCurrentValue > 0) {
                    Log.i(TAG, "addLayouts: add text view current index greater then 0");
                    String previousValue = emailList.get(emailList.indexOf(currentValue) - 1);
                    int previousViewId = CommonUtils.getSharedPreferences(myActivity).getInt(previousValue, 0);
                    int previousValueLength = previousValue.length();
                    // The previous chip's width uses the same estimate as the current one, but
                    // without the trailing increase5.
                    int previousValueWidth = (previousValueLength * increase10) + increase30;
                    int indexOfPreviousValue = emailList.indexOf(previousValue);
                    Log.i(TAG, "addLayouts: previous value details : \nvalue >> " + previousValue + " , \n" +
                            "previousValueLength >> " + previousValueLength + " , \npreviousValueWidth >> " + previousValueWidth + "" +
                            " , \npreviousViewId >> " + previousViewId +
                            " , \n indexOfPreviousValue >> " + indexOfPreviousValue);

                    if (!isRightAdded) {
                        // The second chip shares the first row only if the icon, both chips and
                        // nothing else fit. For example, with a row of 1000, imageWidth 45, a
                        // current width of 155 and a previous width of 150, the sum is 45 + 155 +
                        // 150 = 350, so the chip goes right of the first.
                        if (indexOfCurrentValue == 1 && imageWidth + currentValueWidth + previousValueWidth <= relativeLytWidth) {
                            Log.i(TAG, "addLayouts: textView added Right >> @1");
                            isRightAdded = true;
                            params.addRule(RIGHT_OF, previousViewId);
                        } else if (indexOfCurrentValue > 1 && currentValueWidth + previousValueWidth <= relativeLytWidth) {
                            isRightAdded = true;
                            Log.i(TAG, "addLayouts: textView added Right >> @2");
                            params.addRule(RIGHT_OF, previousViewId);
                            params.addRule(BELOW, (previousViewId - 1));
                        } else {
                            Log.i(TAG, "addLayouts: textView added Below >> @3");
                            isRightAdded = false;
                            params.addRule(BELOW, previousViewId);
                        }
                    } else {
                        Log.i(TAG, "addLayouts: textView added Below >> @4");
                        isRightAdded = false;
                        params.addRule(BELOW, previousViewId);
                    }

                } else {
                    // The first chip starts at the top-left corner. If the chip and the shown icon
                    // do not fit together, the chip is bounded by the icon's left edge instead of
                    // running under it.
                    Log.i(TAG, "addLayouts: currentIndex equal '0' and textView added Below >> @5");
                    params.addRule(ALIGN_PARENT_START);
                    params.addRule(ALIGN_PARENT_TOP);

                    if (isAddImgShown) {
                        if (currentValueWidth + imageWidth >= relativeLytWidth) {
                            params.addRule(LEFT_OF, imageView.getId());
                        }
                    }
                    isRightAdded = false;
                }

                textView.setLayoutParams(params);
                relativeLayout.addView(textView);
            }

        }

        // The popup content is inflated without a parent, and its tooltip text view is the
        // suggestion the user taps.
        final View dynamicView = myActivity.getLayoutInflater().inflate(R.layout.sla_tooltip_bg, null);
        hintTextView = dynamicView.findViewById(R.id.tooltip_tv);

        hintTextView.setTextSize(14);
        hintTextView.setTextColor(ContextCompat.getColor(myActivity, R.color.black));
        hintTextView.setBackgroundColor(ContextCompat.getColor(myActivity, R.color.white));
        hintTextView.setPadding(increase5, increase5, increase5, increase5);

        // Tapping the suggestion adds the typed text, trimmed, unless an equal entry already
        // exists. Validity is not checked again here; the popup is only shown after the text
        // passed isValidEmail.
        hintTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: its clicked on dismiss..");
                if (!emailList.contains(newEmail.trim())) {
                    Log.i(TAG, "onClick: this create ticket add cc request #add");
                    CommonUtils.hideKeyboard(hintTextView, myActivity);
                    isFlag = true;
                    isEditTextRightAdded = false;
                    isRightAdded = false;
                    emailList.add(newEmail.trim());
                    popupWindow.dismiss();
                    removeAllViews();
                    addLayouts();
                    isHintViewVisible = false;
                } else {
                    Log.i(TAG, "onEditorAction: this edit text email id already presend >> " + newEmail);
                    CommonUtils.showToast("Entered email already exists", myActivity);
                }
            }
        });

        // A new text field is built on every rebuild, and it reuses editTextId.
        inputEditText = new TextInputEditText(myActivity);

        CommonUtils.hideKeyboard(inputEditText, myActivity);
        inputEditText.setHint("Enter email");
        inputEditText.setId(editTextId);
        inputEditText.setBackground(ContextCompat.getDrawable(myActivity, R.drawable.line_bg));
        inputEditText.setHintTextColor(ContextCompat.getColor(myActivity, R.color.grey_light));
        inputEditText.setGravity(Gravity.LEFT);
        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        inputEditText.setMaxLines(1);
        inputEditText.setEnabled(!ticketConfig.getFieldDisabled());
        inputEditText.setFocusable(!ticketConfig.getFieldDisabled());
        inputEditText.setClickable(!ticketConfig.getFieldDisabled());

        // This call overrides the line_bg background set a few lines above, so the field ends up
        // with no background.
        inputEditText.setBackground(null);
        inputEditText.setPadding(increase5, increase5, increase5, increase5);
        inputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputEditText.setTextSize(14);
        inputEditText.setTextColor(ContextCompat.getColor(myActivity, R.color.black));

        // estimated width of the input field, room for about eleven characters
        int inputEditTextWidth = increase20 + (11 * increase10);
        // With increase20 as 20 pixels and increase10 as 10 pixels, the estimate is 20 + 11 * 10 =
        // 130.
        Log.i(TAG, "addLayouts: input edit text Width >> " + inputEditTextWidth);

        // The listener from the previous build is removed before a new one is made and attached to
        // the new text field.
        if (inputLayoutListener != null) {
            relativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(inputLayoutListener);
        }
        // Runs on each layout pass. When the field holds a valid email, a task posted 150 ms later
        // shows the popup just below the field with the field's width and a height of the field
        // plus imageWidth, unless the address is already listed. Otherwise the hint text is
        // cleared and the popup is dismissed. The screen position is read inside the delayed task,
        // so it reflects where the field is at that moment.
        inputLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                android.util.Log.i(TAG, "onGlobalLayout: method called..");
                final String ourText = inputEditText.getText().toString();
                if (CommonUtils.isValidEmail(ourText)) {
                    android.util.Log.i(TAG, "onGlobalLayout: method called #1");

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int[] coordinator = new int[2];
                            inputEditText.getLocationOnScreen(coordinator);
                            String message = "Use - " + ourText;
                            if (emailList != null && emailList.size() > 0) {
                                if (emailList.contains(ourText)) {
                                    android.util.Log.i(TAG, "onGlobalLayout: this email already available #3");
                                    isHintViewVisible = false;
                                } else {
                                    android.util.Log.i(TAG, "onGlobalLayout: method called #2");
                                    isHintViewVisible = true;
                                    hintTextView.setText(message);
                                    // A gravity of 0 means the x and y values are used as given,
                                    // and update then sets both the position and the size of the
                                    // shown popup.
                                    popupWindow.showAtLocation(inputEditText, 0, coordinator[0], coordinator[1] + inputEditText.getHeight());
                                    popupWindow.update(coordinator[0], coordinator[1] + inputEditText.getHeight(), inputEditText.getWidth(), inputEditText.getHeight() + imageWidth);
                                }

                            } else {
                                android.util.Log.i(TAG, "onGlobalLayout: method called #4");
                                hintTextView.setText(message);
                                isHintViewVisible = true;
                                popupWindow.showAtLocation(inputEditText, 0, coordinator[0], coordinator[1] + inputEditText.getHeight());
                                popupWindow.update(coordinator[0], coordinator[1] + inputEditText.getHeight(), inputEditText.getWidth(), inputEditText.getHeight() + imageWidth);
                            }
                        }
                    }, 150);
                } else {
                    Log.i(TAG, "onTextChanged: is Invalid email Id");
                    isHintViewVisible = false;
                    hintTextView.setText("");
                    popupWindow.dismiss();
                }
            }
        };
        inputEditText.getViewTreeObserver().addOnGlobalLayoutListener(inputLayoutListener);


        // Done adds the text when it is non-empty, valid and not already listed, and otherwise
        // shows a toast naming the problem. Unlike the popup path, the text is added as typed,
        // without trimming.
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                android.util.Log.i(TAG, "onEditorAction: editor Action is >> " + actionId + " , key event >> " + event);
                // Done is always consumed, even when
                // the entry is rejected, and any other action is passed on.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    android.util.Log.i(TAG, "onEditorAction: action done listener >> " + relativeLytWidth);
                    if (!CommonUtils.checkIsEmpty(inputEditText.getText().toString())) {
                        if (CommonUtils.isValidEmail(inputEditText.getText().toString())) {
                            android.util.Log.i(TAG, "onEditorAction: after done clicked >> " + inputEditText.getText().toString());

                            if (!emailList.contains(inputEditText.getText().toString())) {
                                Log.i(TAG, "onClick: this create ticket add cc request #add");
                                hintTextView.setText("");
                                popupWindow.dismiss();
                                isFlag = true;
                                isEditTextRightAdded = false;
                                isRightAdded = false;
                                emailList.add(inputEditText.getText().toString());
                                CommonUtils.hideKeyboard(inputEditText, myActivity);
                                removeAllViews();
                                addLayouts();
                                isHintViewVisible = false;
                            } else {
                                Log.i(TAG, "onEditorAction: this edit text email id already presend >> " + inputEditText.getText().toString());
                                CommonUtils.showToast("Entered email already exists", myActivity);
                            }

                        } else {
                            android.util.Log.i(TAG, "onEditorAction: entered email invlid");
                            CommonUtils.showToast("Entered email is invalid", myActivity);
                        }
                    } else {
                        android.util.Log.i(TAG, "onEditorAction: input edit text is empty");
                        CommonUtils.showToast("Please enter the email", myActivity);
                    }
                    return true;
                }
                return false;
            }
        });


        // The text field is placed after the last chip using the state the chip loop left behind:
        // currentViewId, currentValueWidth and indexOfCurrentValue describe the final entry, and
        // isRightAdded tells whether that chip already shares a row. positionId and value are only
        // logged. With no entries the field gets only the CENTER_VERTICAL rule added further down.
        editTextLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (emailList != null && emailList.size() > 0) {
            String positionId = String.valueOf(emailList.indexOf(emailList.get(emailList.size() - 1)));
            String value = String.valueOf(emailList.get(emailList.size() - 1));
            android.util.Log.i(TAG, "addLayouts: right of method called >> positionId >> " + positionId + " , value >> " + value + " , currentValueWidth >> " + currentValueWidth);

            if (!isRightAdded) {
                // Worked example for a lone chip of width 155 with imageWidth 45 and a field
                // estimate of 130: 155 + 45 + 130 = 330, which fits a row of 1000, so the field
                // goes right of the chip.
                if (currentValueWidth + imageWidth + inputEditTextWidth <= relativeLytWidth && indexOfCurrentValue == 0) {
                    //add inputEditTExt to right of lastViewId
                    isEditTextRightAdded = true;
                    android.util.Log.i(TAG, "addLayouts: editText view width supported @1");
                    editTextLayoutParams.addRule(RIGHT_OF, currentViewId);

                } else if (currentValueWidth + inputEditTextWidth <= relativeLytWidth && indexOfCurrentValue > 0) {
                    android.util.Log.i(TAG, "addLayouts: editText view width supported @2");
                    editTextLayoutParams.addRule(RIGHT_OF, currentViewId);
                    isEditTextRightAdded = true;
                    editTextLayoutParams.addRule(BELOW, (currentViewId - 1));
                } else {
                    android.util.Log.i(TAG, "addLayouts: editText view width not supported @3");
                    isEditTextRightAdded = false;
                    editTextLayoutParams.addRule(BELOW, currentViewId);
                }

            } else {
                android.util.Log.i(TAG, "addLayouts: editText can't add left , already added textView");
                isEditTextRightAdded = false;
                if (indexOfCurrentValue <= 0) {
                    editTextLayoutParams.addRule(BELOW, currentViewId);
                } else {
                    editTextLayoutParams.addRule(BELOW, (currentViewId - 1));
                }

            }

        } else {
            android.util.Log.i(TAG, "addLayouts: email list is null and size in '0'");
        }

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The width is read before the params are replaced, so it is the width from the
                // last layout pass.
                final int layoutInputWidth = inputEditText.getWidth();
                // Params are rebuilt from scratch on every change, so the CENTER_VERTICAL rule
                // from the build is dropped and only the rules chosen below and the margins apply.
                editTextLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                inputEditText.setLayoutParams(editTextLayoutParams);
                android.util.Log.i(TAG, "onTextChanged: input edit text width >> " + inputEditText.getWidth() + " relWidth >> " + relativeLytWidth + " char length >>"
                        + s.toString().length() + " , imageView Id >> " + imageView.getId() + " , imageView width >> " + imageWidth + " ," +
                        " currentValue width >> " + currentValueWidth + " , layoutInputWidth >> " + layoutInputWidth);

                newEmail = s.toString();

                if (emailList != null && emailList.size() > 0) {
                    android.util.Log.i(TAG, "onTextChanged: email list is not empty");
                    // A field placed right of the last chip stays there while the chip width, the
                    // character count, the field's current width and either the icon width on the
                    // first row or increase10 on later rows still fit. Otherwise it drops below
                    // the chip at the left edge. The watcher itself never sets
                    // isEditTextRightAdded to true.
                    if (isEditTextRightAdded) {
                        android.util.Log.i(TAG, "onTextChanged: called @1");

                        if (indexOfCurrentValue == 0) {
                            if (currentValueWidth + imageWidth + s.toString().length() + layoutInputWidth <= relativeLytWidth) {
                                android.util.Log.i(TAG, "onTextChanged: called @3");
                                editTextLayoutParams.addRule(RIGHT_OF, currentViewId);
                            } else {
                                android.util.Log.i(TAG, "onTextChanged: called @2");
                                editTextLayoutParams.addRule(BELOW, currentViewId);
                                editTextLayoutParams.addRule(ALIGN_PARENT_LEFT);
                            }
                        } else {
                            if (currentValueWidth + s.toString().length() + layoutInputWidth + increase10 <= relativeLytWidth) {
                                android.util.Log.i(TAG, "onTextChanged: called @5");
                                editTextLayoutParams.addRule(RIGHT_OF, currentViewId);
                                editTextLayoutParams.addRule(BELOW, (currentViewId - 1));
                            } else {
                                android.util.Log.i(TAG, "onTextChanged: called @4");
                                editTextLayoutParams.addRule(BELOW, currentViewId);
                                editTextLayoutParams.addRule(ALIGN_PARENT_LEFT);
                            }
                        }


                    } else {
                        // A field already under the last chip stays below it in both cases. When
                        // the sum passes the row width, the field is also pinned to the left edge.
                        if (s.toString().length() + layoutInputWidth + increase10 <= relativeLytWidth) {
                            android.util.Log.i(TAG, "onTextChanged: called @7");
                            editTextLayoutParams.addRule(BELOW, currentViewId);
                        } else {
                            android.util.Log.i(TAG, "onTextChanged: called @6");
                            editTextLayoutParams.addRule(BELOW, currentViewId);
                            editTextLayoutParams.addRule(ALIGN_PARENT_LEFT);
                        }
                    }

                } else {
                    android.util.Log.i(TAG, "onTextChanged: email list is empty");
                    // With no chips the field is always pinned left. When the character count, its
                    // width and imageWidth, less increase10, exceed the row width and the icon is
                    // shown, the field is also held left of the icon.
                    if ((s.toString().length() + layoutInputWidth + imageWidth) - increase10 > relativeLytWidth) {
                        android.util.Log.i(TAG, "onTextChanged: called @8");
                        if (isAddImgShown)
                            editTextLayoutParams.addRule(LEFT_OF, imageView.getId());
                    } else {
                        android.util.Log.i(TAG, "onTextChanged: called @9");
                    }
                    editTextLayoutParams.addRule(ALIGN_PARENT_LEFT);
                    isEditTextRightAdded = false;
                }


                editTextLayoutParams.setMargins(increase5, increase5, increase5, increase5);
                inputEditText.setLayoutParams(editTextLayoutParams);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // These final rules apply to the params chosen during the build; the watcher replaces all
        // of them on the first text change.
        editTextLayoutParams.addRule(CENTER_VERTICAL);

        editTextLayoutParams.setMargins(increase5, increase5, increase5, increase5);

        inputEditText.setLayoutParams(editTextLayoutParams);
        relativeLayout.addView(inputEditText);

        /**
         * tooltip code start
         */

        popupWindow = new PopupWindow();
        // Each build replaces popupWindow with a new popup, and the listeners above read the field
        // when they run, so they always reach the latest one. The popup is not focusable, so key
        // input stays with the activity window and the text field.
        popupWindow.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(dynamicView);
        popupWindow.setFocusable(false);
        // Elevation is only available from API 21, so it is set behind this version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(increase10);
        }

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.sla_tooltip));
        popupWindow.setOutsideTouchable(true);

        CommonUtils.hideKeyboard(inputEditText, myActivity);


    }

    @Override
    public String getValue() {
        android.util.Log.i(TAG, "getValue: emailList >> " + emailList);
        if (emailList != null && emailList.size() > 0) {
            return String.valueOf(emailList);
        } else
            return null;
    }

    @Override
    public void setValue(String value) {
        // A null or empty value leaves the list as it is. Otherwise the list is replaced by the
        // comma-separated entries that pass isValidEmail, each kept once. If none pass, the list
        // becomes empty and the views are not rebuilt.
        if (!CommonUtils.checkIsEmpty(value)) {
            android.util.Log.i(TAG, "setValue: cc field set value is not null >> " + value);
            emailList = new ArrayList<>();
            // Entries are split on commas and checked exactly as they stand, with no trimming
            // before the validity and duplicate checks.
            String[] values = value.split(",");
            android.util.Log.i(TAG, "setValue: values list size >> " + values.length);
            for (String val : values) {
                if (!CommonUtils.checkIsEmpty(val) && CommonUtils.isValidEmail(val) && !emailList.contains(val)) {
                    android.util.Log.i(TAG, "setValue: email >> " + val);
                    emailList.add(val);
                }
            }

            if (emailList != null && emailList.size() > 0) {
                android.util.Log.i(TAG, "setValue: cc field email list is not null : size >> " + emailList.size());
                // popupWindow comes from addLayouts, so a build must already exist before a value
                // with valid entries is set.
                popupWindow.dismiss();
                isRightAdded = false;
                isEditTextRightAdded = false;
                isFlag = true;
                removeAllViews();
                addLayouts();
            } else
                android.util.Log.i(TAG, "setValue: cc field email list is null");
        }
    }

    /**
     * Number of addresses, or 0 when the list is empty.
     */
    @Override
    public int getIntegerValue() {
        if (emailList != null && emailList.size() > 0) {
            return emailList.size();
        } else
            return 0;
    }

    /**
     * Closes the suggestion popup and leaves isHintViewVisible unchanged. It needs a prior
     * addLayouts, which creates popupWindow.
     */
    public void hideHintViewVisible() {
        popupWindow.dismiss();
    }

    /**
     * Must be called before addLayouts, because it stores the references that every build uses.
     * The row width is the display width less increase20; for example, 1080 - 20 = 1060 pixels
     * when margin_20 resolves to 20. Every fit check compares against this width.
     */
    public void setData(FragmentManager manager, Activity activity, View view, SubmitTicketConfig config) {
        Log.i(TAG, "setData: called @1");
        this.fragmentManager = manager;
        this.ticketConfig = config;
        this.myActivity = activity;
        this.myView = view;

        int relWidth = CommonUtils.getDisplayMetrics(myActivity).widthPixels;
        relativeLytWidth = relWidth - increase20;

    }
}
