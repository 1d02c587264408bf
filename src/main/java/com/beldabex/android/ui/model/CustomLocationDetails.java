/*
 * Mutable holder for a location name and pincode plus two flags. The no-arg and two-argument
 * constructors leave isEnabled false and isDeSelectable true. The four-argument constructor sets
 * both flags explicitly, and toString prints all four fields.
 */
package com.beldabex.android.ui.model;

/**
 * class responsible for contains the all Location related data.
 */

public class CustomLocationDetails {

    private String name;
    private String pincode;
    /**
     * Starts false whenever a shorter constructor is used, and changes only through the
     * four-argument constructor or setEnabled.
     */
    private boolean isEnabled = false;
    /**
     * Starts true unless the four-argument constructor or setDeSelectable sets it otherwise.
     */
    private boolean isDeSelectable = true;

    public CustomLocationDetails() {
    }

    /**
     * Only name and pincode are set here, so the flag defaults above still apply.
     */
    public CustomLocationDetails(String name, String pincode) {
        this.name = name;
        this.pincode = pincode;
    }

    public CustomLocationDetails(String name, String pincode, boolean isEnabled, boolean isDeSelectable) {
        this.name = name;
        this.pincode = pincode;
        this.isEnabled = isEnabled;
        this.isDeSelectable = isDeSelectable;
    }

    public String getName() {
        return name;
    }

    public String getPincode() {
        return pincode;
    }

    public boolean isDeSelectable() {
        return isDeSelectable;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setDeSelectable(boolean deSelectable) {
        isDeSelectable = deSelectable;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    @Override
    public String toString() {
        return "CustomLocationDetails{" +
                "name='" + name + '\'' +
                ", pincode='" + pincode + '\'' +
                ", isEnabled=" + isEnabled +
                ", isDeSelectable=" + isDeSelectable +
                '}';
    }
}
