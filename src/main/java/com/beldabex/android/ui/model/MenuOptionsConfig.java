/*
 * Feature switches held in static fields, so all callers in the process read and write the same
 * values and no instance is ever needed. By default my tickets, assets, KB, ticket creation and
 * user profile are on, while other-role tickets, bucket tickets and assigned are off. Each flag
 * has one static getter and one static setter, and each setter overwrites the shared value without
 * synchronization.
 */
package com.beldabex.android.ui.model;

public class MenuOptionsConfig {

    /**
     * RoleId has no accessor in this class and keeps the int default of zero.
     */
    private static int RoleId;
    /**
     * These defaults hold until a setter runs. Because the fields are static, a change lasts until
     * the process ends and affects every later reader.
     */
    private static boolean myTicketsEnabled = true;
    /**
     * Starts off, unlike the personal ticket list above it.
     */
    private static boolean otherRoleTicketsEnabled = false;
    private static boolean bucketTicketsEnabled = false;
    private static boolean assetsEnabled = true;
    private static boolean kbEnabled = true;
    private static boolean ticketCreationEnabled = true;
    private static boolean userProfileEnabled = true;
    private static boolean assignedEnabled = false;

    public static boolean isAssetsEnabled() {
        return assetsEnabled;
    }

    public static boolean isAssignedEnabled() {
        return assignedEnabled;
    }

    public static boolean isBucketTicketsEnabled() {
        return bucketTicketsEnabled;
    }

    public static boolean isKbEnabled() {
        return kbEnabled;
    }

    public static boolean isMyTicketsEnabled() {
        return myTicketsEnabled;
    }

    public static boolean isOtherRoleTicketsEnabled() {
        return otherRoleTicketsEnabled;
    }

    public static boolean isTicketCreationEnabled() {
        return ticketCreationEnabled;
    }

    public static boolean isUserProfileEnabled() {
        return userProfileEnabled;
    }

    public static void setAssetsEnabled(boolean assetsEnabled) {
        MenuOptionsConfig.assetsEnabled = assetsEnabled;
    }

    public static void setAssignedEnabled(boolean assignedEnabled) {
        MenuOptionsConfig.assignedEnabled = assignedEnabled;
    }

    public static void setBucketTicketsEnabled(boolean bucketTicketsEnabled) {
        MenuOptionsConfig.bucketTicketsEnabled = bucketTicketsEnabled;
    }

    public static void setKbEnabled(boolean kbEnabled) {
        MenuOptionsConfig.kbEnabled = kbEnabled;
    }

    /**
     * Replaces the shared value at once. A screen that read the old value earlier does not see the
     * change until it reads again.
     */
    public static void setMyTicketsEnabled(boolean myTicketsEnabled) {
        MenuOptionsConfig.myTicketsEnabled = myTicketsEnabled;
    }

    public static void setOtherRoleTicketsEnabled(boolean otherRoleTicketsEnabled) {
        MenuOptionsConfig.otherRoleTicketsEnabled = otherRoleTicketsEnabled;
    }

    public static void setTicketCreationEnabled(boolean ticketCreationEnabled) {
        MenuOptionsConfig.ticketCreationEnabled = ticketCreationEnabled;
    }

    public static void setUserProfileEnabled(boolean userProfileEnabled) {
        MenuOptionsConfig.userProfileEnabled = userProfileEnabled;
    }
}
