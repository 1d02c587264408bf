/*
 * Shows one requester as a chip inside a ChipGroup and keeps that requester's email and id as the
 * field's value. initViews must run first: it stores the activity and fragment manager and calls
 * addViews, which inflates the chip, fills it from the user profile and wires every child to
 * onClick. A click opens a DropDownOptionsDialogView with this view as its listener.
 * setSelectedItemsValue then replaces the stored email and id and redraws the avatar through
 * updateUserIcon, which chooses between two-letter initials on a coloured badge and a grey
 * placeholder image.
 */
package com.beldabex.android.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.dialogviews.DropDownOptionsDialogView;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.google.android.material.chip.ChipGroup;

import de.hdodenhof.circleimageview.CircleImageView;

public class DynamicRequesterView extends ChipGroup implements SelectedItemsListener, DynamicField, View.OnClickListener {

    private static final String TAG = "DynamicRequesterView";

    private TextView emailTxtView;
    private CircleImageView iconImgView;
    private TextView iconTxtView;
    private ImageView closeImgView;
    private LinearLayout parentLayout;
    private FragmentManager fragmentManager;
    private UserProfile userProfile;
    private SubmitTicketConfig submitTicketConfig;
    /**
     * Reported by getValue; written by addViews, setValue and setSelectedItemsValue.
     */
    private String requesterEmail = null;
    /**
     * Reported by getIntegerValue; setValue leaves it unchanged.
     */
    private Integer requesterId = null;
    private Activity activity;
    private DynamicRequesterView dynamicRequesterView;

    public DynamicRequesterView(Context context) {
        super(context);
        Log.i(TAG, "DynamicRequesterView #1: constructor method called..");
    }

    public DynamicRequesterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, "DynamicRequesterView #2: constructor method called..");

    }

    public DynamicRequesterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.i(TAG, "DynamicRequesterView #3: constructor method called..");
    }

    /**
     * Inflates without attaching and then calls addView, so each call appends another chip and the
     * view fields point at the newest one. userProfile must already be set by initViews.
     */
    private void addViews() {
        Log.i(TAG, "addViews: method called : user profile details >> " + userProfile.toString());
        View requesterView = LayoutInflater.from(getContext()).inflate(R.layout.custom_chip_view_layout, this, false);
        emailTxtView = requesterView.findViewById(R.id.custom_chip_view_user_email_txt_view);
        iconImgView = requesterView.findViewById(R.id.custom_chip_view_user_icon_img_view);
        iconTxtView = requesterView.findViewById(R.id.custom_chip_view_user_icon_txt_view);
        closeImgView = requesterView.findViewById(R.id.custom_chip_view_close_img_view);
        parentLayout = requesterView.findViewById(R.id.custom_chip_view_parent_layout);

        emailTxtView.setText(userProfile.getEmail());
        this.requesterEmail = userProfile.getEmail();
        this.requesterId = userProfile.getUserId();
        updateUserIcon(userProfile.getFirstName(), userProfile.getLastName());

        // All four parts of the chip, the close icon included, share onClick and so open the same
        // chooser dialog.
        iconImgView.setOnClickListener(this);
        iconTxtView.setOnClickListener(this);
        emailTxtView.setOnClickListener(this);
        closeImgView.setOnClickListener(this);

        addView(requesterView);
    }


    /**
     * Needs the activity from initViews for resources and colours. With both names it uses the
     * first letter of each. With only one name it uses that name's first two letters, so the name
     * must be at least two characters after trimming. With neither it shows the user_profile
     * drawable tinted grey_dark instead of text.
     */
    private void updateUserIcon(String userFirstName, String userLastname) {
        Log.i(TAG, "updateUserIcon: first name >> " + userFirstName + " , last name >> " + userLastname);
        if (!CommonUtils.checkIsEmpty(userFirstName) && !CommonUtils.checkIsEmpty(userLastname)) {
            Log.i(TAG, "addViews: user first name and last name is not null");
            iconTxtView.setVisibility(View.VISIBLE);
            iconImgView.setVisibility(View.GONE);

            // The badge background is a 25dp by 25dp rectangle with a 50dp corner radius, filled
            // with a colour CommonUtils derives from the first name.
            GradientDrawable draw = new GradientDrawable();
            draw.setShape(GradientDrawable.RECTANGLE);
            draw.setCornerRadius(activity.getResources().getDimension(R.dimen.dimen_50dp));
            draw.setSize((int) activity.getResources().getDimension(R.dimen.dimen_25dp), (int) activity.getResources().getDimension(R.dimen.dimen_25dp));

            int color = CommonUtils.setAvatarIconColor(activity, userFirstName);
            draw.setColor(color);
            // Joining with an underscore and splitting at the first one gives back the first name
            // and the rest, so a first name that holds an underscore is cut there. Example: "ada"
            // and "lovelace" become "ada_lovelace", then "ADA" and "LOVELACE", and the badge reads
            // "AL".
            String userContent = userFirstName + "_" + userLastname;
            int startIng = 0;
            int lastIndex = userContent.indexOf("_");

            String fLetter = userContent.substring(startIng, lastIndex).toUpperCase().trim();
            char firstLetter = fLetter.charAt(0);

            int start = userContent.indexOf("_");
            int end = userContent.length();
            String lName = userContent.substring(start + 1, end).toUpperCase().trim();
            char lastLetter = lName.charAt(0);

            String avatarIconName = String.valueOf(firstLetter) + String.valueOf(lastLetter);
            iconTxtView.setText(avatarIconName);
            iconTxtView.setBackground(draw);


        } else if (!CommonUtils.checkIsEmpty(userFirstName) && CommonUtils.checkIsEmpty(userLastname)) {
            Log.i(TAG, "addViews: user first name is not null but  last name is null");
            iconTxtView.setVisibility(View.VISIBLE);
            iconImgView.setVisibility(View.GONE);

            GradientDrawable draw = new GradientDrawable();
            draw.setShape(GradientDrawable.RECTANGLE);
            draw.setCornerRadius(activity.getResources().getDimension(R.dimen.dimen_50dp));
            draw.setSize((int) activity.getResources().getDimension(R.dimen.dimen_25dp), (int) activity.getResources().getDimension(R.dimen.dimen_25dp));
            int color = CommonUtils.setAvatarIconColor(activity, userFirstName);

            draw.setColor(color);


            String content = "";
            // Example: first name " bob " trims and uppercases to "BOB", so the badge reads "BO".
            char firstLetter = userFirstName.trim().toUpperCase().charAt(0);
            char lastLetter = userFirstName.trim().toUpperCase().charAt(1);
            content = content + firstLetter + lastLetter;
            Log.i(TAG, "updateUserIcon: user content >> " + content);
            iconTxtView.setText(content);
            iconTxtView.setBackground(draw);
        } else if (CommonUtils.checkIsEmpty(userFirstName) && !CommonUtils.checkIsEmpty(userLastname)) {
            Log.i(TAG, "addViews: user first name is null but last name is not null");
            iconTxtView.setVisibility(View.VISIBLE);
            iconImgView.setVisibility(View.GONE);

            GradientDrawable draw = new GradientDrawable();
            draw.setShape(GradientDrawable.RECTANGLE);
            draw.setCornerRadius(activity.getResources().getDimension(R.dimen.dimen_50dp));
            draw.setSize((int) activity.getResources().getDimension(R.dimen.dimen_25dp), (int) activity.getResources().getDimension(R.dimen.dimen_25dp));
            // The colour comes from the last name here because the first name is empty.
            int color = CommonUtils.setAvatarIconColor(activity, userLastname);

            draw.setColor(color);

            char firstLetter = userLastname.trim().toUpperCase().charAt(0);
            char lastLetter = userLastname.trim().toUpperCase().charAt(1);
            String content = String.valueOf(firstLetter) + lastLetter;
            iconTxtView.setText(content);
            iconTxtView.setBackground(draw);
        } else {
            Log.i(TAG, "addViews: user first name and last name is null");
            iconImgView.setVisibility(View.VISIBLE);
            iconTxtView.setVisibility(View.GONE);
            iconImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity, R.drawable.user_profile, R.color.grey_dark));

        }
    }

    @Override
    public int getIntegerValue() {
        // The Integer is unboxed, so requesterId must be non-null when this is called.
        return requesterId;
    }

    @Override
    public String getValue() {
        return requesterEmail;
    }

    @Override
    public void setValue(String value) {
        // Empty values are ignored. The value also goes to updateUserIcon as a first name, so
        // "bob" draws "BO". emailTxtView exists only after initViews.
        if(!CommonUtils.checkIsEmpty(value)){
            requesterEmail = value;
            emailTxtView.setText(value);
            updateUserIcon(value, null);
        }
    }

    /**
     * Call this before any method that touches the chip, since it sets activity and
     * fragmentManager and builds the views through addViews.
     */
    public void initViews(Activity activity, FragmentManager fragmentManager, UserProfile userProfile, SubmitTicketConfig submitTicketConfig) {
        Log.i(TAG, "initViews: method called..");
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.submitTicketConfig = submitTicketConfig;
        this.userProfile = userProfile;
        addViews();
    }

    @Override
    public void onClick(View view) {
        Log.i(TAG, "onClick: method called..");
        // Passes this view as the SelectedItemsListener; fragmentManager comes from initViews.
        DropDownOptionsDialogView dialog = new DropDownOptionsDialogView(DynamicRequesterView.this, "Choose Requester", 986, null, false);
        dialog.show(fragmentManager, TAG);
    }

    @Override
    public void setSelectedItemsValue(String email, Integer userId) {
        Log.i(TAG, "setSelectedItemDetails: requesters selected items details >> " + email + " , id >> " + userId);
        this.requesterEmail = email;
        this.requesterId = userId;

        emailTxtView.setText(email);

        if (!CommonUtils.checkIsEmpty(email)) {
            // Spaces become underscores and the text is split at the first one. Example: "Ada
            // Byron King" becomes "Ada_Byron_King", giving "ADA" and "BYRON_KING", so the badge
            // reads "AB".
            if (email.contains(" ")) {
                email = email.replace(" ", "_");
                int startIng = 0;
                int lastIndex = email.indexOf("_");

                String firsName = email.substring(startIng, lastIndex).toUpperCase().trim();

                int start = email.indexOf("_");
                int end = email.length();
                String lastName = email.substring(start + 1, end).toUpperCase().trim();
                updateUserIcon(firsName, lastName);

            } else {
                // Without a space the whole text is treated as a first name, so its first two
                // characters form the badge.
                updateUserIcon(email, null);
            }

        } else {
            // An empty email leads to the placeholder-image branch.
            updateUserIcon(null, null);
        }
    }

}
