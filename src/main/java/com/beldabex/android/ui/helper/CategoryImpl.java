/*
 * Loads ticket categories for a role and reports them to a LoadCreateTicketData listener as
 * FieldOption entries. fetchDataList calls fetchCategoryList with the stored role and anonymous
 * flag, and the callback maps the categories through getOptionsList. The listener key is 84 for
 * anonymous requests, 143 for child tickets and 16 otherwise; the failure and non-null-data
 * branches also send a role equal to Constants.ROLE_NULL to 84. Failures send status 10 with null
 * and successes send status 9; code 497 finishes the activity with that result code.
 */
package com.beldabex.android.ui.helper;

import android.app.Activity;
import android.util.Log;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CategoryDetails;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.ui.interfaces.FetchData;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;
import com.beldabex.android.ui.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class CategoryImpl implements FetchData {
    private final String TAG = CategoryImpl.class.getSimpleName();
    private final Activity context;
    private boolean isAnymsRqst = false, isChildTkt;
    /**
     * Forwarded to the category service and also compared with Constants.ROLE_NULL when choosing
     * the listener key.
     */
    private int role;

    public CategoryImpl(Activity activity, int roleId, boolean isChildTkt, boolean isAnymsRqst) throws BeldabexException {
        Log.i(TAG, "CategoryImpl: RoleId >> " + roleId + " , isChildTkt >> " + isChildTkt + " , isAnymsRqst >> " + isAnymsRqst);
        this.role = roleId;
        this.isAnymsRqst = isAnymsRqst;
        this.context = activity;
        this.isChildTkt = isChildTkt;
    }

    /**
     * Uses each category's id as the option id and its category text as the title, keeping input
     * order.
     */
    private List<FieldOption> getOptionsList(List<CategoryDetails> categoryDetails) {
        List<FieldOption> optionList = new ArrayList<>();
        for (CategoryDetails category : categoryDetails) {
            FieldOption option = new FieldOption();
            option.setOptionId(category.getId());
            option.setOptionTitle(category.getCategory());
            optionList.add(option);
        }
        Log.i(TAG, "category: getOptionsList:optionList = " + optionList.toString());
        return optionList;
    }

    @Override
    public void fetchDataList(final LoadCreateTicketData listener) throws BeldabexException {
        BeldabexCore.getInstance().getCategoryService().fetchCategoryList(context, isAnymsRqst, role,
                new Callback<List<CategoryDetails>>() {
                    @Override
                    public void onFailed(BeldabexException e) {
                        // Code 497 finishes the activity with that result and sends nothing to the
                        // listener.
                        if (e.getErrorCode() == 497) {
                            context.setResult(497);
                            context.finish();
                        } else {
                            Log.e(TAG, "fetchPriorityList :onFailed : " + e.getMessage());
                            // A role equal to ROLE_NULL routes here like an anonymous request; for
                            // example, a non-anonymous child-ticket request with ROLE_NULL fails
                            // under key 84, not 143.
                            if (!isAnymsRqst && role != Constants.ROLE_NULL) {
                                if (isChildTkt) {
                                    listener.setDataList(143, null, 10);
                                } else {
                                    listener.setDataList(16, null, 10);
                                }
                            } else {
                                listener.setDataList(84, null, 10);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Result<List<CategoryDetails>> result) {
                        Log.i(TAG, "onSuccess: CategoryImpl");
                        if (result == null || result.data == null) {
                            Log.i(TAG, "onSuccess: Data Is Null");
                            // This branch checks only the anonymous flag, so a non-anonymous
                            // request with ROLE_NULL and null data reports under 143 or 16, unlike
                            // the failure and data branches.
                            if (!isAnymsRqst) {
                                if (isChildTkt) {
                                    listener.setDataList(143, null, 9);
                                } else {
                                    listener.setDataList(16, null, 9);
                                }
                            } else {
                                listener.setDataList(84, null, 9);
                            }
                        } else {
                            Log.i(TAG, "onSuccess: Data Is Not Null");
                            // For example, a logged-in non-child request with a real role and two
                            // categories calls setDataList(16, two options, 9).
                            if (!isAnymsRqst && role != Constants.ROLE_NULL) {
                                if (isChildTkt) {
                                    listener.setDataList(143, getOptionsList(result.data), 9);
                                } else {
                                    listener.setDataList(16, getOptionsList(result.data), 9);
                                }
                            } else {
                                listener.setDataList(84, getOptionsList(result.data), 9);
                            }
                        }
                    }
                });
    }
}
