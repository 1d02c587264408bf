/*
 * Per-instance footer settings for nine screens: ticket creation, user profile, KB, SCM, assets,
 * tickets list, ticket details, bucket tickets and home. Each screen has a boolean flag, false by
 * default, and a label string, null by default. The flags change only through two-argument setters
 * that write the flag and the label together. The label-only setters change the label and leave
 * the flag as it was.
 */
package com.beldabex.android.ui.model;

public class PageFooterConfig {

    /**
     * Stays false until setTicketCreationFooterEnabled runs, and that call also replaces the
     * label.
     */
    private boolean ticketCreationFooterEnabled = false;
    private String ticketCreationFooterLabel;
    private boolean userProfileFooterEnabled = false;
    private String userProfileFooterLabel;
    private boolean kbFooterEnabled = false;
    private String kbFooterLabel;
    private boolean scmFooterEnabled = false;
    private String scmFooterLabel;
    private boolean assetsFooterEnabled = false;
    private String assetsFooterLabel;
    private boolean ticketsListFooterEnabled = false;
    private String ticketsListFooterLabel;
    private boolean ticketDetailsFooterEnabled = false;
    private String ticketDetailsFooterLabel;
    /**
     * The flag and the label are spelled differently here: bucketTickets for the flag,
     * bucketsTickets for the label.
     */
    private boolean bucketTicketsFooterEnabled = false;
    private String bucketsTicketsFooterLabel;
    /**
     * The flag is named homeActivity, while its label field and label accessors use home.
     */
    private boolean homeActivityFooterEnabled = false;
    private String homeFooterLabel;

    public String getAssetsFooterLabel() {
        return assetsFooterLabel;
    }

    public String getBucketsTicketsFooterLabel() {
        return bucketsTicketsFooterLabel;
    }

    public String getHomeFooterLabel() {
        return homeFooterLabel;
    }

    public String getKbFooterLabel() {
        return kbFooterLabel;
    }

    public String getScmFooterLabel() {
        return scmFooterLabel;
    }

    public String getTicketCreationFooterLabel() {
        return ticketCreationFooterLabel;
    }

    public String getTicketDetailsFooterLabel() {
        return ticketDetailsFooterLabel;
    }

    public String getTicketsListFooterLabel() {
        return ticketsListFooterLabel;
    }

    public String getUserProfileFooterLabel() {
        return userProfileFooterLabel;
    }

    public boolean isAssetsFooterEnabled() {
        return assetsFooterEnabled;
    }

    public boolean isBucketTicketsFooterEnabled() {
        return bucketTicketsFooterEnabled;
    }

    public boolean isHomeActivityFooterEnabled() {
        return homeActivityFooterEnabled;
    }

    public boolean isKbFooterEnabled() {
        return kbFooterEnabled;
    }

    public boolean isScmFooterEnabled() {
        return scmFooterEnabled;
    }

    public boolean isTicketCreationFooterEnabled() {
        return ticketCreationFooterEnabled;
    }

    public boolean isTicketDetailsFooterEnabled() {
        return ticketDetailsFooterEnabled;
    }

    public boolean isTicketsListFooterEnabled() {
        return ticketsListFooterEnabled;
    }

    public boolean isUserProfileFooterEnabled() {
        return userProfileFooterEnabled;
    }

    /**
     * Writes the flag and the label together. For example, setAssetsFooterEnabled(true, null)
     * enables the footer, and getAssetsFooterLabel then returns null.
     */
    public void setAssetsFooterEnabled(boolean assetsFooterEnabled, String assetsFooterLabel) {
        this.assetsFooterEnabled = assetsFooterEnabled;
        this.assetsFooterLabel = assetsFooterLabel;
    }
    /**
     * Changes only the label. isAssetsFooterEnabled still returns false unless the two-argument
     * setter enabled it earlier.
     */
    public void setAssetsFooterLabel(String assetsFooterLabel) {
        this.assetsFooterLabel = assetsFooterLabel;
    }
    /**
     * Stores into bucketTicketsFooterEnabled and bucketsTicketsFooterLabel, the two differently
     * spelled fields of the bucket tickets footer.
     */
    public void setBucketTicketsFooterEnabled(boolean bucketTicketsFooterEnabled, String bucketsTicketsFooterLabel) {
        this.bucketTicketsFooterEnabled = bucketTicketsFooterEnabled;
        this.bucketsTicketsFooterLabel = bucketsTicketsFooterLabel;
    }
    /**
     * This label-only setter follows the label field's spelling, bucketsTickets, not the flag's.
     */
    public void setBucketsTicketsFooterLabel(String bucketsTicketsFooterLabel) {
        this.bucketsTicketsFooterLabel = bucketsTicketsFooterLabel;
    }
    /**
     * Sets homeActivityFooterEnabled, read back through isHomeActivityFooterEnabled, and
     * homeFooterLabel, read through getHomeFooterLabel.
     */
    public void setHomeActivityFooterEnabled(boolean homeActivityFooterEnabled, String homeFooterLabel) {
        this.homeActivityFooterEnabled = homeActivityFooterEnabled;
        this.homeFooterLabel = homeFooterLabel;
    }
    public void setHomeFooterLabel(String homeFooterLabel) {
        this.homeFooterLabel = homeFooterLabel;
    }
    /**
     * Passing false with a label disables the KB footer but keeps that label stored and returned
     * by getKbFooterLabel.
     */
    public void setKbFooterEnabled(boolean kbFooterEnabled, String kbFooterLabel) {
        this.kbFooterEnabled = kbFooterEnabled;
        this.kbFooterLabel = kbFooterLabel;
    }
    public void setKbFooterLabel(String kbFooterLabel) {
        this.kbFooterLabel = kbFooterLabel;
    }

    /**
     * Any earlier SCM label is discarded, even when the new label argument is null.
     */
    public void setScmFooterEnabled(boolean scmFooterEnabled, String scmFooterLabel) {
        this.scmFooterEnabled = scmFooterEnabled;
        this.scmFooterLabel = scmFooterLabel;
    }
    public void setScmFooterLabel(String scmFooterLabel) {
        this.scmFooterLabel = scmFooterLabel;
    }

    /**
     * Calling this with false still overwrites the label, so a disable call should pass the label
     * to keep, or it is lost.
     */
    public void setTicketCreationFooterEnabled(boolean ticketCreationFooterEnabled, String ticketCreationFooterLabel) {
        this.ticketCreationFooterEnabled = ticketCreationFooterEnabled;
        this.ticketCreationFooterLabel = ticketCreationFooterLabel;
    }
    public void setTicketCreationFooterLabel(String ticketCreationFooterLabel) {
        this.ticketCreationFooterLabel = ticketCreationFooterLabel;
    }

    public void setTicketDetailsFooterEnabled(boolean ticketDetailsFooterEnabled, String ticketDetailsFooterLabel) {
        this.ticketDetailsFooterEnabled = ticketDetailsFooterEnabled;
        this.ticketDetailsFooterLabel = ticketDetailsFooterLabel;
    }
    public void setTicketDetailsFooterLabel(String ticketDetailsFooterLabel) {
        this.ticketDetailsFooterLabel = ticketDetailsFooterLabel;
    }

    /**
     * Like the other pairs, it sets both fields in one call, so the flag and the label cannot get
     * out of step through this method.
     */
    public void setTicketsListFooterEnabled(boolean ticketsListFooterEnabled, String ticketsListFooterLabel) {
        this.ticketsListFooterEnabled = ticketsListFooterEnabled;
        this.ticketsListFooterLabel = ticketsListFooterLabel;
    }
    public void setTicketsListFooterLabel(String ticketsListFooterLabel) {
        this.ticketsListFooterLabel = ticketsListFooterLabel;
    }

    /**
     * Each two-argument setter overwrites both fields, so a later call with a null label clears a
     * label set by setUserProfileFooterLabel.
     */
    public void setUserProfileFooterEnabled(boolean userProfileFooterEnabled, String userProfileFooterLabel) {
        this.userProfileFooterEnabled = userProfileFooterEnabled;
        this.userProfileFooterLabel = userProfileFooterLabel;
    }
    /**
     * Leaves userProfileFooterEnabled unchanged; only the two-argument setter above can change
     * that flag.
     */
    public void setUserProfileFooterLabel(String userProfileFooterLabel) {
        this.userProfileFooterLabel = userProfileFooterLabel;
    }
}
