/*
 * Shows one ticket's details in a dialog as tabbed lists of label and value rows, along with a
 * parent ticket line, child ticket links and attachment thumbnails. onCreateView starts a chain of
 * userProfile, getPlanDetails, getThemeDetails and initViews. Each step uses cached core data or
 * fetches it first, and after any fetch failure a reload button restarts the chain. populateData
 * builds separate ticket, location and customer lists, and each tab click copies one of them into
 * the list the adapter shows. Opening a child ticket can mark a refresh, which onDetach reports to
 * the listener set in setData.
 */
package com.beldabex.android.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.ChildTicketDetails;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.RequestDetails;
import com.beldabex.android.core.model.ThemeDetails;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.core.webservice.RetrofitHelper;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.beldabex.android.ui.interfaces.TicketUpdateListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.AttachmentLayout;
import com.beldabex.android.ui.views.CustomThumbnail;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class TicketInfoFragment extends BaseFragment {
    private static final String TAG = TicketInfoFragment.class.getSimpleName();
    /**
     * Field type values: rows typed TEXTAREA are rendered by the adapter as HTML in a web view,
     * and all other rows as plain text.
     */
    private static final String TEXT = "text";
    private static final String NESTED_FIELD = "nested_field";
    private static final String TEXTAREA = "textarea";
    private static final String USER = "User";
    private static final String NOTI_EMAIL = "Notification Email";
    private static final String MOBILE = "Phone Number";
    private static final String TEAM = "Team";
    private static final String DESCRIPTION = "Description";
    private static final String CATEGORY = "Category";
    private static final String DATE = "date";
    /**
     * Shown by the adapter in place of any null or empty field value.
     */
    private static final String NIL="- Nil -";
    /**
     * Static, so the flag is shared by every instance of this fragment. onActivityResult sets it,
     * and onDetach clears it only when there is also a listener to tell.
     */
    private static boolean isRefreshNeeded = false;
    /**
     * Default child ticket heading, replaced in getThemeDetails by the theme's child tab name when
     * that name is non-empty.
     */
    private static String CREATE_CHILD_TICKET = "Create Child Ticket";
    /**
     * Set from plan details in getPlanDetails and read later by initViews and populateData, so
     * both stay false until that step has run.
     */
    private boolean isAssetEnabled = false;
    private RequestDetails ticketDetails;
    private TicketUpdateListener listener;
    private View rootview;
    /**
     * role comes from the bundle given to setData and decides the tabs, the parent ticket line and
     * the customer info; roleId comes from the user profile and decides which status and category
     * labels are shown.
     */
    private int role, roleId;
    private String ticketId;
    private TextView childTktTitle;
    private TicketInfoFragment instance;
    private List<ChildTicketDetails> childTickets;
    private TextView tktInfoTab;
    private TextView custInfoTab;
    private TextView locationTab;
    /**
     * The ticket, location and customer lists are filled by populateData. mainCustomFields is the
     * list object the adapter holds, and the show methods refill it from one of the other three.
     */
    private List<RequestDetails.CustomField> tktCustomFields = new ArrayList<>();
    private List<RequestDetails.CustomField> locationCustomFields = new ArrayList<>();
    private List<RequestDetails.CustomField> custCustomFields = new ArrayList<>();
    private List<RequestDetails.CustomField> mainCustomFields = new ArrayList<>();
    /**
     * Collects every payload custom field in display order, each nested field followed by its
     * flattened levels, before the whole list is appended to the ticket list.
     */
    private List<RequestDetails.CustomField> nestedCustomFields = new ArrayList<>();
    private RecyclerView infoRecylrView;
    private TicketInfoAdapter infoAdapter;
    private ProgressBar progressBar;
    private View reloadView;
    private TextView emptyView;
    private LinearLayout attachmentLyout;
    private HorizontalScrollView attachmentScrollview;
    private boolean isLocationEnabled = false;
    /**
     * True only while the location tab is shown; the adapter reads it while binding to decide how
     * many leading rows use the side-by-side row layout.
     */
    private boolean isLocationRequest = false;

    /**
     * Posted from addAttchments with a delay, so it scrolls to the right end only after the
     * attachment views have been laid out.
     */
    private void scrollAttachmentsToEnd() {
        attachmentScrollview.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }

    /**
     * Replaces the activity's placeholder container with a file viewer fragment and adds it to the
     * back stack, so Back returns to this view. The url is passed through as fileurl when it is
     * absolute, and otherwise gets the tenant URL put in front: /files/a.pdf becomes the tenant
     * URL followed by /files/a.pdf.
     */
    private void openAttachment(String url, View view) {
        // create the fragment to open the attachment
        Fragment fragment = new AttachmentsFileOpenFragment();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place_holder, fragment, "fragment");
        fragmentTransaction.addToBackStack(null);
        // create the bundle and give the url to the bundle
        Bundle bundle = new Bundle();
        Log.i(TAG, "addAttchments: attachment url: " + url);
        if (url.startsWith("https://") || url.startsWith("http://")) {
            bundle.putString("fileurl", url);
        } else {
            bundle.putString("fileurl", BeldabexCore.getTenantUrl() + url);
            Log.i(TAG, "addAttchments: server Url-->>" + BeldabexCore.getTenantUrl());
            Log.i(TAG, "addAttchments: Attachment Url" + url);
        }
        // pass the bundle to the fragment
        fragment.setArguments(bundle);
        // The arguments are attached before commit, so the viewer fragment already has its fileurl
        // when the transaction runs.
        fragmentTransaction.commit();
    }

    /**
     * Called from populateData only when the payload has attachments. It relies on initViews
     * having already looked up attachmentLyout and attachmentScrollview. Each attachment with a
     * non-empty url gets an AttachmentLayout that opens it on click.
     */
    private void addAttchments() {
        Log.i(TAG, "addAttachments: adding attachments... ");
        List<RequestDetails.Attachment> attachments = ticketDetails.getPayload().getAttachments();
        rootview.findViewById(R.id.attachment_lyout).setVisibility(View.VISIBLE);
        attachmentScrollview.setVisibility(View.VISIBLE);
        // The 100 ms delay lets the views added in the loop below be measured before the scroll
        // runs.
        attachmentScrollview.postDelayed(this::scrollAttachmentsToEnd, 100);

        // displays each attachment with its thumbnail image, or with the file name if there is no thumbnail
        for (RequestDetails.Attachment attachment : attachments) {
            final String url = attachment.getUrl();
            String fileType;
            // An attachment with an empty url is skipped entirely: it gets no view and cannot be
            // opened.
            if (!CommonUtils.checkIsEmpty(url)) {
                Log.i(TAG, "populateCategories: getUrl : " + url + "\n thumbnailUl: " + attachment.getThumbnailUrl());
                new CustomThumbnail(getActivity());
                Log.i(TAG, "populateCategories: getUrl : " + url + "\n thumbnailUl: " + attachment.getThumbnailUrl());
                fileType = CommonUtils.getFileTypeFromPath(url);
                AttachmentLayout attachmentLayout = new AttachmentLayout(getActivity(), fileType, attachment.getFileName());
                attachmentLyout.addView(attachmentLayout);
                int backgroundId = CommonUtils.getImageviewBackground(fileType);
                CommonUtils.getScaledAttachmentBitmap(getActivity(), backgroundId);
                // url is a final local, so each click lambda keeps its own attachment's url.
                attachmentLayout.setOnClickListener(view -> openAttachment(url, view));
                if (!CommonUtils.checkIsEmpty(attachment.getThumbnailUrl())) {
                    // Each thumbnail downloads on its own background task and is set on this
                    // layout when it arrives, so thumbnails can appear in any order. Without a
                    // thumbnail url the layout keeps its file type look.
                    new LoadThumbnailsTask(attachment, attachmentLayout, getActivity()).execute();
                    Log.i(TAG, "addAttchments: added thumbnail: " + attachment.getThumbnailUrl());
                } else {
                    Log.e(TAG, "addAttchments: thumbnail url is null");
                }

            }
        }
    }

    /**
     * Flattens a tree of level details into CustomFields: first one entry per direct level, then
     * the recursively flattened levels of each entry appended after. For [A with [A1, A2], B with
     * [B1]] the result is [A, B, A1, A2, B1]. A null or empty input returns null, but the callers
     * here pass only non-empty lists.
     */
    private List<RequestDetails.CustomField> getCustomFieldLevel(List<RequestDetails.CustomField.LevelsDetails> levelsDetailsList) {
        List<RequestDetails.CustomField> customFields = null;
        if (levelsDetailsList != null && levelsDetailsList.size() > 0) {
            customFields = new ArrayList<>();
            for (RequestDetails.CustomField.LevelsDetails levelsDetails : levelsDetailsList) {
                Log.i(TAG, "getCustomFieldLevel: custom field level details adding : lable >> " + levelsDetails.getLabel() + " , data >> " + levelsDetails.getData());
                customFields.add(new RequestDetails.CustomField(levelsDetails.getName(), levelsDetails.getType(), levelsDetails.getData(), levelsDetails.getLabel(), levelsDetails.isFieldRequired(), levelsDetails.getLevelsDetailsList()));
            }
            if (customFields.size() > 0) {
                Log.i(TAG, "getCustomFieldLevel: nested custom field level list is not null");

                // check for each nested level custom field; iterate a copy because nested levels are appended to the list
                for (RequestDetails.CustomField customField : new ArrayList<>(customFields)) {
                    if (customField.getLevelsDetailsList() != null && customField.getLevelsDetailsList().size() > 0) {
                        Log.i(TAG, "getCustomFieldLevel: nested level custom field is not null : lable >> " + customField.getLabel() + " , data >> " + customField.getData());
                        // Reached only for a non-empty level list, so the recursive call returns a
                        // list, never null, to addAll.
                        customFields.addAll(getCustomFieldLevel(customField.getLevelsDetailsList()));
                    } else {
                        Log.i(TAG, "getCustomFieldLevel: level details null in this custom field : lable >> " + customField.getLabel() + " , data >> " + customField.getData());
                    }
                }
            } else {
                Log.i(TAG, "getCustomFieldLevel: nested custom field level is null ");
            }
        }
        return customFields;
    }

    /**
     * Second step of the loading chain. It sets the asset and location flags from cached plan
     * details, fetching them first if needed, then moves on to getThemeDetails. A failed or empty
     * fetch shows the reload view.
     */
    private void getPlanDetails() {
        if (BeldabexCore.isPlanDetailsNull()) {
            Log.e(TAG, "getPlanDetails: plan details is null");
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().getPlanDetails(getActivity(), new Callback<PlanDetails>() {
                @Override
                public void onSuccess(Result<PlanDetails> data) {
                    progressBar.setVisibility(View.GONE);
                    if (data != null && data.data != null) {
                        Log.i(TAG, "onSuccess: plan details is not null");
                        isAssetEnabled = data.data.getAssets();
                        isLocationEnabled = data.data.getLocationEnabled();
                        getThemeDetails();
                    } else {
                        Log.e(TAG, "onSuccess: requested plan details is null , server not response.");
                        reloadView();
                    }
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    // Error code 497 ends the chain: the host activity finishes with 497 as its
                    // result instead of showing the reload view.
                    if (exception.getErrorCode() == 497) {
                        getActivity().setResult(497);
                        getActivity().finish();
                    } else {
                        Log.e(TAG, "onFailed: plan detaills fetch failed : " + exception.getMessage());
                        reloadView();
                    }
                }
            });

        } else {
            isAssetEnabled = BeldabexCore.getPlanDetails().getAssets();
            isLocationEnabled = BeldabexCore.getPlanDetails().getLocationEnabled();
            getThemeDetails();
            Log.i(TAG, "getPlanDetails: plan details is not null");
        }

    }

    /**
     * Third step: makes sure theme details are cached, fetching and storing them when missing. It
     * then saves the tenant id to shared preferences under current_tenant_id, overrides the child
     * ticket heading when the theme has a child tab name, and builds the views.
     */
    private void getThemeDetails() throws BeldabexException {
        if (BeldabexCore.isThemeDetailsNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getUserProfileService().fetchThemeDetails(getActivity(), new Callback<ThemeDetails>() {
                @Override
                public void onSuccess(Result<ThemeDetails> data) {
                    progressBar.setVisibility(View.GONE);
                    if (data != null && data.data != null) {
                        Log.i(TAG, "onSuccess: theme details is not null");
                        BeldabexCore.setThemeDetails(data.data);
                        CommonUtils.getSharedPreferencesEditor(getActivity()).putInt("current_tenant_id", data.data.getTenantId()).apply();

                        if (!CommonUtils.checkIsEmpty(data.data.getChildTabName())) {
                            childTktTitle.setText(data.data.getChildTabName());
                        }
                        initViews();
                    } else {
                        Log.i(TAG, "onSuccess: theme details is null");
                        reloadView();
                    }
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    if (exception.getErrorCode() == 497) {
                        getActivity().setResult(497);
                        getActivity().finish();
                        Log.e(TAG, "onFailed: auth token is expired");
                    } else {
                        reloadView();
                        Log.e(TAG, "onFailed: theme details fetch failed : " + exception.getMessage());
                    }

                }
            });

        } else {
            if (!CommonUtils.checkIsEmpty(BeldabexCore.getThemeDetails().getChildTabName())) {
                childTktTitle.setText(BeldabexCore.getThemeDetails().getChildTabName());
            }
            CommonUtils.getSharedPreferencesEditor(getContext()).putInt("current_tenant_id", BeldabexCore.getThemeDetails().getTenantId()).apply();
            initViews();
        }
    }

    /**
     * Final step of the loading chain, run only after the profile, plan and theme data are known.
     * It looks up the attachment and tab views, binds the adapter, fills every list through
     * populateData and wires the tab clicks. When no ticket was set, only the empty view is shown.
     */
    private void initViews() throws BeldabexException {
        infoRecylrView.setVisibility(View.VISIBLE);
        attachmentLyout = rootview.findViewById(R.id.attachment_view);
        attachmentScrollview = rootview.findViewById(R.id.attachment_scrollview);
        tktInfoTab = rootview.findViewById(R.id.tkt_info_tab);
        locationTab = rootview.findViewById(R.id.location_info_tab);
        custInfoTab = rootview.findViewById(R.id.cust_info_tab);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        infoRecylrView.setLayoutManager(layoutManager);
        infoRecylrView.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps this same list object. The show methods clear and refill it rather
        // than replace it, so the adapter always sees the current tab.
        infoAdapter = new TicketInfoAdapter(mainCustomFields);
        infoRecylrView.setAdapter(infoAdapter);
        rootview.findViewById(R.id.close_frag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        if (ticketDetails != null) {
            emptyView.setVisibility(View.GONE);
            infoRecylrView.setVisibility(View.VISIBLE);
            reloadView.setVisibility(View.GONE);
            // The location tab's visibility is settled here for every role; the branches below
            // only add click handlers and the customer tab.
            locationTab.setVisibility(isLocationEnabled? View.VISIBLE:View.GONE);


            // populateData ends with showTktInfo, so the ticket tab is the one shown first.
            populateData();

            // Users never see the customer tab. Without location there is only one tab, so the
            // ticket tab gets start-aligned text and no click handler; with location, the ticket
            // and location tabs switch between each other.
            if (role == Constants.ROLE_USER) {
                custInfoTab.setVisibility(View.GONE);
                if (!isLocationEnabled) {
                    tktInfoTab.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                } else {
                    tktInfoTab.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.tab_btn_bg));
                    tktInfoTab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each tab click highlights its own tab, greys the other two and swaps
                            // the list contents shown by the adapter.
                            tktInfoTab.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.tab_btn_bg));
                            custInfoTab.setBackgroundColor(getResources().getColor(R.color.lighter_gray_2));
                            locationTab.setBackgroundColor(getResources().getColor(R.color.lighter_gray_2));
                            showTktInfo();
                        }
                    });

                    locationTab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            locationTab.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.tab_btn_bg));
                            custInfoTab.setBackgroundColor(getResources().getColor(R.color.lighter_gray_2));
                            tktInfoTab.setBackgroundColor(getResources().getColor(R.color.lighter_gray_2));
                            showLocationInfo();
                        }
                    });
                }
            } else {
                // Other roles get click handlers on all three tabs. The customer tab is made
                // visible here, while the location tab keeps the visibility set above.
                tktInfoTab.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.tab_btn_bg));
                tktInfoTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tktInfoTab.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.tab_btn_bg));
                        custInfoTab.setBackgroundColor(getResources().getColor(R.color.lighter_gray_2));
                        locationTab.setBackgroundColor(getResources().getColor(R.color.lighter_gray_2));
                        showTktInfo();
                    }
                });
                custInfoTab.setVisibility(View.VISIBLE);
                custInfoTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        custInfoTab.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.tab_btn_bg));
                        tktInfoTab.setBackgroundColor(getResources().getColor(R.color.lighter_gray_2));
                        locationTab.setBackgroundColor(getResources().getColor(R.color.lighter_gray_2));
                        showCustomerInfo();
                    }

                });
                locationTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        locationTab.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.tab_btn_bg));
                        custInfoTab.setBackgroundColor(getResources().getColor(R.color.lighter_gray_2));
                        tktInfoTab.setBackgroundColor(getResources().getColor(R.color.lighter_gray_2));
                        showLocationInfo();
                    }
                });
            }

        } else {
            infoRecylrView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            reloadView.setVisibility(View.GONE);
            Log.i(TAG, "initViews: ticket details obj is null");
        }

    }

    /**
     * Opens a ticket in TicketDetailActivity for a result with request code 6026. The bundle, put
     * in the intent under the key bundle, carries the id as a string, mytickets true and the role
     * id. An id of 0, or a role id that isAuthorisedRoleId rejects, shows the generic error toast
     * instead. The result returns through onActivityResult, which marks a refresh.
     */
    private void loadDetails(int ticketId, int roleId) {
        if (ticketId != 0) {
            // ticket details can be opened only by authorised roles
            if (CommonUtils.isAuthorisedRoleId(roleId)) {
                Bundle bundle = new Bundle();
                bundle.putString("ticket_id", "" + ticketId);
                bundle.putBoolean("mytickets", true);
                bundle.putInt("roleId", roleId);
                Intent intent = new Intent(getActivity(), TicketDetailActivity.class);
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 6026);
            } else {
                CommonUtils.showToast(Constants.getErrorMsg(getActivity()), getActivity());
                Log.e(TAG, "loadDetails: unAuthorised User");
            }
        } else {
            CommonUtils.showToast(Constants.getErrorMsg(getActivity()), getActivity());
            Log.e(TAG, "loadDetails: ticketId is null ");
        }

    }

    /**
     * Inflates one row per child ticket into the child tickets container. The label is the request
     * number, else the request id, else the literal text null; a child with no request number and
     * id 42 shows #42. The row's tag stores the id as a string, or 0 when there is none, and
     * loadDetails answers 0 with the error toast.
     */
    private void populateChildTkts() {
        Log.i(TAG, "populateChildTkts: childTkts: " + childTickets);
        LinearLayout alchildTktLayout = rootview.findViewById(R.id.childtkts_view);
        for (ChildTicketDetails ticketDetails : childTickets) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.childtkt_lyout, null, false);
            alchildTktLayout.addView(view);
            String reqNo;
            if (!CommonUtils.checkIsEmpty(ticketDetails.getRequestNo())) {
                reqNo = ticketDetails.getRequestNo();
            } else {
                if (ticketDetails.getRequestId() != null) {
                    reqNo = String.valueOf(ticketDetails.getRequestId());
                } else {
                    reqNo = "null";
                }
            }
            RelativeLayout childTktLayout = view.findViewById(R.id.child_tkt_lyout);
            childTktLayout.setVisibility(View.VISIBLE);

            TextView childTktDescription = view.findViewById(R.id.child_tktid);
            childTktDescription.setText("#" + reqNo);
            childTktLayout.setTag("" + (ticketDetails.getRequestId() != null ? ticketDetails.getRequestId() : 0));
            childTktLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the child's request id, or 0 (missing) when it has none.
                    String data = (String) view.getTag();
                    int value = Integer.parseInt(data);
                    // Child tickets are always opened with 1 as the role id, whatever role this
                    // fragment holds.
                    loadDetails(value, 1);
                }
            });
        }

    }

    /**
     * Fills the header sections and the three field lists from ticketDetails, using header texts
     * as row labels and payload values as data. It relies on initViews having looked up the
     * attachment views and on getPlanDetails having set the asset and location flags. Each call
     * appends to the lists without clearing them.
     */
    private void populateData() throws BeldabexException {

        Log.i(TAG, "populateData: role: " + role);
        // display the parent ticket id.
        if (role != Constants.ROLE_USER && ticketDetails.getPayload().getParentId() != null) {
            rootview.findViewById(R.id.parentkt_lyout).setVisibility(View.VISIBLE);
            TextView parentkt = rootview.findViewById(R.id.parentkt_id);
            parentkt.setText("Parent ticket - #" + ticketDetails.getPayload().getParentId());
        } else {
            rootview.findViewById(R.id.parentkt_lyout).setVisibility(View.GONE);
        }
        //populate child tkt id.
        if (!CommonUtils.checkIsEmpty(childTickets)) {
            rootview.findViewById(R.id.childtkts_lyout).setVisibility(View.VISIBLE);
            populateChildTkts();
        } else {
            rootview.findViewById(R.id.childtkts_lyout).setVisibility(View.GONE);
        }

        // populate attchments
        if (!CommonUtils.checkIsEmpty(ticketDetails.getPayload().getAttachments())) {
            rootview.findViewById(R.id.attachment_lyout).setVisibility(View.VISIBLE);
            addAttchments();
        } else {
            rootview.findViewById(R.id.attachment_lyout).setVisibility(View.GONE);
        }

        String ticketNo;
        // The displayed number falls back to the request id when there is no request number;
        // either way it is prefixed with #.
        if (ticketDetails.getPayload().getRequestNo() == null) {
            ticketNo = "#" + ticketDetails.getPayload().getRequestId();
        } else {
            ticketNo = "#" + ticketDetails.getPayload().getRequestNo();
        }


        String company = ticketDetails.getPayload().getCompany();
        // Both times are passed as seconds to getDateAndTimeFromSeconds for display.
        String createdTime = CommonUtils.getDateAndTimeFromSeconds(Long.valueOf(ticketDetails.getPayload().getCreateTime()));
        String modifiedTime = CommonUtils.getDateAndTimeFromSeconds(Long.valueOf(ticketDetails.getPayload().getModifiedTime()));

        String status;
        String category;
        // This check uses roleId from the profile, not role from the bundle. Users and managers
        // see the user-facing state and category labels, and other roles see the raw state and
        // category.
        if (roleId != Constants.ROLE_USER && roleId != Constants.ROLE_MANAGER) {
            status = ticketDetails.getPayload().getState();
            category = ticketDetails.getPayload().getCategory();
        } else {
            status = ticketDetails.getPayload().getUserStateLabel();
            category = ticketDetails.getPayload().getUserCategoryLabel();
        }

        // Order matters to the adapter: the first four rows here (user, request number, state,
        // priority) use the side-by-side row layout. The subject, at position 4, and every row
        // after it use the stacked column layout.
        tktCustomFields.add(new RequestDetails.CustomField(USER, TEXT, ticketDetails.getPayload().getCreated(), USER));
        tktCustomFields.add(new RequestDetails.CustomField(ticketDetails.getHeader().getRequestNo(), TEXT, ticketNo, ticketDetails.getHeader().getRequestNo()));
        tktCustomFields.add(new RequestDetails.CustomField(ticketDetails.getHeader().getState(), TEXT, status, ticketDetails.getHeader().getState()));
        tktCustomFields.add(new RequestDetails.CustomField(ticketDetails.getHeader().getPriority(), TEXT, ticketDetails.getPayload().getPriority(), ticketDetails.getHeader().getPriority()));
        tktCustomFields.add(new RequestDetails.CustomField(ticketDetails.getHeader().getSubject(), TEXT, ticketDetails.getPayload().getSubject(), ticketDetails.getHeader().getSubject()));

        // The description is added only when non-empty and is typed TEXTAREA, so the adapter
        // renders it as HTML in a web view.
        if (!CommonUtils.checkIsEmpty(ticketDetails.getPayload().getDescription())) {
            tktCustomFields.add(new RequestDetails.CustomField(DESCRIPTION, TEXTAREA, "" + ticketDetails.getPayload().getDescription(), DESCRIPTION));
        }

        tktCustomFields.add(new RequestDetails.CustomField(ticketDetails.getHeader().getCompany(), TEXT, company, ticketDetails.getHeader().getCompany()));
        tktCustomFields.add(new RequestDetails.CustomField(CATEGORY, TEXT, category, CATEGORY));

        // if the asset enabled, then add the asset to the list
        if (isAssetEnabled) {
            Log.i(TAG, "populateData: asset is enabled..");
            tktCustomFields.add(new RequestDetails.CustomField(ticketDetails.getHeader().getAssets(), TEXT, ticketDetails.getPayload().getItem(), ticketDetails.getHeader().getAssets()));
        } else {
            Log.i(TAG, "populateData: asset is Disabled..");
        }
        tktCustomFields.add(new RequestDetails.CustomField(TEAM, TEXT, ticketDetails.getPayload().getTeam(), TEAM));
        tktCustomFields.add(new RequestDetails.CustomField(ticketDetails.getHeader().getTechnician(), TEXT, ticketDetails.getPayload().getTech(), ticketDetails.getHeader().getTechnician()));
        tktCustomFields.add(new RequestDetails.CustomField(ticketDetails.getHeader().getCreatedTime(), TEXT, createdTime, ticketDetails.getHeader().getCreatedTime()));
        tktCustomFields.add(new RequestDetails.CustomField(ticketDetails.getHeader().getModifiedTime(), TEXT, modifiedTime, ticketDetails.getHeader().getModifiedTime()));

        // It adds all the custom fields of the ticket, including nested fields.
        if (!CommonUtils.checkIsEmpty(ticketDetails.getPayload().getCustomFields())) {
            for (RequestDetails.CustomField customField : ticketDetails.getPayload().getCustomFields()) {
                // A nested field with levels is followed directly by its flattened levels. A
                // nested field without levels, like any other type, is added alone. getType is
                // called with equals, so every payload field needs a non-null type here.
                if (customField.getType().equals(NESTED_FIELD) && (customField.getLevelsDetailsList() != null && customField.getLevelsDetailsList().size() > 0)) {
                    Log.i(TAG, "populateData: this is nested field request : lable >> " + customField.getLabel() + " , data >> " + customField.getData());
                    nestedCustomFields.add(customField);
                    nestedCustomFields.addAll(getCustomFieldLevel(customField.getLevelsDetailsList()));
                } else {
                    Log.i(TAG, "populateData: else method called , its not nested field : lable >> " + customField.getLabel() + " , type >> " + customField.getType());
                    nestedCustomFields.add(customField);
                }
            }
            tktCustomFields.addAll(nestedCustomFields);
        }

        /** Only added these items to the locationCustomFields list if the location is enabled. **/
        if (isLocationEnabled) {
            // Each location row uses the header text as its label, or a fixed word such as Country
            // when that text is empty. The six rows fill positions 0 to 5, and the adapter shows
            // all of them in the row layout on this tab.
            locationCustomFields.add(new RequestDetails.CustomField(!CommonUtils.checkIsEmpty(ticketDetails.getHeader().getCountry())?ticketDetails.getHeader().getCountry():"Country", TEXT, ticketDetails.getPayload().getCountry(), !CommonUtils.checkIsEmpty(ticketDetails.getHeader().getCountry())?ticketDetails.getHeader().getCountry() : "Country"));
            locationCustomFields.add(new RequestDetails.CustomField(!CommonUtils.checkIsEmpty(ticketDetails.getHeader().getStateName())?ticketDetails.getHeader().getStateName():"State", TEXT, ticketDetails.getPayload().getStateName(), !CommonUtils.checkIsEmpty(ticketDetails.getHeader().getStateName()) ? ticketDetails.getHeader().getStateName() : "State"));
            locationCustomFields.add(new RequestDetails.CustomField(!CommonUtils.checkIsEmpty(ticketDetails.getHeader().getDistrict())?ticketDetails.getHeader().getDistrict():"District", TEXT, ticketDetails.getPayload().getDistrict(), !CommonUtils.checkIsEmpty(ticketDetails.getHeader().getDistrict()) ? ticketDetails.getHeader().getDistrict() : "District"));
            locationCustomFields.add(new RequestDetails.CustomField(!CommonUtils.checkIsEmpty(ticketDetails.getHeader().getTaluk())?ticketDetails.getHeader().getTaluk():"Taluk", TEXT, ticketDetails.getPayload().getTaluk(), !CommonUtils.checkIsEmpty(ticketDetails.getHeader().getTaluk()) ? ticketDetails.getHeader().getTaluk() : "Taluk"));
            locationCustomFields.add(new RequestDetails.CustomField(!CommonUtils.checkIsEmpty(ticketDetails.getHeader().getVillage())?ticketDetails.getHeader().getVillage():"Village", TEXT, ticketDetails.getPayload().getVillage(), !CommonUtils.checkIsEmpty(ticketDetails.getHeader().getVillage()) ? ticketDetails.getHeader().getVillage() : "Village"));
            locationCustomFields.add(new RequestDetails.CustomField(!CommonUtils.checkIsEmpty(ticketDetails.getHeader().getPincode())?ticketDetails.getHeader().getPincode():"Postal Code", TEXT, ticketDetails.getPayload().getPincode(), !CommonUtils.checkIsEmpty(ticketDetails.getHeader().getPincode()) ? ticketDetails.getHeader().getPincode() : "Postal Code"));

        }

        // add customer information to the list
        if (role != Constants.ROLE_USER && ticketDetails.getPayload().getUserContactInfo() != null) {
            // Without contact info, or for the user role, this list stays empty and the customer
            // tab shows no rows. These four rows fill positions 0 to 3, so all of them use the row
            // layout.
            custCustomFields.add(new RequestDetails.CustomField(USER, TEXT, ticketDetails.getPayload().getUserContactInfo().getCreated(), USER));
            custCustomFields.add(new RequestDetails.CustomField(ticketDetails.getHeader().getCompany(), TEXT, ticketDetails.getPayload().getUserContactInfo().getCompany(), ticketDetails.getHeader().getCompany()));
            custCustomFields.add(new RequestDetails.CustomField(NOTI_EMAIL, TEXT, ticketDetails.getPayload().getUserContactInfo().getNotificationEmail(), NOTI_EMAIL));
            custCustomFields.add(new RequestDetails.CustomField(MOBILE, TEXT, ticketDetails.getPayload().getUserContactInfo().getMobile(), MOBILE));
        } else {
            Log.e(TAG, "populateData:user contact info not added: role: " + role + ", " + ticketDetails.getPayload().getUserContactInfo());
        }

        // Copies tktCustomFields into the adapter's list, so the ticket tab is shown first.
        showTktInfo();

    }

    /**
     * Replaces the list and the empty view with the reload panel. Its button hides the panel and
     * restarts from userProfile; each step checks its cache again, so only data still missing is
     * fetched.
     */
    private void reloadView() {
        reloadView.setVisibility(View.VISIBLE);
        infoRecylrView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        reloadView.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadView.setVisibility(View.GONE);
                userProfile();
            }
        });
    }

    /**
     * Each show method sets isLocationRequest before notifying, because the adapter reads that
     * flag during binding to choose the row or column layout.
     */
    private void showCustomerInfo() {
        isLocationRequest = false;
        mainCustomFields.clear();
        mainCustomFields.addAll(custCustomFields);
        infoAdapter.notifyDataSetChanged();
    }

    /**
     * The only method that sets isLocationRequest to true, so all six location rows use the row
     * layout.
     */
    private void showLocationInfo() {
        isLocationRequest = true;
        mainCustomFields.clear();
        mainCustomFields.addAll(locationCustomFields);
        infoAdapter.notifyDataSetChanged();
    }

    /**
     * Also called at the end of populateData, so it decides what is shown first.
     */
    private void showTktInfo() {
        isLocationRequest = false;
        mainCustomFields.clear();
        mainCustomFields.addAll(tktCustomFields);
        infoAdapter.notifyDataSetChanged();
    }

    /**
     * First step of the loading chain. With a cached profile it takes roleId straight from it;
     * otherwise it fetches and caches the profile first. Either way it saves the user id and
     * timezone offset to shared preferences, under current_user_id and currentTimezoneOffset,
     * before calling getPlanDetails.
     */
    private void userProfile() throws BeldabexException {
        if (BeldabexCore.isUserProfileNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getUserProfileService().fetchProfile(getActivity(), new Callback<UserProfile>() {
                @Override
                public void onSuccess(Result<UserProfile> data) {
                    progressBar.setVisibility(View.GONE);
                    if (data != null && data.data != null) {
                        BeldabexCore.setUserProfile(data.data);
                        CommonUtils.getSharedPreferencesEditor(getActivity()).putInt("current_user_id", data.data.getUserId()).apply();
                        CommonUtils.getSharedPreferencesEditor(getActivity()).putLong("currentTimezoneOffset", data.data.getTimezoneOfset()).apply();
                        roleId = data.data.getRoleId();
                        getPlanDetails();
                    } else {
                        reloadView();
                        Log.i(TAG, "onSuccess: UserDetials Is Null");
                    }
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    if (exception.getErrorCode() == 497) {
                        getActivity().setResult(497);
                        getActivity().finish();
                    } else {
                        Log.e(TAG, "onFailed:User Details Fetch Failed : " + exception.getMessage());
                        reloadView();
                    }
                }
            });
        } else {
            UserProfile profile = BeldabexCore.getUserProfile();
            roleId = profile.getRoleId();
            CommonUtils.getSharedPreferencesEditor(getActivity()).putInt("current_user_id", profile.getUserId()).apply();
            CommonUtils.getSharedPreferencesEditor(getActivity()).putLong("currentTimezoneOffset", profile.getTimezoneOfset()).apply();
            getPlanDetails();
        }

    }

    /**
     * Marks a refresh for every result except one with request code 120 and a result code other
     * than 111; in that case the listener is cleared, so onDetach sends no update. Returning from
     * loadDetails (request 6026) always marks a refresh, and so does request 120 with result 111.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode);
        if (!(requestCode == 120 && resultCode != 111)) {
            isRefreshNeeded = true;
        } else {
            // instance is this same fragment, set in onCreateView, so this clears its own
            // listener.
            instance.listener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views used by every loading step are looked up before the chain starts, because its
        // callbacks may run later and touch them.
        rootview = inflater.inflate(R.layout.fragment_tktinfo, container, false);
        progressBar = rootview.findViewById(R.id.ticketinfo_progressBar);
        reloadView = rootview.findViewById(R.id.ticketinfo_reloadView);
        childTktTitle = rootview.findViewById(R.id.child_tkt_title);
        emptyView = rootview.findViewById(R.id.tktsinfo_emptyView);
        infoRecylrView = rootview.findViewById(R.id.info_recylr_view);
        Log.i(TAG, "onCreateView: TicketInfoFragment is Running...");
        // The default heading is set first; getThemeDetails later replaces it when the theme has a
        // child tab name.
        childTktTitle.setText(CREATE_CHILD_TICKET);
        instance = this;
        // check for user details, if user details null , fetch the api, otherwise proceed normal.
        userProfile();
        // The layout is returned at once; the data fills in as each loading step completes.
        return rootview;
    }

    /**
     * Sends CHILD_TKT_DETAILS_UPDATED to the listener once when a refresh was marked, then resets
     * the shared flag. With no listener the flag stays set.
     */
    @Override
    public void onDetach() {
        Log.i(TAG, "onDetach: tkt info... updateListener: " + listener + ", isrefeshNeeded: " + isRefreshNeeded);
        if (isRefreshNeeded && listener != null) {
            isRefreshNeeded = false;
            listener.updateStatus(TicketDetailActivity.CHILD_TKT_DETAILS_UPDATED);
        }
        super.onDetach();
    }

    /**
     * When the fragment is shown as a dialog, the window spans the full width, takes the screen
     * height divided by 1.1, sits at the bottom and dims what is behind it.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            // The cast truncates: a 1920 px screen gives 1920 / 1.1 = 1745.45, so the height is
            // 1745 px.
            int height = (int) ((double) (CommonUtils.getDisplayMetrics(getActivity()).heightPixels) / 1.1);
            dialog.getWindow().setLayout(width, height);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            window.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.details_update_frag_bg));
            wlp.gravity = Gravity.BOTTOM;
            wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);
        }
    }

    /**
     * Expected before the view is created; otherwise initViews finds no ticket and shows only the
     * empty view. A null ticket, a null bundle or a role that isAuthorisedRoleId rejects dismisses
     * the fragment and throws. The role comes from the bundle's roleId key, and the activity
     * becomes the listener that onDetach notifies.
     */
    public void setData(RequestDetails details, Bundle bundle, TicketDetailActivity ticketDetailActivity, List<ChildTicketDetails> childTkts) {
        if (details == null) {
            dismiss();
            throw new NullDataFoundException("ticketDetails is null");
        } else if (bundle == null) {
            dismiss();
            throw new NullDataFoundException("passed bundle value is null");
        } else {
            this.ticketDetails = details;
            listener = ticketDetailActivity;
            childTickets = childTkts;
            role = bundle.getInt("roleId");
            ticketId = bundle.getString("ticket_id");
            if (!CommonUtils.isAuthorisedRoleId(role)) {
                dismiss();
                throw new UnauthorisedException("Unauthorised role in this operation");
            } else {
                Log.i(TAG, "setData: TicketInfo Fragment : Role >> " + role + " , Ticket_Id >> " + ticketId);
            }

        }
    }

    /**
     * Shows one field per row and reads the outer isLocationRequest flag to choose each row's
     * layout. It keeps the list it was given, not a copy, so changes made by the show methods
     * appear after notifyDataSetChanged.
     */
    public class TicketInfoAdapter extends RecyclerView.Adapter {

        private List<RequestDetails.CustomField> customFields;

        private TicketInfoAdapter(List<RequestDetails.CustomField> customFields) {
            this.customFields = customFields;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RequestDetails.CustomField details = customFields.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // Holders are never recycled, so a holder whose web view has loaded HTML is never
            // rebound to another row.
            viewHolder.setIsRecyclable(false);
            String customValue = details.getData();
            if (CommonUtils.checkIsEmpty(customValue)) {
                customValue = NIL;
            }
            Log.i(TAG, "onBindViewHolder: field name >> " + details.getName());
            // On the location tab rows 0 to 5, the whole tab, use the side-by-side row layout; on
            // the other tabs only rows 0 to 3 do. Later rows use the stacked column layout, so on
            // the ticket tab the subject at row 4 and everything after it are stacked.
            if (isLocationRequest ? (position <= 5) : (position <= 3)) {
                Log.i(TAG, "onBindViewHolder: its not textArea type field..");
                viewHolder.columnLayout.setVisibility(View.GONE);
                viewHolder.rowLayout.setVisibility(View.VISIBLE);
                viewHolder.rowTitleTv.setText(details.getName());
                viewHolder.rowDataTv.setText(customValue);
            } else {
                Log.i(TAG, "onBindViewHolder: its field name subject or description..");
                viewHolder.columnLayout.setVisibility(View.VISIBLE);
                viewHolder.rowLayout.setVisibility(View.GONE);
                viewHolder.columnTitleTv.setText(details.getName());
                Log.i(TAG, "onBindViewHolder: custom field values : custom values >> " + details.toString());
                // TEXTAREA values are loaded as HTML into the web view with JavaScript and file
                // access turned off; every other type goes into the plain text view.
                if (TEXTAREA.equals(details.getType())) {
                    Log.i(TAG, "onBindViewHolder: loading webView content >> " + customValue);
                    viewHolder.webView.setVisibility(View.VISIBLE);
                    viewHolder.columnDataTv.setVisibility(View.GONE);
                    WebSettings webSettings = viewHolder.webView.getSettings();
                    webSettings.setDefaultFontSize(14);
                    webSettings.setJavaScriptEnabled(false);
                    webSettings.setAllowFileAccess(false);
                    webSettings.setAppCacheEnabled(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                    }
                    webSettings.setLoadsImagesAutomatically(true);
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setDefaultTextEncodingName("UTF-8");
                    viewHolder.webView.loadDataWithBaseURL(null, customValue, "text/html; charset=UTF-8", "UTF-8", null);
                    // Taps on http and https links open in an external ACTION_VIEW activity and
                    // return true. Any other scheme returns false, so the web view handles it
                    // itself.
                    WebViewClient client = new WebViewClient() {

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            Log.i(TAG, "shouldOverrideUrlLoading: this function is running..");
                            if ((url != null) && (url.startsWith("http://") || url.startsWith("https://"))) {
                                view.getContext().startActivity(
                                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                return true;
                            }
                            return false;
                        }
                    };
                    viewHolder.webView.setWebViewClient(client);

                } else {
                    viewHolder.columnDataTv.setVisibility(View.VISIBLE);
                    viewHolder.webView.setVisibility(View.GONE);
                    viewHolder.columnDataTv.setText(customValue);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return customFields != null ? customFields.size() : 0;
        }

        /**
         * Inflates one item that holds both the row layout and the column layout with its text and
         * web views; binding shows one layout and hides the other.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView columnTitleTv, columnDataTv;
            private RelativeLayout columnLayout;
            private TextView rowTitleTv, rowDataTv;
            private LinearLayout rowLayout;
            private WebView webView;

            public ViewHolder(ViewGroup viewGroup) {
                super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ticket_info_item, viewGroup, false));
                columnTitleTv = itemView.findViewById(R.id.column_info_title);
                columnDataTv = itemView.findViewById(R.id.column_info_data);
                columnLayout = itemView.findViewById(R.id.column_info_layout);
                rowTitleTv = itemView.findViewById(R.id.row_info_title);
                rowDataTv = itemView.findViewById(R.id.row_info_data);
                rowLayout = itemView.findViewById(R.id.row_info_layout);
                webView = itemView.findViewById(R.id.column_info_data_web);


            }
        }
    }

    /**
     * Downloads one thumbnail on a background thread using the client from
     * RetrofitHelper.getHeaderIntercepter, decodes it into a Bitmap and sets it on the
     * attachment's layout on the UI thread. Any exception is logged and dropped, leaving the
     * layout without a thumbnail.
     */
    static class LoadThumbnailsTask extends AsyncTask<Void, Void, Void> {
        private final RequestDetails.Attachment attachment;
        private final AttachmentLayout attachmentLayout;
        /**
         * Static, so every task shares one activity reference: the one passed to the most recently
         * constructed task.
         */
        private static Activity context;

        public LoadThumbnailsTask(RequestDetails.Attachment attachment, AttachmentLayout imageView, Activity activity) {
            context = activity;
            attachmentLayout = imageView;
            this.attachment = attachment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i(TAG, "onPreExecute: loading thumbnails... ");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                Log.i(TAG, "doInBackground: loading thumbnail: " + attachment.getThumbnailUrl());
                Response response = RetrofitHelper.getHeaderIntercepter()
                        .newCall(new Request.Builder().url(attachment.getThumbnailUrl()).build())
                        .execute();

                Log.i(TAG, "fileFetchAndDownload: inside try..." + response.code());
                // A non-success response is only logged, and the layout keeps its default look.
                if (response.isSuccessful()) {
                    Log.i(TAG, "doInBackground: success response: " + response.body() + "\n response.byteStream: " + response.body().byteStream());
                    final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    // The body stream is fully decoded before the response is closed, since
                    // closing it first would cut off the stream.
                    response.close();

                    // Views may only be changed on the UI thread, so the bitmap is handed over
                    // through runOnUiThread. A body that fails to decode gives a null bitmap,
                    // which is only logged.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                attachmentLayout.setThumbnail(bitmap);
                            } else {
                                Log.e(TAG, "run: thumbnail bitmap is null");
                            }
                        }
                    });

                } else {
                    Log.e(TAG, "doInBackground: thumbnail imageview is null");
                }
            } catch (Exception e) {
                Log.e(TAG, "doInBackground: error fetching thumbnail...");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void Void) {
            super.onPostExecute(Void);
            Log.i(TAG, "onPostExecute: thumbnails loaded");
        }
    }

}
