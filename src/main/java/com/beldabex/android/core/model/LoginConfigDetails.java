/*
 * Holds one login configuration entry as Gson reads it from JSON: the outer object carries its
 * name, type, refId and two flags, and a nested ConfigDetails carries the labels, link, error text
 * and regex for the primary field plus two password-reset flags. Each field is bound to a JSON key
 * by @SerializedName and marked @Expose, so the mapping still works with a Gson that drops
 * unannotated fields. The class has only getters, setters and toString, and needs no order of
 * calls.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginConfigDetails {

    /**
     * Nested object under the "config" key; it stays null when the key is absent, so callers
     * reading labels or the regex must check it first.
     */
    @Expose
    @SerializedName("config")
    private ConfigDetails configDetails;

    /**
     * Primitive flags read from "isEnabled" and "isPrimary"; when a key is missing they keep
     * Java's default false rather than null.
     */
    @Expose
    @SerializedName("isEnabled")
    private boolean enabled;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("isPrimary")
    private boolean primary;

    @Expose
    @SerializedName("refId")
    private String refId;

    @Expose
    @SerializedName("type")
    private String type;

    public ConfigDetails getConfigDetails() {
        return configDetails;
    }

    public String getName() {
        return name;
    }

    public String getRefId() {
        return refId;
    }

    public String getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setConfigDetails(ConfigDetails configDetails) {
        this.configDetails = configDetails;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints type first and nests ConfigDetails through its own toString; when the config
        // object is absent the text shows configDetails=null.
        return "LoginConfigDetails{" +
                "type='" + type + '\'' +
                ", refId='" + refId + '\'' +
                ", name='" + name + '\'' +
                ", enabled=" + enabled +
                ", primary=" + primary +
                ", configDetails=" + configDetails +
                '}';
    }

    /**
     * Settings for the primary field and password reset; its strings stay null when missing from
     * the JSON, and the two reset flags default to false.
     */
    public static class ConfigDetails {

        @Expose
        @SerializedName("passwordLabel")
        private String passwordLabel;

        @Expose
        @SerializedName("primaryErrorMsg")
        private String primaryErrorMsg;

        @Expose
        @SerializedName("primaryLabel")
        private String primaryLabel;

        @Expose
        @SerializedName("primaryLink")
        private String primaryLink;

        /**
         * The pattern is stored as raw text; nothing here compiles or checks it, so an invalid
         * pattern only shows up where a caller compiles it.
         */
        @Expose
        @SerializedName("primaryRegex")
        private String primaryRegex;

        /**
         * Two independent flags, so any mix of true and false can arrive.
         */
        @Expose
        @SerializedName("resetPasswordEmail")
        private boolean resetPasswordEmail;

        @Expose
        @SerializedName("resetPasswordMobile")
        private boolean resetPasswordMobile;

        public String getPasswordLabel() {
            return passwordLabel;
        }

        public String getPrimaryErrorMsg() {
            return primaryErrorMsg;
        }

        public String getPrimaryLabel() {
            return primaryLabel;
        }

        public String getPrimaryLink() {
            return primaryLink;
        }

        public String getPrimaryRegex() {
            return primaryRegex;
        }

        public boolean isResetPasswordEmail() {
            return resetPasswordEmail;
        }

        public boolean isResetPasswordMobile() {
            return resetPasswordMobile;
        }

        public void setPasswordLabel(String passwordLabel) {
            this.passwordLabel = passwordLabel;
        }

        public void setPrimaryErrorMsg(String primaryErrorMsg) {
            this.primaryErrorMsg = primaryErrorMsg;
        }

        public void setPrimaryLabel(String primaryLabel) {
            this.primaryLabel = primaryLabel;
        }

        public void setPrimaryLink(String primaryLink) {
            this.primaryLink = primaryLink;
        }

        public void setPrimaryRegex(String primaryRegex) {
            this.primaryRegex = primaryRegex;
        }

        public void setResetPasswordEmail(boolean resetPasswordEmail) {
            this.resetPasswordEmail = resetPasswordEmail;
        }

        public void setResetPasswordMobile(boolean resetPasswordMobile) {
            this.resetPasswordMobile = resetPasswordMobile;
        }

        @Override
        public String toString() {
            // Lists only the primary label, regex and error message; passwordLabel, primaryLink
            // and both reset flags are not part of the text.
            return "ConfigDetails{" +
                    "primaryLabel='" + primaryLabel + '\'' +
                    ", primaryRegex='" + primaryRegex + '\'' +
                    ", primaryErrorMsg='" + primaryErrorMsg + '\'' +
                    '}';
        }
    }
}
