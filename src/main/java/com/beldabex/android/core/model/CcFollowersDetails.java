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

    public static class CcFollowersClientsDetails {

        @Expose
        @SerializedName("clientId")
        private Integer clientId;

        @Expose
        @SerializedName("email")
        private String email;

        @Expose
        @SerializedName("firstName")
        private String firstName;

        @Expose
        @SerializedName("lastName")
        private String lastName;

        public Integer getClientId() {
            return clientId;
        }

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }
    }
}
