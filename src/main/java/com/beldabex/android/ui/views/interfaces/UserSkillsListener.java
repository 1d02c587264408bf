/*
 * Callback contract that delivers a list of custom location details together with an integer
 * level.
 */
package com.beldabex.android.ui.views.interfaces;

import com.beldabex.android.ui.model.CustomLocationDetails;

import java.util.List;

public interface UserSkillsListener {

    public void setUserSkillsDetails(List<CustomLocationDetails> customLocationDetailsList,int level);
}
