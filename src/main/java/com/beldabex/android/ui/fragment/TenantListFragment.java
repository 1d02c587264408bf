/*
 * Shows the stored tenants in a list and lets the user add one through a registration dialog,
 * swipe a row left to delete it or right to edit it, and tap a row to continue. loadTenantData
 * reads every tenant from TenantDbHelper and binds them. Each bind re-points BeldabexCore at that
 * row's tenant, then chains a theme fetch and a logo fetch whose callbacks write into the row's
 * views and the tenant table. The registration dialog reports back through onEvent. A tap picks,
 * from the switch-account setting and the stored token-expiry flags, either login or
 * loadHomeActivity; both end by setting a result on the host activity and finishing it.
 */
package com.beldabex.android.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.dbController.TenantDbHelper;
import com.beldabex.android.core.dbController.UserDetailsDbHelper;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.interfaces.EventListener;
import com.beldabex.android.core.model.BeldabexProperties;
import com.beldabex.android.core.model.TenantItem;
import com.beldabex.android.core.model.ThemeDetails;
import com.beldabex.android.core.util.AccountSwitchHelper;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.coachHelpers.customViews.BeldabexCoachMark;
import com.beldabex.android.ui.coachHelpers.model.Target;
import com.beldabex.android.ui.coachHelpers.shapes.Circle;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.SwipeToEditCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Implements EventListener so the TenantRegistrationFragment dialogs, which are built with this
 * fragment, can hand their outcome to onEvent.
 */
public class TenantListFragment extends Fragment implements EventListener {

    private String TAG = TenantListFragment.class.getSimpleName();
    private View rootView;
    private RecyclerView recyclerView;
    private ImageView add;
    private TextView added_text;
    private TenantAdapter tenantAdapter;
    /**
     * Starts empty and is replaced by the list returned by loadTenantData. The adapter holds this
     * same list object, so a delete in TenantAdapter.remove changes it in place.
     */
    private List<TenantItem> tenantList = new ArrayList<>();
    private AccountSwitchHelper accountSwitchHelper;
    private UserDetailsDbHelper userDetailsDbHelper;
    /**
     * Milliseconds the confirmation text stays visible after event 5012 before mShowLoginScreen
     * hides it: 2000 ms is two seconds.
     */
    private long DELAY_LOGIN = 2000;

    //Message
    private static final String ARE_YOU_SURE_YOU_WANT_TO_DELETE_THIS_TENANT = "<font color='#000000'>Are you sure you want delete this tenant ?";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_tenantlist, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        add = rootView.findViewById(R.id.add_tenant);
        added_text = rootView.findViewById(R.id.added_text);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRegisterScreen();
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Both helpers must exist before the list is laid out, because every row bind and every
        // row click calls them.
        accountSwitchHelper = new AccountSwitchHelper(getContext());
        userDetailsDbHelper = new UserDetailsDbHelper(getContext());
        loadTenantData();
        // onSwiped reads tenantAdapter. That field is only set when loadTenantData found at least
        // one tenant, and without tenants there are no rows to swipe.
        setUpItemTouchHelper();
        return rootView;
    }

    private void loadRegisterScreen() {
        // Passing this fragment gives the dialog an EventListener to report to; the same
        // construction is used for editing in editRegisterScreen.
        TenantRegistrationFragment registrationFragment = new TenantRegistrationFragment(this);
        registrationFragment.show(getActivity().getSupportFragmentManager(), "reg");
    }

    private void loadTenantData() {
        Log.i(TAG, "loadTenantData: load tenant data called");
        TenantDbHelper tenantDbHelper = new TenantDbHelper(getActivity());
        // A null or empty result skips adapter creation, so the RecyclerView keeps whatever
        // adapter it had. A later call, such as after event 5012, builds a fresh adapter over the
        // new list.
        tenantList = tenantDbHelper.getAllTenants(null, true);
        if (tenantList != null && tenantList.size() > 0) {
            Log.i(TAG, "loadTenantData: tenantList size : " + tenantList.size());
            tenantAdapter = new TenantAdapter(getActivity(), tenantList);
            recyclerView.setAdapter(tenantAdapter);
            tenantAdapter.notifyDataSetChanged();
        }
        // The create-tenant coach mark needs three things: no stored tenants, a flag saying it has
        // not been shown, and coach marks enabled. The flag is set before build, so later loads
        // skip it even when the list stays empty.
        if (tenantDbHelper.getTenantCount(null) == 0) {
            if (!BeldabexUi.getCoachmarkHelper().isCreateTenantCoachMarkShown(getActivity()) && BeldabexUi.getCoachmarkHelper().isCoachMarkEnabled()) {
                BeldabexCoachMark beldabexCoachMark = new BeldabexCoachMark(getActivity());
                ArrayList<Target> targetList = new ArrayList<>();
                targetList.add(new Target(add, "Create new tenant here", 'l', new Circle(25)));
                BeldabexUi.getCoachmarkHelper().setCreateTenantCoachMarkShown(getContext(), true);
                beldabexCoachMark.build(targetList);
            } else {
                Log.i(TAG, "loadTenantData: create tenant coachMark showed");
            }
        } else {
            Log.i(TAG, "loadTenantData: tenantList size is not '0'");
        }
    }

    /**
     * Handles the registration dialog's outcome by code. 5012 shows a confirmation, schedules it
     * to hide, and reloads the list. 5014 logs in with the URL it receives. 5010 finishes the host
     * with the login request code without calling login, so nothing is stored and BeldabexCore is
     * not initialised here. Any other code is ignored.
     */
    @Override
    public void onEvent(int event, String tenantUrl) {
        Log.i(TAG, "onEvent: " + event + " , tenantUrl >> " + tenantUrl);
        switch (event) {
            case 5012:
                added_text.setVisibility(View.VISIBLE);
                added_text.setText("Successfully updated.");
                // The Handler is bound to the looper of the thread calling onEvent, and the
                // runnable fires after DELAY_LOGIN.
                new Handler().postDelayed(mShowLoginScreen, DELAY_LOGIN);
                loadTenantData();
                break;
            case 5014:
                Log.i(TAG, "onEvent: tenant already exit : " + tenantUrl);
                login(tenantUrl);
                break;
            case 5010:
                Log.i(TAG, "onEvent: tenantUrl >> " + tenantUrl);
                added_text.setVisibility(View.VISIBLE);
                getActivity().setResult(CommonCodes.REQUESTCODE_ACTIVITY_LOGIN);
                getActivity().finish();
                Log.d(TAG, "Use this resultCode onActivityResult to mention our login activity : resultCode >> 4001");
                break;
        }
    }

    /**
     * Only hides added_text; event 5012 posts it after DELAY_LOGIN.
     */
    private Runnable mShowLoginScreen = new Runnable() {
        @Override
        public void run() {
            added_text.setVisibility(View.GONE);
        }
    };

    /**
     * Stores the URL under "tenant_url", points BeldabexCore at this tenant with the app key and
     * secret, then closes with 4001; an empty URL shows a dialog instead and nothing is stored.
     */
    private void login(String tenantUrrl) {
        if (!CommonUtils.checkIsEmpty(tenantUrrl)) {
            Log.i(TAG, "login: login activity requested , tenantUrl  >> " + tenantUrrl);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
            editor.putString("tenant_url", tenantUrrl);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so code in this process that reads "tenant_url" after finish already
            // sees the new value.
            editor.apply();
            BeldabexProperties beldabexProperties = new BeldabexProperties();
            beldabexProperties.setAppKey(getResources().getString(R.string.APP_KEY));
            beldabexProperties.setAppSecret(getResources().getString(R.string.APP_SECRET));
            beldabexProperties.setTenantUrl(tenantUrrl);
            BeldabexCore.init(getActivity(), beldabexProperties);
            Log.d(TAG, " Msg >> Use this resultCode onActivityResult to mention our login activity : resultCode >> 4001");
            // The result has to be set before finish for the calling activity to receive it in its
            // onActivityResult.
            getActivity().setResult(CommonCodes.REQUESTCODE_ACTIVITY_LOGIN);
            getActivity().finish(); //finishing activity
        } else {
            CommonUtils.displayDialog("Url is Null , Check to Retry..", getActivity());
        }
    }

    /**
     * A raw RecyclerView.Adapter, so onBindViewHolder casts the holder. The cast holds because
     * onCreateViewHolder only ever creates TenantViewHolder.
     */
    private class TenantAdapter extends RecyclerView.Adapter {

        /**
         * The same list object as the fragment's tenantList; remove deletes from it directly.
         */
        private List<TenantItem> tenantItemList;
        private Activity context;

        private TenantAdapter(Activity context, List<TenantItem> tenantItemList) {
            this.tenantItemList = tenantItemList;
            this.context = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TenantViewHolder(parent);
        }

        /**
         * Gives onSwiped the backing list so it can find the item at the swiped position.
         */
        private List<TenantItem> getTenantItem() {
            return this.tenantItemList;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TenantViewHolder viewHolder = (TenantViewHolder) holder;
            TenantItem tenantItem = tenantItemList.get(position);
            // A non-recyclable holder is not rebound to another tenant while its theme and logo
            // fetches are still pending. Those callbacks write straight into this holder's name
            // and image views.
            viewHolder.setIsRecyclable(false);
            viewHolder.name.setText(tenantItem.getTenantName());
            viewHolder.url.setText(tenantItem.getTenantUrl());
            BeldabexProperties beldabexProperties = new BeldabexProperties(); //BeldabexProperties model class
            beldabexProperties.setTenantUrl(tenantItem.getTenantUrl());
            beldabexProperties.setAppSecret(getString(R.string.APP_SECRET));
            beldabexProperties.setAppKey(getString(R.string.APP_KEY));
            // Must run before getTenantName: fetchThemeDetails takes no URL and fetches for
            // whichever tenant BeldabexCore was last initialised with. Each bind therefore re-points
            // the shared core at this row's tenant.
            BeldabexCore.init(getActivity(), beldabexProperties);
            getTenantName(viewHolder.name, tenantItem, viewHolder.tenantImage);
            // logged_view is only made visible here, never hidden. It is shown when switch account
            // is on, this row's URL equals the current tenant URL, and the first expiry flag is
            // true. For example, [true] shows it, while [] or [false] leave the layout's default.
            if (BeldabexCore.isSwitchAcctActivated(getActivity())) {
                Log.i(TAG, "onBindViewHolder: switch account is enabled");
                String currentTenantUrl = accountSwitchHelper.getCurrentTenantUrl(getContext());
                if (currentTenantUrl != null && currentTenantUrl.equals(tenantItem.getTenantUrl())) {
                    Log.i(TAG, "onBindViewHolder: currentTenantUrl >> " + currentTenantUrl + " , this tenantUrl >> " + tenantItem.getTenantUrl() + " , is equal");
                    //check this tenantUrl token expired or not
                    List<Boolean> booleanList = userDetailsDbHelper.checkTokenExpired(null, null, tenantItem.getTenantUrl());
                    int size = booleanList.size();
                    // The size check keeps get(0) from running on an empty result.
                    if (size > 0 && booleanList.get(0)) {
                        //logout
                        Log.i(TAG, "onBindViewHolder: this is token expired url : tenantUrl >> " + tenantItem.getTenantUrl());
                        viewHolder.logged_view.setVisibility(View.VISIBLE);
                    } else {
                        Log.i(TAG, "onBindViewHolder: token not expired this url's , or details null : count >> " + size);
                    }
                } else {
                    Log.i(TAG, "onBindViewHolder: current tenant url is not null , or not equal " + tenantItem.getTenantUrl() + " this tenantUrl");
                }
            } else {
                Log.i(TAG, "onBindViewHolder:  switch accoutnt is disable , try to enable switch account using " + "BeldabexUi.setSwitchAcctActivated( true ).");
            }
            //Assign click listener for view cell
            viewHolder.tenantLayout.setOnClickListener(new View.OnClickListener() {
                // Decision on tap. With switch account off, the app logs in. With it on but no
                // user record for this URL, it also logs in. With records and no expiry flags, it
                // opens home. If the first flag is true it logs in; if false it opens home.
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "onClick: tenant name : " + tenantItem.getTenantName() + " , tenantUrl >> " + tenantItem.getTenantUrl());
                    if (BeldabexCore.isSwitchAcctActivated(getActivity())) {
                        int tenantCount = userDetailsDbHelper.getUserTenantCount(null, null, tenantItem.getTenantUrl());
                        if (tenantCount != 0) {
                            Log.i(TAG, "onClick: this tenantUrl related details is not null : tenantUrl >> " + tenantItem.getTenantUrl());
                            Integer totalCount = (userDetailsDbHelper.checkTokenExpired(null, null, tenantItem.getTenantUrl())).size();
                            if (totalCount != null && totalCount != 0) {
                                // The expiry list is queried a second time here, and get(0)
                                // indexes this new result rather than the one counted above.
                                if ((userDetailsDbHelper.checkTokenExpired(null, null, tenantItem.getTenantUrl()).get(0))) {
                                    login(tenantItem.getTenantUrl());
                                    Log.i(TAG, "onBindViewHolder: this is token expired url : tenantUrl >> " + tenantItem.getTenantUrl());
                                } else {
                                    Log.i(TAG, "onBindViewHolder: token not expired this url");
                                    loadHomeActivity(tenantItem);
                                }
                            } else {
                                Log.i(TAG, "onBindViewHolder: this url related expired details is null");
                                loadHomeActivity(tenantItem);
                            }
                        } else {
                            Log.i(TAG, "onClick: this tenantUrl related details is null : tenantUrl >> " + tenantItem.getTenantUrl());
                            login(tenantItem.getTenantUrl());
                        }
                    } else {
                        login(tenantItem.getTenantUrl());
                        Log.i(TAG, "onClick: failed >> " + " switch accoutnt is disable , try to enable switch account using " + "BeldabexUi.setSwitchAcctActivated( true ).");
                    }
                }
            });
        }

        /**
         * launchActivity returns a request code or null. A code is handed back as the host's
         * result before finishing. Null falls back to login, which shows the empty-URL dialog
         * instead if the row has no URL.
         */
        private void loadHomeActivity(TenantItem tenantItem) {
            Log.i(TAG, "loadHomeActivity: method called..");
            Integer requestCode = accountSwitchHelper.launchActivity(tenantItem.getTenantUrl(), getActivity());
            if (requestCode != null) {
                Log.i(TAG, "loadHomeActivity: main activity requested in DB : requestCode >> " + requestCode);
                getActivity().setResult(requestCode);
                getActivity().finish();
            } else {
                Log.i(TAG, "loadHomeActivity: activity loading failed , check the log's and request code is null");
                login(tenantItem.getTenantUrl());
            }
        }

        @Override
        public int getItemCount() {
            return tenantItemList.size();
        }

        /**
         * Inflated without attaching, as RecyclerView requires; the child views are looked up once
         * per holder.
         */
        private class TenantViewHolder extends RecyclerView.ViewHolder {

            private TextView name, logged_view, url;
            private de.hdodenhof.circleimageview.CircleImageView tenantImage;
            private RelativeLayout tenantLayout;

            private TenantViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.tenant_item, parent, false));
                name = itemView.findViewById(R.id.tenant_name);
                logged_view = itemView.findViewById(R.id.logged_view);
                url = itemView.findViewById(R.id.tenant_url);
                tenantImage = itemView.findViewById(R.id.tenant_image);
                tenantLayout = itemView.findViewById(R.id.tenant_layout);
            }
        }

        /**
         * position and item both come from onSwiped, and tenantItem is re-read by position when
         * the dialog opens. Touching outside the dialog does not dismiss it, so the swiped row
         * waits for Delete or No; both buttons call notifyDataSetChanged, which redraws the row in
         * place.
         */
        public void remove(int position, TenantItem item) {
            final TenantItem tenantItem = tenantItemList.get(position);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(Html.fromHtml(ARE_YOU_SURE_YOU_WANT_TO_DELETE_THIS_TENANT));
            builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    TenantDbHelper tenantDbHelper = new TenantDbHelper(getActivity());
                    // The database row is deleted by URL before the in-memory list changes. If the
                    // entry is no longer in the list, the database delete still happens.
                    tenantDbHelper.removeTenant(tenantItem.getTenantUrl());
                    if (tenantItemList.contains(tenantItem)) {
                        tenantItemList.remove(position);
                        notifyItemRemoved(position);
                    }
                    // User records are looked up by the swiped item's URL, and
                    // deleteUserTenantInfo only runs when at least one record exists.
                    int tenantCount = userDetailsDbHelper.getUserTenantCount(null, null, item.getTenantUrl());
                    if (tenantCount != 0) {
                        userDetailsDbHelper.deleteUserTenantInfo(item.getTenantUrl());
                    }
                    // A full refresh reruns onBindViewHolder for every remaining row. Each of
                    // those binds re-initialises BeldabexCore and fetches theme and logo again.
                    tenantAdapter.notifyDataSetChanged();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    tenantAdapter.notifyDataSetChanged();
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
    }

    /**
     * Fetches the tenant's logo for the given tenant URL and logo URL. Error 497 finishes the host
     * with 497 if it is still attached; other errors are only logged.
     */
    private void getTenantImage(String tenantURl, CircleImageView tenantImage, String logoUrl) throws BeldabexException {
        BeldabexCore.getInstance().getUserProfileService().fetchTenantImage(getActivity(), tenantURl, logoUrl, new Callback<ResponseBody>() {
            @Override
            public void onFailed(BeldabexException exception) {
                Log.e(TAG, "onFailed: tenant image fetch failed.. : " + exception.getMessage() + " , errorCode : " + exception.getErrorCode());
                if (exception.getErrorCode() == 497) {
                    //Auth parameter time expired
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.setResult(497);
                        activity.finish();
                    }
                } else {
                    Log.i(TAG, "onFailed: tenant image fetch failed..");
                }
            }

            @Override
            public void onSuccess(Result<ResponseBody> result) {
                if (result != null && result.data != null) {
                    Log.i(TAG, "onSuccess: response body is not null");
                    InputStream inputStream = result.data.byteStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    // The body is closed right after decoding, whether or not a bitmap came out. A
                    // null bitmap leaves the image view unchanged.
                    result.data.close();
                    if (bitmap != null) {

                        Log.i(TAG, "onSuccess: bitmap is not null");
                        // Always scales to 50 by 50 pixels with filtering and ignores aspect
                        // ratio, so a 200 by 100 logo becomes a squashed 50 by 50 square.
                        bitmap = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
                        tenantImage.setImageBitmap(bitmap);
                    }
                }
            }
        });
    }

    /**
     * Fetches the theme of the tenant BeldabexCore currently points at and shows its name in the
     * row. On success the global theme is replaced, the tenant row in the database is rewritten,
     * and the logo fetch is chained.
     */
    private void getTenantName(TextView textView, TenantItem tenantItem, CircleImageView tenantImage) throws BeldabexException {
        Log.i(TAG, "getTenantName: url : " + tenantItem.getTenantUrl());
        BeldabexCore.getInstance().getUserProfileService().fetchThemeDetails(getActivity(), new Callback<ThemeDetails>() {
            @Override
            public void onFailed(BeldabexException exception) {
                Log.e(TAG, "onFailed: Tenant name fetching failed.. : " + exception.getMessage());
                if (exception.getErrorCode() == 497) {
                    //Auth parameter time expired
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.setResult(497);
                        activity.finish();
                    }
                } else {
                    Log.e(TAG, "onFailed: tenant name fetch failed..");
                }
            }

            @Override
            public void onSuccess(Result<ThemeDetails> result) {
                // A reply that arrives after the host has finished is dropped.
                if (getActivity() == null) return;
                if (result != null && result.data != null) {
                    Log.i(TAG, "onSuccess: theme details is not null");
                    ThemeDetails themeDetails = result.data;
                    // This replaces the global theme on each reply. With three rows bound, the
                    // theme from whichever reply arrives last stays set.
                    BeldabexCore.setThemeDetails(themeDetails);
                    textView.setText(result.data.getName());
                    // The rewritten row keeps the stored id and URL and takes tenant id and name
                    // from the reply. Every successful fetch resets authenticated to false and
                    // active to true.
                    TenantItem item = new TenantItem();
                    item.setId(tenantItem.getId());
                    item.setTenantId(result.data.getTenantId());
                    item.setTenantName(result.data.getName());
                    item.setTenantUrl(tenantItem.getTenantUrl());
                    item.setAuthenticated(false);
                    item.setTenantActive(true);
                    TenantDbHelper tenantDbHelper = new TenantDbHelper(getActivity());
                    tenantDbHelper.updateTenantDetails(item);
                    // The logo fetch is given this row's URL directly, not BeldabexCore's current
                    // tenant, so it does not depend on which init ran last.
                    getTenantImage(tenantItem.getTenantUrl(), tenantImage, themeDetails.getLogo());
                } else {
                    Log.i(TAG, "onSuccess: details is null  , server not response");
                }
            }
        });
    }

    /**
     * Refreshes first so the swiped row is redrawn in place, then opens the registration dialog in
     * edit mode. The arguments carry the URL under "tenant_url", the flag "isEditTenant" and the
     * row id under "s_no".
     */
    private void editRegisterScreen(TenantItem tenantItem) {

        tenantAdapter.notifyDataSetChanged();
        TenantRegistrationFragment registrationFragment = new TenantRegistrationFragment(this);
        Bundle bundle = new Bundle();
        bundle.putString("tenant_url", tenantItem.getTenantUrl());
        bundle.putBoolean("isEditTenant", true);
        bundle.putInt("s_no", tenantItem.getId());
        registrationFragment.setArguments(bundle);
        registrationFragment.show(getActivity().getSupportFragmentManager(), "reg");
    }

    private void setUpItemTouchHelper() {

        // Direction decides the action. ItemTouchHelper.LEFT asks to delete through
        // TenantAdapter.remove, ItemTouchHelper.RIGHT opens editRegisterScreen, and any other
        // direction does nothing.
        SwipeToEditCallback swipeToDeleteCallback = new SwipeToEditCallback(getActivity(), true) {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                int swipedPosition = viewHolder.getAdapterPosition();
                Log.i(TAG, "onSwiped: method called : position >> " + swipedPosition);
                TenantAdapter adapter = tenantAdapter;
                TenantItem item = adapter.getTenantItem().get(swipedPosition);
                if (i == ItemTouchHelper.LEFT) {
                    adapter.remove(swipedPosition, item);
                } else if (i == ItemTouchHelper.RIGHT) {
                    editRegisterScreen(item);
                }
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * A 497 result is passed on to the host activity, which then finishes, the same as a 497
     * failure in the fetch callbacks. Every other result code is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.i(TAG, "onActivityResult: TenantListFragment : requestCode >> " + requestCode + " , resultCode : " + resultCode);
        if (resultCode == 497) {
            //Auth parameter time expired
            Log.i(TAG, "onActivityResult: Auth Token time Expired");
            getActivity().setResult(497);
            getActivity().finish();
        } else {
            Log.i(TAG, "onActivityResult: others.." + resultCode);
        }
    }
}
