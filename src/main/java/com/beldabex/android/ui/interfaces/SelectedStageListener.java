/*
 * Callback contract handing one RequestItemsStagesDetails object to its implementer.
 */
package com.beldabex.android.ui.interfaces;

import com.beldabex.android.core.model.RequestItemsStagesDetails;

public interface SelectedStageListener {
    void setSelectedStageDetails(RequestItemsStagesDetails stageDetails);
}
