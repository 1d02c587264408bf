/*
 * Callback contract through which an implementer receives an integer status code and five lookup
 * lists: priorities, workflow states, teams, categories and SLA entries. Each list arrives through
 * its own setter, separate from the status code.
 */
package com.beldabex.android.ui.interfaces;

import com.beldabex.android.core.model.CategoryDetails;
import com.beldabex.android.core.model.PriorityDetails;
import com.beldabex.android.core.model.SLADetails;
import com.beldabex.android.core.model.TeamDetails;
import com.beldabex.android.core.model.WorkflowState;

import java.util.List;

public interface TicketUpdateListener {
   public void updateStatus(int statusCode);
   public void setPriorityList(List<PriorityDetails> priorityDetailsList);
   public void setWorkflowStates(List<WorkflowState> workflowStateList);
   public void setTeamList(List<TeamDetails> teamDetails);
   public void setCategoryList(List<CategoryDetails> categoryDetails);
   public void setSlaList(List<SLADetails> slaDetails);
}
