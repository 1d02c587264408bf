/*
 * A Gson model of one page of addresses: the page number, the page count, the total size and the
 * entries under "data". Every field has @Expose, so all of them are mapped even when Gson is built
 * with excludeFieldsWithoutExposeAnnotation.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressDetailsList {

    /**
     * The paging keys are snake_case while the entry keys are camelCase; each SerializedName must
     * match the server's key exactly.
     */
    @Expose
    @SerializedName("current_page")
    private Integer currentPage;

    @Expose
    @SerializedName("data")
    private List<AddressDetails> addressDetailsList;

    @Expose
    @SerializedName("total_page")
    private Integer totalPage;

    @Expose
    @SerializedName("total_size")
    private Integer totalSize;

    public List<AddressDetails> getAddressDetailsList() {
        return addressDetailsList;
    }

    public Integer getTotalSize() {
        return totalSize;
    }

    /**
     * A single address entry; every field is an object type, so an absent key stays null.
     */
    public static class AddressDetails {

        /**
         * Integer, not int, so a missing id is null rather than 0.
         */
        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("addressLine1")
        private String addressLine1;

        @Expose
        @SerializedName("addressLine2")
        private String addressLine2;

        @Expose
        @SerializedName("city")
        private String city;

        @Expose
        @SerializedName("state")
        private String state;

        @Expose
        @SerializedName("country")
        private String country;

        @Expose
        @SerializedName("postalCode")
        private String postalCode;

        public Integer getId() {
            return id;
        }

        public String getAddressLine1() {
            return addressLine1;
        }

        public String getAddressLine2() {
            return addressLine2;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getCountry() {
            return country;
        }

        public String getPostalCode() {
            return postalCode;
        }
    }
}
