/*
 * Holds one page of branch records that Gson reads from a JSON object. The "data" array becomes a
 * list of the nested BranchDetails type, and current_page, total_page and total_size become the
 * page counters. Both classes bind each field to the JSON key in its SerializedName annotation, so
 * renaming a Java field leaves the wire format unchanged, but editing an annotation string changes
 * it. The outer toString prints the list, and List.toString calls each element's own toString, so
 * one call dumps the whole page.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BranchDetailsList {
    /**
     * Gson builds an ArrayList of BranchDetails from the "data" array. If the key is absent or
     * null, the field stays null rather than becoming an empty list, so callers must check it
     * before iterating.
     */
    @Expose
    @SerializedName("data")
    private List<BranchDetails> branchDetailsList;

    /**
     * The three counters are Integer, so any of them may be null when the server omits it.
     * Unboxing such a value into an int throws a NullPointerException.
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

    public BranchDetailsList() {
    }

    /**
     * Concatenation writes null fields as the text null. For example, current_page 1, total_size
     * 25, total_page 3 and one branch print as BranchDetailsList{currentPage=1, totalSize=25,
     * totalPage=3, branchDetailsList=[BranchDetails{...}]}.
     */
    @Override
    public String toString() {
        return "BranchDetailsList{" +
                "currentPage=" + currentPage +
                ", totalSize=" + totalSize +
                ", totalPage=" + totalPage +
                ", branchDetailsList=" + branchDetailsList +
                '}';
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<BranchDetails> getBranchDetailsList() {
        return branchDetailsList;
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

    public void setBranchDetailsList(List<BranchDetails> branchDetailsList) {
        this.branchDetailsList = branchDetailsList;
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
     * One branch entry from the "data" array. It is declared static so Gson can create it without
     * an enclosing BranchDetailsList instance.
     */
    public static class BranchDetails {
        @Expose
        @SerializedName("branchName")
        private String branchName;

        @Expose
        @SerializedName("companyId")
        private Integer companyId;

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
        @SerializedName("teamId")
        private Integer teamId;

        @Expose
        @SerializedName("primaryContact")
        private String primaryContact;

        @Expose
        @SerializedName("primaryTeam")
        private String primaryTeam;

        public BranchDetails() {
        }

        public String getBranchName() {
            return branchName;
        }

        public Integer getCompanyId() {
            return companyId;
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

        public String getPrimaryContact() {
            return primaryContact;
        }

        public String getPrimaryTeam() {
            return primaryTeam;
        }

        public Integer getTeamId() {
            return teamId;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public void setCompanyId(Integer companyId) {
            this.companyId = companyId;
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

        public void setPrimaryContact(String primaryContact) {
            this.primaryContact = primaryContact;
        }

        public void setPrimaryTeam(String primaryTeam) {
            this.primaryTeam = primaryTeam;
        }

        public void setTeamId(Integer teamId) {
            this.teamId = teamId;
        }

        @Override
        public String toString() {
            return "BranchDetails{" +
                    "branchName='" + branchName + '\'' +
                    ", companyId=" + companyId +
                    ", domainAddress='" + domainAddress + '\'' +
                    ", emailId='" + emailId + '\'' +
                    ", id=" + id +
                    ", teamId=" + teamId +
                    ", primaryContact='" + primaryContact + '\'' +
                    ", primaryTeam='" + primaryTeam + '\'' +
                    '}';
        }
    }
}
