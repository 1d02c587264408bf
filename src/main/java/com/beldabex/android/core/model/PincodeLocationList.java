/*
 * Models one page of location records keyed by pincode, read by Gson: the outer class holds the
 * "data" array and paging counters under the same keys as PincodeDetailsList. Each
 * PincodeLocationDetails entry describes one place from continent down to village, with its
 * pincode, an id and a type string. Only the entry class defines toString, so printing the outer
 * class gives Object's default form.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PincodeLocationList {

    /**
     * Null when "data" is absent, and an empty JSON array gives an empty list; entries are neither
     * sorted nor de-duplicated here, so two records can share a pincode.
     */
    @Expose
    @SerializedName("data")
    private List<PincodeLocationDetails> pincodeLocationDetailsList;

    /**
     * Boxed paging values read from snake_case keys; each stays null when the reply leaves it out.
     */
    @Expose
    @SerializedName("current_page")
    private Integer currentPage;

    @Expose
    @SerializedName("total_size")
    private Integer totalSize;

    @Expose
    @SerializedName("total_page")
    private Integer totalPage;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public List<PincodeLocationDetails> getPincodeLocationDetailsList() {
        return pincodeLocationDetailsList;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public Integer getTotalSize() {
        return totalSize;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setPincodeLocationDetailsList(List<PincodeLocationDetails> pincodeLocationDetailsList) {
        this.pincodeLocationDetailsList = pincodeLocationDetailsList;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalSize(Integer totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * One location record whose string fields cover areas from broadest to narrowest: continent,
     * country, state, district, taluk, village. Any of them is null when the JSON leaves it out.
     */
    public static class PincodeLocationDetails {

        @Expose
        @SerializedName("continent")
        private String continent;

        @Expose
        @SerializedName("country")
        private String country;

        @Expose
        @SerializedName("district")
        private String district;

        /**
         * Boxed id, so a record without "id" reads as null rather than 0.
         */
        @Expose
        @SerializedName("id")
        private Integer id;

        /**
         * Kept as a String, the same as PincodeDetails.pincode.
         */
        @Expose
        @SerializedName("pincode")
        private String pincode;

        @Expose
        @SerializedName("state")
        private String state;

        @Expose
        @SerializedName("taluk")
        private String taluk;

        /**
         * Free-form type text; this class gives it no fixed set of values.
         */
        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("village")
        private String village;

        public String getContinent() {
            return continent;
        }

        public String getCountry() {
            return country;
        }

        public String getDistrict() {
            return district;
        }

        public Integer getId() {
            return id;
        }

        public String getPincode() {
            return pincode;
        }

        public String getState() {
            return state;
        }

        public String getTaluk() {
            return taluk;
        }

        public String getType() {
            return type;
        }

        public String getVillage() {
            return village;
        }

        public void setContinent(String continent) {
            this.continent = continent;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setPincode(String pincode) {
            this.pincode = pincode;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTaluk(String taluk) {
            this.taluk = taluk;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVillage(String village) {
            this.village = village;
        }

        @Override
        public String toString() {
            // Prints id first, then places from continent to village, then pincode and type; a
            // null string prints as 'null' inside quotes, while a null id prints as id=null.
            return "PincodeLocationDetails{" +
                    "id=" + id +
                    ", continent='" + continent + '\'' +
                    ", country='" + country + '\'' +
                    ", state='" + state + '\'' +
                    ", district='" + district + '\'' +
                    ", taluk='" + taluk + '\'' +
                    ", village='" + village + '\'' +
                    ", pincode='" + pincode + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

}
