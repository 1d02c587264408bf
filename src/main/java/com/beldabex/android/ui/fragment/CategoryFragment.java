/*
 * Lets a user pick a new category for one ticket from a checkbox list, shown as a bottom
 * half-height dialog when a dialog is present. onCreateView reads the role, current category id
 * and ticket id from the arguments and rejects missing data or disallowed roles. It then builds
 * the views and either uses a list already given through setData or fetches one from the category
 * service. The adapter's click and check listeners record the chosen id in requestCatgryId and
 * isCatgryChecked, which the update button reads before sending the change. newInstance reuses one
 * static instance and resets that selection state, so setData must follow newInstance for its list
 * to be kept.
 */
package com.beldabex.android.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.BeldabexProperties;
import com.beldabex.android.core.model.CategoryDetails;
import com.beldabex.android.core.model.UpdateCategoryDetail;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.beldabex.android.ui.interfaces.TicketUpdateListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment {

    public static final String TAG = CategoryFragment.class.getSimpleName();
    /**
     * Argument keys written into the fragment's arguments bundle when the user checks a row: a
     * flag and the checked category's id.
     */
    public static final String CATEGORY = "category";
    public static final String CATEGORYFILTER = "categoryfilter";
    /**
     * Set only by setData; receives the fetched category list and the update status, and each use
     * checks it for null and logs instead.
     */
    private TicketUpdateListener listener;
    /**
     * An empty list here makes initViews fetch categories; a non-empty one, from setData, is shown
     * directly.
     */
    private List<CategoryDetails> categoryList = new ArrayList<>();
    /**
     * requestCatgryId is the id of the row last clicked and is reset to 0 by newInstance. role is
     * overwritten in onCreateView from "roleId", which reads 0 if the key is absent.
     */
    private int requestCatgryId, role = 2;
    private Button update;
    private ProgressBar progressBar;
    private View reloadLayout, actionLayout, rootView;
    private categoryAdapter adapter;
    private String requestId;
    /**
     * Set true only by a user check in the adapter and reset only by newInstance, so unchecking
     * does not clear it.
     */
    private boolean isCatgryChecked;
    private TextView emptyView;
    private Bundle bundle;
    /**
     * The ticket's existing category; onCreateView reads 0 when the key is absent, and the update
     * button treats 0 as having no category yet.
     */
    private int currentCatgryId = -1;
    private RecyclerView categoryRecyclerView;
    /**
     * Single shared instance handed out by newInstance.
     */
    private static CategoryFragment categoryFragment = null;

    public CategoryFragment() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: CategoryFragment , resultCode :" + resultCode + " , requestCode :" + requestCode);

        // Result code 497 from a started activity is passed to the host activity, which then
        // finishes.
        if (resultCode == 497) {
            getActivity().setResult(497);
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        Log.d(TAG, "onCreateView: CategoryFragment is Running...");
        bundle = getArguments();

        // Without arguments the dialog is dismissed and creation fails with
        // NullDataFoundException.
        if (bundle == null) {
            bundle = new Bundle();
            dismiss();
            throw new NullDataFoundException("passed bundle is null");
        }


        role = bundle.getInt("roleId");
        currentCatgryId = bundle.getInt("current_category_id", 0);
        requestId = bundle.getString("ticket_id");


        if (requestId == null) {
            dismiss();
            throw new NullDataFoundException("value 'ticketId' is missing in the passed bundle");
        }
        // Two checks apply in turn: any role CommonUtils does not accept is rejected, then
        // ROLE_USER and ROLE_MANAGER are rejected too, so only the other accepted roles get past
        // this point.
        if (!CommonUtils.isAuthorisedRoleId(role)) {
            dismiss();
            throw new UnauthorisedException("Unauthorised role for this operation");
        }

        if (role == Constants.ROLE_USER || role == Constants.ROLE_MANAGER)
            throw new UnauthorisedException("Unauthorised role for this operation");
        // initViews must run first, since setUpItemTouchHelper attaches to the RecyclerView that
        // initViews looks up.
        initViews();
        setUpItemTouchHelper();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog returns null when the fragment is not shown as a dialog, and the window
        // styling is then skipped. Otherwise the window spans the full width and half the display
        // height, sits at the bottom and dims what is behind it.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtils.getDisplayMetrics(getActivity()).heightPixels / 2);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            dialog.getWindow().setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.details_update_frag_bg));

            windowParams.gravity = Gravity.BOTTOM;
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowParams);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on resume makes each checkbox match the adapter's lastCheckedPosition again.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Retry path from the reload view: hide it and fetch the list again.
     */
    private void onReloadClicked(View view) {
        reloadLayout.setVisibility(View.GONE);
        loadCategoryList();
    }

    private void initViews() {
        reloadLayout = rootView.findViewById(R.id.category_reloadView);
        actionLayout = rootView.findViewById(R.id.action_lyout);
        emptyView = (TextView) rootView.findViewById(R.id.empty_tv);
        progressBar = (ProgressBar) rootView.findViewById(R.id.catgryfrag_prgsbar);
        categoryRecyclerView = (RecyclerView) rootView.findViewById(R.id.category_recycler_view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        categoryRecyclerView.setLayoutManager(mLayoutManager);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());

        rootView.findViewById(R.id.close_frag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Example: with currentCatgryId 3 and a click on the row with id 5, the button disables
        // itself and sends the update. Clicking the row with id 3 instead gives the "select
        // different" toast. With nothing checked, the toast asks to select a category when
        // currentCatgryId is 0 and to pick a different one otherwise.
        update = (actionLayout.findViewById(R.id.ok));
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "onClick: curCatgryId: " + currentCatgryId + ", " + requestCatgryId + ", " + isCatgryChecked);
                if (isCatgryChecked) {
                    if (currentCatgryId != requestCatgryId) {
                        update.setClickable(false);
                        update.setEnabled(false);
                        updateCategory();
                    } else
                        CommonUtils.showToast(getResources().getString(R.string.select_different_catgry), getActivity());
                } else {
                    if (currentCatgryId == 0)
                        CommonUtils.showToast(getResources().getString(R.string.select_category), getActivity());

                    else
                        CommonUtils.showToast(getResources().getString(R.string.select_different_catgry), getActivity());
                }
            }
        });


        // A list supplied by setData skips the network fetch.
        if (CommonUtils.checkIsEmpty(categoryList)) {
            Log.i(TAG, "initViews: if");
            loadCategoryList();
        } else {
            Log.i(TAG, "initViews: else" + categoryList.size());

            populateAdapter();
        }


    }

    /**
     * Always returns the same static instance. Its arguments are replaced with the
     * BeldabexProperties detail bundle on every call.
     */
    public static CategoryFragment newInstance() {

        if (categoryFragment == null) {
            categoryFragment = new CategoryFragment();
        }
        // Clear the previous selection so a reused instance starts with nothing chosen.
        categoryFragment.isCatgryChecked = false;
        categoryFragment.requestCatgryId = 0;
        // A fresh empty list makes the next initViews fetch, unless setData is called afterwards
        // with a list.
        categoryFragment.categoryList = new ArrayList<>();
        categoryFragment.setArguments(new BeldabexProperties().getDetailBundle());
        return categoryFragment;
    }

    /**
     * Hides the list, action bar and reload view while the progress bar shows, then reveals either
     * the list or the empty or reload view from the callback.
     */
    private void loadCategoryList() throws BeldabexException {
        Log.i(TAG, "loadCategoryList: loadCategoryList");
        actionLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
        categoryRecyclerView.setVisibility(View.GONE);

        BeldabexCore.getInstance().getCategoryService().fetchCategoryList(getActivity(), false, role, new Callback<List<CategoryDetails>>() {
            @Override
            public void onSuccess(Result<List<CategoryDetails>> result) {

                progressBar.setVisibility(View.GONE);

                if (result != null) {

                    Log.i(TAG, "onSuccess: category list is not null");
                    categoryRecyclerView.setVisibility(View.VISIBLE);
                    actionLayout.setVisibility(View.VISIBLE);
                    // The fetched data replaces the list, and populateAdapter builds a new adapter
                    // over it.
                    categoryList = result.data;
                    populateAdapter();
                    if (listener != null) {
                        listener.setCategoryList(categoryList);
                    } else {
                        Log.e(TAG, "onSuccess: listener is null");
                    }
                } else {
                    Log.e(TAG, "onSuccess: response is null");
                    emptyView.setVisibility(View.VISIBLE);
                    categoryRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(BeldabexException exception) {

                progressBar.setVisibility(View.GONE);

                // Result code 497 is passed to the host activity, which finishes; any other
                // failure shows the reload view.
                if (exception.getErrorCode() == 497) {
                    getActivity().setResult(497);
                    getActivity().finish();
                } else {
                    reloadLayout();
                    Log.e(TAG, "loadStates :onError: " + exception.getMessage());
                }
            }
        });
    }

    /**
     * Builds a new adapter and preselects the row whose id equals currentCatgryId. Example: ids
     * [4, 7, 9] with currentCatgryId 7 give lastCheckedPosition 1. If no id matches, it stays -1
     * and no box is checked.
     */
    private void populateAdapter() {
        Log.i(TAG, "populateAdapter: loading");
        adapter = new categoryAdapter(getActivity(), categoryList);

        for (CategoryDetails category : categoryList) {
            if (category.getId() == currentCatgryId) {
                adapter.lastCheckedPosition = categoryList.indexOf(category);
                break;
            }
        }
        categoryRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Shows only the retry view; the click handler is attached again on each call.
     */
    private void reloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
        categoryRecyclerView.setVisibility(View.GONE);
        actionLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        reloadLayout.findViewById(R.id.reload_button).setOnClickListener(view -> onReloadClicked(view));
    }

    /**
     * getMovementFlags returns 0, so no row can be dragged or swiped and onMove and onSwiped never
     * take effect.
     */
    private void setUpItemTouchHelper() {

        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return 0;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }
        };
        new ItemTouchHelper(callback).attachToRecyclerView(categoryRecyclerView);
    }

    /**
     * Sends the ticket id and the chosen category id under the current role. The progress bar
     * shows while the list stays visible.
     */
    private void updateCategory() throws BeldabexException {

        progressBar.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        categoryRecyclerView.setVisibility(View.VISIBLE);

        UpdateCategoryDetail details = new UpdateCategoryDetail();
        details.setRequestId(requestId);
        details.setCategoryId(requestCatgryId);
        Log.i(TAG, "updateCategory: Roleid" + role);

        BeldabexCore.getInstance().getCategoryService().updateCategoryDetail(getActivity(), role, details, new Callback<Void>() {
            @Override
            public void onSuccess(Result<Void> result) {
                Log.i(TAG, "onSuccess: category update successful");
                progressBar.setVisibility(View.GONE);
                // The fragment may have been detached by the time the callback arrives; then only
                // the progress bar is hidden.
                if (getActivity() == null)
                    return;

                // On success the host receives result code 5001, the listener is told the category
                // changed, and the dialog closes.
                getActivity().setResult(5001);
                CommonUtils.showToast("Category Updated Successfully", getActivity());

                if (listener != null)
                    listener.updateStatus(TicketDetailActivity.TKT_CATGRY_UPDATED);
                else
                    Log.e(TAG, "onSuccess:categoryUpdate listener is null");

                dismiss();
            }

            @Override
            public void onFailed(BeldabexException exception) {

                progressBar.setVisibility(View.GONE);
                if (getActivity() == null)
                    return;

                // Result code 497 finishes the host as on load. Other failures show the message
                // and re-enable the button that the click handler disabled, so the user can retry.
                if (exception.getErrorCode() == 497) {
                    getActivity().setResult(497);
                    getActivity().finish();
                } else {
                    CommonUtils.displayDialog(
                            "Category Update Failed :  " + exception.getMessage(),
                            getActivity());

                    Log.e(TAG, "onError: Category Fpdate Failed : " + exception.getMessage());

                    update.setEnabled(true);
                    update.setClickable(true);
                }
            }
        });
    }

    /**
     * Single-choice list: lastCheckedPosition is the index of the only checked row, or -1 for
     * none.
     */
    private class categoryAdapter
            extends RecyclerView.Adapter {
        List<CategoryDetails> categoryStateList;
        private int lastCheckedPosition = -1;


        public categoryAdapter(Activity activity, List<CategoryDetails> categoryStateList) {
            this.categoryStateList = categoryStateList;
        }

        @Override
        public int getItemCount() {
            // The count comes from the fragment's list, which populateAdapter passes in as
            // categoryStateList.
            return categoryList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new StatesViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            StatesViewHolder myholder = (StatesViewHolder) holder;
            // The listener is removed before setChecked so that setting the state of a recycled
            // row does not fire the listener of the row it last showed.
            myholder.isCheck.setOnCheckedChangeListener(null);
            myholder.isCheck.setChecked(position == lastCheckedPosition);

            final CategoryDetails categoryDetails = categoryStateList.get(position);
            myholder.state.setText(categoryDetails.getCategory());

            myholder.isCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton isCheck, boolean b) {

                    // Only a change to checked is recorded: it marks a choice made and writes the
                    // flag and the category id into the arguments bundle.
                    if (b) {
                        isCatgryChecked = true;
                        bundle.putBoolean(CATEGORY, true);
                        bundle.putInt(CATEGORYFILTER, categoryDetails.getId());
                    }
                }
            });

        }

        private class StatesViewHolder extends RecyclerView.ViewHolder {
            CheckBox isCheck;
            /**
             * Field initialisers run after the super constructor, so itemView is already the
             * inflated row here.
             */
            private TextView state = (TextView) itemView.findViewById(R.id.state);


            public StatesViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.state_view, parent, false));

                isCheck = (CheckBox) itemView.findViewById(R.id.stateCheck);
        /*Clicklistener for get the Checked category and get ID*/
                isCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the clicked position, then rebinds every row so only that one
                        // stays checked, and maps the position to its category id for the update
                        // button.
                        lastCheckedPosition = getAdapterPosition();
                        notifyItemRangeChanged(0, categoryStateList.size());
                        if (lastCheckedPosition < categoryStateList.size()) {
                            if (categoryStateList.get(lastCheckedPosition) != null)
                                requestCatgryId = categoryStateList.get(lastCheckedPosition).getId();
                        }
                    }
                });
            }
        }
    }

    /**
     * Supplies the listener and an optional preloaded list. newInstance replaces the list, so this
     * must be called after it, and before the view is created, for the list to skip the fetch.
     */
    public void setData(TicketUpdateListener listener, List<CategoryDetails> categoryList) {
        this.listener = listener;
        this.categoryList = categoryList;
    }

}
