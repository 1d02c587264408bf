/*
 * Records, per feature, whether its coach mark has been shown, as one boolean under a fixed key in
 * the shared preferences that CommonUtils provides. It also holds a separate in-memory enabled
 * flag. Each getter reads the same key its paired setter writes. Getters return false when the
 * context is null or the key was never written. Setters do nothing with a null context, and they
 * save with apply, which writes asynchronously and reports no success or failure.
 */
package com.beldabex.android.ui.helper;

import android.content.Context;

import com.beldabex.android.ui.util.CommonUtils;

public class CoachMarkHelper {

    /**
     * Held only in this object and never saved to preferences, so it starts false for each new
     * CoachMarkHelper and is lost with it.
     */
    private boolean isCoachMarkEnabled;

    public CoachMarkHelper() {
    }

    public boolean isCoachMarkEnabled() {
        return isCoachMarkEnabled;
    }

    public void setCoachMarkEnabled(boolean coachMarkEnabled) {
        isCoachMarkEnabled = coachMarkEnabled;
    }

    /**
     * The default of false means a mark counts as not shown until its setter has stored true at
     * least once.
     */
    public boolean isSlaDashboardCoachMarkShown(Context context) {
        if (context != null)
            return CommonUtils.getSharedPreferences(context).getBoolean("sla_dashboard_coachMark", false);
        else
            return false;
    }

    /**
     * Passing false clears the flag, so the mark reads as not shown again. The key string must
     * match the getter's exactly, or the pair would read and write different entries.
     */
    public void setSlaDashboardCoachMarkShown(Context context, boolean isShown) {
        if (context != null)
            CommonUtils.getSharedPreferencesEditor(context).putBoolean("sla_dashboard_coachMark", isShown).apply();
    }

    public boolean isCreateTicketCoachMarkShown(Context context) {
        if (context != null)
            return CommonUtils.getSharedPreferences(context).getBoolean("create_tickets_coachMark", false);
        else
            return false;
    }

    public void setCreateTicketCoachMarkShown(Context context, boolean isShown) {
        if (context != null)
            CommonUtils.getSharedPreferencesEditor(context).putBoolean("create_tickets_coachMark", isShown).apply();
    }

    /**
     * Switching tickets and switching workspace use separate keys, so marking one as shown leaves
     * the other unshown.
     */
    public boolean isSwitchTicketCoachMarkShown(Context context) {
        if (context != null)
            return CommonUtils.getSharedPreferences(context).getBoolean("switch_tickets_coachMark", false);
        else
            return false;
    }

    public void setSwitchTicketCoachMarkShown(Context context, boolean isShown) {
        if (context != null)
            CommonUtils.getSharedPreferencesEditor(context).putBoolean("switch_tickets_coachMark", isShown).apply();
    }

    public boolean isSwitchWorkspaceCoachMarkShown(Context context) {
        if (context != null)
            return CommonUtils.getSharedPreferences(context).getBoolean("switch_workspace_coachMark", false);
        else
            return false;
    }

    public void setSwitchWorkspaceCoachMarkShown(Context context, boolean isShown) {
        if (context != null)
            CommonUtils.getSharedPreferencesEditor(context).putBoolean("switch_workspace_coachMark", isShown).apply();
    }

    /**
     * The ticket list menu options mark and the ticket menu mark are stored independently, each
     * under its own key.
     */
    public boolean isTicketListMenuOptionsCoachMarkShown(Context context) {
        if (context != null)
            return CommonUtils.getSharedPreferences(context).getBoolean("ticket_list_menu_options_coachMark", false);
        else
            return false;
    }

    public void setTicketListMenuOptionsCoachMarkShown(Context context, boolean isShown) {
        if (context != null)
            CommonUtils.getSharedPreferencesEditor(context).putBoolean("ticket_list_menu_options_coachMark", isShown).apply();
    }

    public boolean isTicketMenuCoachMarkShown(Context context) {
        if (context != null)
            return CommonUtils.getSharedPreferences(context).getBoolean("ticket_menu_coachMark", false);
        else
            return false;
    }

    public void setTicketMenuCoachMarkShown(Context context, boolean isShown) {
        if (context != null)
            CommonUtils.getSharedPreferencesEditor(context).putBoolean("ticket_menu_coachMark", isShown).apply();
    }

    public boolean isUpdateTicketCoachMarkShown(Context context) {
        if (context != null)
            return CommonUtils.getSharedPreferences(context).getBoolean("update_ticket_coachMark", false);
        else
            return false;
    }

    public void setUpdateTicketCoachMarkShown(Context context, boolean isShown) {
        if (context != null)
            CommonUtils.getSharedPreferencesEditor(context).putBoolean("update_ticket_coachMark", isShown).apply();
    }

    /**
     * Comments use their own key, so this mark is unaffected by the update-ticket and
     * create-ticket marks.
     */
    public boolean isCommentsCoachMarkShown(Context context) {
        if (context != null)
            return CommonUtils.getSharedPreferences(context).getBoolean("comments_coachMark", false);
        else
            return false;
    }

    public void setCommentsCoachMarkShown(Context context, boolean isShown) {
        if (context != null)
            CommonUtils.getSharedPreferencesEditor(context).putBoolean("comments_coachMark", isShown).apply();
    }

    public boolean isCreateTenantCoachMarkShown(Context context) {
        if (context != null)
            return CommonUtils.getSharedPreferences(context).getBoolean("create_tenant_coachMark", false);
        else
            return false;
    }

    /**
     * Same pattern as the other setters: a null context drops the write without any error.
     */
    public void setCreateTenantCoachMarkShown(Context context, boolean isShown) {
        if (context != null)
            CommonUtils.getSharedPreferencesEditor(context).putBoolean("create_tenant_coachMark", isShown).apply();
    }
}
