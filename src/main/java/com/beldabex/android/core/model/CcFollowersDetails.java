/*
 * A Gson model of a count plus a list under "data". Each list element is parsed with the fields of
 * TicketsCcFollowersDetails, since the nested type adds none of its own.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CcFollowersDetails {

    @Expose
    @SerializedName("count")
    private Integer count;

    @Expose
    @SerializedName("data")
    private List<CcFollowersClientsDetails> ccFollowersClientsDetailsList;

    public Integer getCount() {
        return count;
    }

    public List<CcFollowersClientsDetails> getCcFollowersClientsDetailsList() {
        return ccFollowersClientsDetailsList;
    }

    /** A client in the list: the same keys as a ticket's CC/follower. */
    public static class CcFollowersClientsDetails extends TicketsCcFollowersDetails {
    }
}
