/*
 * A Gson model of a count and a list of forms under "data", where each form is an id and a name.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FormsDataList {

    @Expose
    @SerializedName("count")
    private Integer count;

    @Expose
    @SerializedName("data")
    private List<FormDetails> formDetailsList;

    public Integer getCount() {
        return count;
    }

    public List<FormDetails> getFormDetailsList() {
        return formDetailsList;
    }

    /**
     * Both fields are nullable, so a form without a name parses with getName() returning null.
     */
    public static class FormDetails {

        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("name")
        private String name;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
