/*
 * Holds one page of company records that Gson reads from a JSON object. The "data" array becomes a
 * list of the nested CompanyDetails type, and current_page, total_page and total_size become the
 * page counters. Both classes bind each field to the JSON key in its SerializedName annotation, so
 * the annotation strings, not the Java names, define the wire format. The outer toString prints
 * the list, and List.toString calls each CompanyDetails toString, so one call dumps the whole
 * page.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompanyDetailsList {
    /**
     * Gson fills this with an ArrayList built from the data array. It is null, not empty, when the
     * key is missing, so iterating over it needs a null check first.
     */
    @Expose
    @SerializedName("data")
    private List<CompanyDetails> companyDetailsList;

    /**
     * Each boxed counter may be null when the server omits it, and assigning one to an int unboxes
     * it and throws a NullPointerException.
     */
    @Expose
    @SerializedName("current_page")
    private Integer currentPage;

    @Expose
    @SerializedName("total_page")
    private Integer totalPage;

    @Expose
    @SerializedName("total_size")
    private Integer totalSize;

    public CompanyDetailsList() {
    }

    /**
     * Concatenation writes null fields as null. For example, a page with current_page 2,
     * total_size 40, total_page 4 and an empty data array prints CompanyDetailsList{currentPage=2,
     * totalSize=40, totalPage=4, companyDetailsList=[]}.
     */
    @Override
    public String toString() {
        return "CompanyDetailsList{" +
                "currentPage=" + currentPage +
                ", totalSize=" + totalSize +
                ", totalPage=" + totalPage +
                ", companyDetailsList=" + companyDetailsList +
                '}';
    }

    /**
     * Returns the held list instance, so edits made through it change this page object.
     */
    public List<CompanyDetails> getCompanyDetailsList() {
        return companyDetailsList;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public Integer getTotalSize() {
        return totalSize;
    }

    public void setCompanyDetailsList(List<CompanyDetails> companyDetailsList) {
        this.companyDetailsList = companyDetailsList;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalSize(Integer totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * One company from the data array, declared static so Gson can instantiate it without an
     * enclosing CompanyDetailsList.
     */
    public static class CompanyDetails {
        /**
         * addressId and id are Integer and stay null when their keys are missing, which keeps an
         * absent value distinct from 0.
         */
        @Expose
        @SerializedName("addressId")
        private Integer addressId;

        @Expose
        @SerializedName("companyName")
        private String companyName;

        @Expose
        @SerializedName("domainAddress")
        private String domainAddress;

        @Expose
        @SerializedName("emailId")
        private String emailId;

        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("logo")
        private String logo;

        @Expose
        @SerializedName("primaryContact")
        private String primaryContact;

        @Expose
        @SerializedName("primaryTeam")
        private String primaryTeam;

        public CompanyDetails() {
        }

        public Integer getAddressId() {
            return addressId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getDomainAddress() {
            return domainAddress;
        }

        public String getEmailId() {
            return emailId;
        }

        public Integer getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getPrimaryContact() {
            return primaryContact;
        }

        public String getPrimaryTeam() {
            return primaryTeam;
        }

        public void setAddressId(Integer addressId) {
            this.addressId = addressId;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setDomainAddress(String domainAddress) {
            this.domainAddress = domainAddress;
        }

        public void setEmailId(String emailId) {
            this.emailId = emailId;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setPrimaryContact(String primaryContact) {
            this.primaryContact = primaryContact;
        }

        public void setPrimaryTeam(String primaryTeam) {
            this.primaryTeam = primaryTeam;
        }

        @Override
        public String toString() {
            return "CompanyDetails{" +
                    "addressId=" + addressId +
                    ", companyName='" + companyName + '\'' +
                    ", domainAddress='" + domainAddress + '\'' +
                    ", emailId='" + emailId + '\'' +
                    ", id=" + id +
                    ", logo='" + logo + '\'' +
                    ", primaryContact='" + primaryContact + '\'' +
                    ", primaryTeam='" + primaryTeam + '\'' +
                    '}';
        }
    }
}
